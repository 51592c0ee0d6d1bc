/*
 * Forwards question pick-up calls either to a PickUpController, which is shown over a
 * CacheHybridWebView, hidden and given button text and tips, or to a PickUpManager, which receives
 * question notices, results and answers. The constructor builds both from the same PickUpParams
 * and keeps the lesson, course and teacher ids for submitAnswer. startPickUp swaps the controller
 * for an H5ShowAnimator that shares the manager, so later hide, updateButtonName and updateTips
 * calls reach the new one. Both show paths first set the static PickUpParams.pickUpType, a value
 * shared by every instance. release tears down both and nulls the controller and params.
 */
package com.syronix.airclass.live.plugin.h5questionpickup;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.widget.CacheHybridWebView;

import app.host.PickUpController;
import app.live.alrilix.H5ShowAnimator;
import app.live.alrilix.PickUpManager;
import pickup.PickUpListener;
import pickup.PickUpParams;
import logging.DebugLogger;

public class QuestionPickUpPlugin extends BasePluginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so startPickUp can build an H5ShowAnimator from the same parameters; nulled by release.
     */
    private PickUpParams params;

    /**
     * Starts as a PickUpController and is replaced by an H5ShowAnimator in startPickUp; callers
     * check it for null because release clears it.
     */
    private PickUpController pickUpAnimator;

    private PickUpListener listener;

    private PickUpManager pickUpManager;

    /**
     * Copied at construction so submitAnswer can send them with each answer even after release has
     * nulled params.
     */
    private long lessonId;
    private long courseId;
    private long teacherId;

    public QuestionPickUpPlugin(@NonNull PickUpParams pickUpParams, @NonNull PickUpListener mListener) {
        super(pickUpParams.mActivity);
        pickUpAnimator = new PickUpController(pickUpParams);
        pickUpManager = new PickUpManager(pickUpParams.mActivity);
        params = pickUpParams;
        listener = mListener;

        lessonId = pickUpParams.mLessonId;
        courseId = pickUpParams.mCourseId;
        teacherId = pickUpParams.mTeacherId;
        DebugLogger.log("pickUp QuestionPickUpPlugin  init ");

    }

    public void showPickUpAnimator(int pickType, CacheHybridWebView hybridWebView) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(pickType), hybridWebView}, this, changeQuickRedirect, false, 19528, new Class[]{Integer.TYPE, CacheHybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("pickUp QuestionPickUpPlugin  showPickUpAnimator ");
        if (pickUpAnimator != null) {
            // pickUpType is static, so this value applies to every PickUpParams user, and it is
            // set before the controller shows.
            PickUpParams.pickUpType = pickType;
            pickUpAnimator.showAnimated(hybridWebView);
        }
    }

    public void updateResult(String questionId, int correct) {
        if (PatchProxy.proxy(new Object[]{questionId, Integer.valueOf(correct)}, this, changeQuickRedirect, false, 19521, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pickUpManager != null) {
            pickUpManager.updateResult(questionId, correct);
        }

    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("pickUp QuestionPickUpPlugin  hide ");
        if (pickUpAnimator != null) {
            pickUpAnimator.hide();
        }
    }


    public void startPickUp(int pickType, CacheHybridWebView hybridWebView, String h5WebUrl) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(pickType), hybridWebView, h5WebUrl}, this, changeQuickRedirect, false, 19520, new Class[]{Integer.TYPE, CacheHybridWebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new controller shares pickUpManager and is given h5WebUrl; later controller calls go
        // to it.
        pickUpAnimator = new H5ShowAnimator(params, pickUpManager, h5WebUrl);
        PickUpParams.pickUpType = pickType;
        pickUpAnimator.show(hybridWebView);
    }

    public void notifyPickUp(String questionId, int isOpen, String options) {
        if (PatchProxy.proxy(new Object[]{questionId, Integer.valueOf(isOpen), options}, this, changeQuickRedirect, false, 19523, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pickUpManager != null) {
            // Passes this plugin to the manager along with the question data, giving the manager a
            // reference back to it.
            pickUpManager.notifyPickUp(this, questionId, isOpen, options);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The controller is released before the manager; pickUpManager keeps its reference
        // afterwards, so its null checks in other methods still pass.
        if (pickUpAnimator != null) {
            pickUpAnimator.release();
            pickUpAnimator = null;
        }
        listener = null;
        params = null;
        if (pickUpManager != null) {
            pickUpManager.release();
        }
        DebugLogger.log("pickUp QuestionPickUpPlugin  release ");
    }

    public void submitAnswer(int correctCount, long questionId, String options) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(correctCount), Long.valueOf(questionId), options}, this, changeQuickRedirect, false, 19522, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pickUpManager != null) {
            // Adds the ids captured at construction to each submitted answer.
            pickUpManager.submitAnswer(correctCount, questionId, options, lessonId, courseId, teacherId);
        }
    }

    public void updateButtonName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 19525, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("pickUp QuestionPickUpPlugin  updateButtonName content [ " + name + " ]");
        // Empty names are skipped, leaving the current button text unchanged.
        if (!TextUtil.isEmpty(name)) {
            if (pickUpAnimator != null) {
                pickUpAnimator.setContent(name);
            }
        }
    }

    public void updateTips(String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, 19526, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("pickUp QuestionPickUpPlugin  updateTips tipsName [ " + tips + " ]");
        // Empty tips are skipped, leaving the current tips unchanged.
        if (!TextUtil.isEmpty(tips)) {
            if (pickUpAnimator != null) {
                pickUpAnimator.setTips(tips);
            }
        }
    }
}
