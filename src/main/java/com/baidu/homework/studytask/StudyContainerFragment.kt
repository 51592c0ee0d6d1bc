/*
 * Shows one of two child fragments in a single container, both under the shared tag "gotoCourse".
 * A StudyTaskFragment is shown when the Flutter engine exists and the study-task preference is on;
 * otherwise a GotoCourseTabFragment is shown. onCreateView makes that choice once and logs it.
 * remove, the back-stage cleaner callback, takes out a live StudyTaskFragment, and onResume adds a
 * StudyTaskFragment back whenever the tag lookup finds nothing. Every method first asks PatchProxy
 * and returns early when the result reports the call as supported.
 */
package com.baidu.homework.studytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.homework.activity.live.base.BaseFragment
import com.baidu.homework.activity.live.main.tab.GotoCourseTabFragment
import com.baidu.homework.activity.live.web.LiveHybridBackStageCleaner
import com.baidu.homework.router.service.IFlutterService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.airclass.page.StudyTaskFragment
import com.syronix.airclass.util.StuTkLogHolder
import com.syronix.spi.provider.ServiceProvider
import app.store.StudyTaskPreference
import app.study.StudyEventLogger
import com.baidu.homework.R

class StudyContainerFragment : BaseFragment(), LiveHybridBackStageCleaner.RemoveAction {
    /**
     * Starts null. Each method passes it to PatchProxy.proxy with its own fixed number, and the
     * method body runs only when the proxy result is not supported.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val TAG = "StudyContainerFragment"

    /**
     * Runs on each resume. Both children share the tag, so a null lookup means the container is
     * empty, and then a StudyTaskFragment is added whatever the preference says. The engine
     * preparation call always comes before this check.
     */
    private fun ensureStudyFragment() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16196, arrayOf(),
                Void.TYPE).isSupported) return
        LiveHybridBackStageCleaner.prepareFlutterEngineIfNeeded()
        val frag = childFragmentManager.findFragmentByTag("gotoCourse")
        if (frag == null) {
            addStudyTaskFragment()
        }
    }

    private fun removeStudyFragment() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16195, arrayOf(),
                Void.TYPE).isSupported) return
        // The guard is needed because childFragmentManager cannot be used once this fragment is no
        // longer attached to its host.
        if (isAdded) {
            var fragment = childFragmentManager.findFragmentByTag("gotoCourse")
            StuTkLogHolder.log.i(TAG, "removeStudyFragment: $fragment")
            // Only a StudyTaskFragment that is attached and not already being removed or detached
            // is taken out; a GotoCourseTabFragment under the same tag stays.
            // commitAllowingStateLoss lets the removal go through even after state has been saved.
            if (fragment is StudyTaskFragment && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Uses the same container id and tag as addStudyTaskFragment, so later tag lookups find
     * whichever child was added.
     */
    private fun addGotoCourseTabFragment() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16198, arrayOf(),
                Void.TYPE).isSupported) return
        var fragment = GotoCourseTabFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.goto_course_tab_fragment, fragment, "gotoCourse")
            .commitAllowingStateLoss()
    }

    private fun addStudyTaskFragment() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16197, arrayOf(),
                Void.TYPE).isSupported) return
        // Registers this fragment, as the RemoveAction, with the cleaner before the child is
        // added; remove() below is that action.
        LiveHybridBackStageCleaner.registerCleanActionType1(this, this)
        val fragment = StudyTaskFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.goto_course_tab_fragment, fragment, "gotoCourse")
            .commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                inflater,
                container,
                savedInstanceState
            ), this, changeQuickRedirect, false, 16192, arrayOf<Class<*>>(
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Bundle::class.java
            ),
            View::class.java
        )
        if (result.isSupported) {
            return result.result as View
        }
        val root = inflater.inflate(
            com.baidu.homework.studytask.R.layout.fragment_study_task_container,
            container,
            false
        )
        // Read here for the log, then read again in the branch condition below.
        val isMatch = StudyTaskPreference.getInstance().isStudyTask()
        StuTkLogHolder.log.i(TAG, "onCreateView isMatch:$isMatch")

        var isStudyPage = false
        var isFlutterCreate = false
        val service = ServiceProvider.get(IFlutterService::class.java)
        // Example: if there is no IFlutterService, or its engine is not created, isStudyPage stays
        // false even when isMatch is true, so the course tab is shown.
        if (service != null && service.isEngineCreated()) {
            isFlutterCreate = true
            isStudyPage = isMatch
        } else {
            StuTkLogHolder.log.i(TAG, "FlutterEngineCreate Failed")
        }
        // Reports the chosen mode and the engine state as "1" or "0".
        StudyEventLogger.logPoint(
            "study_task_gray",
            "gray_switch:",
            isStudyPage.toString() + "",
            "flutter_state",
            if (isFlutterCreate) "1" else "0"
        )
        StuTkLogHolder.log.i(TAG, "onCreateView isStudyPage:$isStudyPage")
        // The preference is read a second time, so if it has turned off since the first read, the
        // course tab is still chosen.
        if (isStudyPage.not() || StudyTaskPreference.getInstance().isStudyTask().not()) {
            addGotoCourseTabFragment()
        } else {
            addStudyTaskFragment()
        }
        return root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (hidden) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                16199,
                arrayOf<Class<*>>(
                    Boolean::class.javaPrimitiveType!!
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onHiddenChanged(hidden)
        StuTkLogHolder.log.i(TAG, "onHiddenChanged $hidden")
        // Hiding this fragment does not call onHiddenChanged on its children, so the state is
        // passed on by hand to whichever child holds the tag.
        var fragment = childFragmentManager.findFragmentByTag("gotoCourse")
        if (fragment != null) {
            fragment.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                16193,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onResume()
        // Runs after super.onResume, so a study child removed while in the background is added
        // back on return.
        ensureStudyFragment()
    }

    /**
     * Only delegates, so the same attachment and type checks decide whether anything is removed.
     */
    override fun remove() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16194, arrayOf(),
                Void.TYPE).isSupported) return
        removeStudyFragment()
    }
}
