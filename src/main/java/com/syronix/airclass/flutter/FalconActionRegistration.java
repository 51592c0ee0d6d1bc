package com.syronix.airclass.flutter;

import android.content.Context;

import com.falcon_action_center.ActionCenter;
import com.syronix.airclass.flutter.action.common.CommonActionWorker;

import falcon.action.handlers.HttpRequestHandler;
import falcon.action.handlers.LogEventHandler;
import falcon.action.handlers.MelneZaHandler;

/**
 * The app's native handlers of Flutter page actions, registered with the action centre when the
 * Flutter engine is set up: the common worker (login state, user info, routing, http, storage,
 * ...), the study-task handler and the reporters of http requests, log lines and statistics events.
 */
public class FalconActionRegistration implements CydeNoManager.ActionRegistrationCallback {
    private final Context context;

    public FalconActionRegistration(Context context) {
        this.context = context;
    }

    @Override
    public void addActionImplement() {
        ActionCenter center = ActionCenter.getInstance(context);
        center.registerWorker(new CommonActionWorker());
        center.registerReporter(new FalconActionHandler());
        center.registerReporter(new HttpRequestHandler());
        center.registerReporter(new MelneZaHandler());
        center.registerReporter(new LogEventHandler());
    }
}
