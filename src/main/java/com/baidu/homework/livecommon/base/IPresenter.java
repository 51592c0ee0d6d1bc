package com.baidu.homework.livecommon.base;

import android.content.Intent;

/**
 * A presenter that a LiveBaseActivity registers (addPresenter) and drives through the activity's
 * lifecycle.
 */
public interface IPresenter {
    void init();

    void finish();

    LiveBaseActivity getActivity();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
