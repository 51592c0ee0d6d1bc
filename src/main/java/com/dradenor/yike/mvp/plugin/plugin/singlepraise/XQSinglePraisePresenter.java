package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

/**
 * The praise shown on the stage by the stage requesters. They only ever release it: the praise
 * itself is shown through IXQSinglePraiseComponentService.
 */
public class XQSinglePraisePresenter {
    public void release() {
    }
}
