package navigator

import android.content.Context
import com.baidu.homework.livecommon.helper.LiveHelper

/** Opens a page of the app or the web by its url (LiveHelper.openWebUrl); an empty url opens nothing. */
class PageNavigator private constructor() {
    fun open(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        LiveHelper.openWebUrl(context, url)
    }

    companion object {
        private val INSTANCE = PageNavigator()

        @JvmStatic
        fun getInstance(): PageNavigator = INSTANCE
    }
}
