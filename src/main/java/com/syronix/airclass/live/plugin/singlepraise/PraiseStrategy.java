/*
 * Abstract praise player whose handler and playing flag are read by the frequency strategy to
 * queue students, post each next play, and clear playing once its queue empties.
 */
package com.syronix.airclass.live.plugin.singlepraise;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;

import live.realname.StudentList;

public abstract class PraiseStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Handler handler;
    protected boolean playing = false;

    public abstract void onPraiseFinish(StudentList studentList);

    public abstract void onQueueEmpty();

    public abstract void play(StudentList.StudentItem studentItem, boolean success);

    public abstract void start();
}
