package com.syronix.airclass.live.plugin.whethercard;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import quiz.view.QuizPanelListener;
import selvifen.base.SelviFenParams;
import torrafen.TorraFenMessageHandler;
import torrafen.TorraFenPresenter;

/**
 * The yes/no card of a lesson: its presenter (card view, answer submission) is made for the
 * lesson's params, and in a live lesson the signal handler that createHandler returns shows and
 * closes it. Calls before the params are set do nothing.
 */
public class WhetherCardController extends BasePluginPresenter {
    private TorraFenPresenter presenter;

    public WhetherCardController(LiveBaseActivity activity) {
        super(activity);
    }

    /** A live lesson: the card follows the lesson's yes/no signals. */
    public SignalConsumer createHandler(SelviFenParams params) {
        setParams(params);
        return new TorraFenMessageHandler(presenter, params);
    }

    /** A replay: the card is shown from the replay's question data. */
    public void setParams(SelviFenParams params) {
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new TorraFenPresenter(params, getActivity());
    }

    public TorraFenPresenter getPresenter() {
        return presenter;
    }

    public void setListener(QuizPanelListener listener) {
        if (presenter != null) {
            presenter.setListener(listener);
        }
    }

    public void setPanelListener(QuizPanelListener listener) {
        setListener(listener);
    }

    public void show() {
        if (presenter != null) {
            presenter.show();
        }
    }

    public void hide() {
        if (presenter != null) {
            presenter.hide();
        }
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.dispose();
            presenter = null;
        }
    }
}
