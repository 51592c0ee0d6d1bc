package com.baidu.homework.activity.web;

import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.DefaultAction;
import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.action.HybridActionManager;
import com.syronix.action.HybridCoreActionManager;
import com.syronix.action.HybridCorebusActionManager;

/** The app's web actions by name, as the web container asks for them. */
public final class WebActionManager {
    private WebActionManager() {
    }

    public static boolean hasDefineAction(String actionName) {
        return !TextUtils.isEmpty(HybridCoreActionManager.getActionClassName(actionName))
                || !TextUtils.isEmpty(HybridCorebusActionManager.getActionClassName(actionName));
    }

    /** A new action of that name, or a DefaultAction that tells the page it is missing. */
    public static WebAction getAction(String actionName) {
        WebAction action = HybridActionManager.getInstance().getWebAction(null, actionName);
        return action != null ? action : new DefaultAction();
    }
}
