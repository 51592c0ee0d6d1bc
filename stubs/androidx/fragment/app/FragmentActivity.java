// Stand-in for androidx.fragment.app.FragmentActivity (fragment, served only as an AAR): an
// activity with a FragmentManager whose fragments follow the activity's lifecycle, whose back press
// first pops that manager's back stack, and which routes results and permission answers to the
// fragment that asked.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {

    private static final int FRAGMENT_REQUEST_BASE = 0x10000;

    final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mPendingFragmentRequests = new SparseArray<>();
    private int mNextRequestIndex;
    private boolean mCreated;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /** Called when a fragment is attached to this activity, before its onCreate. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.noteStateNotSaved();
        if (!mCreated) {
            mCreated = true;
            mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
        }
        mFragments.execPendingActions();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.noteStateNotSaved();
        mFragments.execPendingActions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }

    protected void onResumeFragments() {
        mFragments.dispatchStateChange(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.noteStateSaved();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.noteStateSaved();
        mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.isStateSaved() && mFragments.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }

    // ---- results and permissions asked by fragments ----

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode, null);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        checkForValidRequestCode(requestCode);
        startActivityForResult(intent, fragmentRequestCode(fragment, requestCode), options);
    }

    private int fragmentRequestCode(Fragment fragment, int requestCode) {
        int index = mNextRequestIndex;
        mNextRequestIndex = (mNextRequestIndex + 1) % 0x7fff;
        mPendingFragmentRequests.put(index, fragment);
        return ((index + 1) * FRAGMENT_REQUEST_BASE) + (requestCode & 0xffff);
    }

    private static void checkForValidRequestCode(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFragments.noteStateNotSaved();
        Fragment fragment = takeFragmentFor(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mFragments.noteStateNotSaved();
        Fragment fragment = takeFragmentFor(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Fragment takeFragmentFor(int requestCode) {
        int index = (requestCode >> 16) - 1;
        if (index < 0) {
            return null;
        }
        Fragment fragment = mPendingFragmentRequests.get(index);
        mPendingFragmentRequests.remove(index);
        return fragment;
    }
}
