// Stand-in for androidx.fragment.app.FragmentManager (fragment, served only as an AAR): keeps the
// fragments of an activity (or of a parent fragment), runs the transactions committed on it, keeps
// the back stack, and moves every fragment through its lifecycle as its host moves.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    final FragmentActivity mHost;
    final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<Runnable> mPendingActions = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<OnBackStackChangedListener> mBackStackListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    int mCurState = Fragment.INITIALIZING;
    private boolean mStateSaved;
    private boolean mDestroyed;
    private boolean mExecutingActions;
    private boolean mScheduled;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mScheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /** The fragments added to this manager, in the order they were added. */
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    public boolean isStateSaved() {
        return mStateSaved;
    }

    // ---- back stack ----

    public boolean popBackStackImmediate() {
        checkStateLoss();
        execPendingActions();
        return popBackStackState(null, 0);
    }

    private boolean popBackStackState(String name, int flags) {
        if (mBackStack.isEmpty()) {
            return false;
        }
        int last;
        if (name == null) {
            last = mBackStack.size() - 1;
        } else {
            last = -1;
            for (int i = mBackStack.size() - 1; i >= 0; i--) {
                if (name.equals(mBackStack.get(i).name)) {
                    last = (flags & POP_BACK_STACK_INCLUSIVE) != 0 ? i : i + 1;
                    break;
                }
            }
            if (last < 0 || last >= mBackStack.size()) {
                return false;
            }
        }
        for (int i = mBackStack.size() - 1; i >= last; i--) {
            FragmentTransaction record = mBackStack.remove(i);
            executePopOps(record);
            changeNesting(record, -1);
        }
        moveAllToState();
        for (OnBackStackChangedListener listener : new ArrayList<>(mBackStackListeners)) {
            listener.onBackStackChanged();
        }
        return true;
    }

    // ---- transactions ----

    int enqueueAction(final FragmentTransaction transaction, boolean allowStateLoss) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                executeTransaction(transaction);
            }
        }, allowStateLoss);
        return transaction.addToBackStack ? mBackStack.size() : -1;
    }

    private void enqueue(Runnable action, boolean allowStateLoss) {
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (mDestroyed || mHost == null) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        mPendingActions.add(action);
        if (!mScheduled) {
            mScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    void execSingleAction(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (mDestroyed) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        if (mExecutingActions) {
            throw new IllegalStateException("FragmentManager is already executing transactions");
        }
        mExecutingActions = true;
        try {
            executeTransaction(transaction);
        } finally {
            mExecutingActions = false;
        }
    }

    boolean execPendingActions() {
        if (mExecutingActions) {
            return false;
        }
        boolean didSomething = false;
        mExecutingActions = true;
        try {
            while (!mPendingActions.isEmpty()) {
                ArrayList<Runnable> actions = new ArrayList<>(mPendingActions);
                mPendingActions.clear();
                for (Runnable action : actions) {
                    action.run();
                }
                didSomething = true;
            }
        } finally {
            mExecutingActions = false;
        }
        return didSomething;
    }

    private void checkStateLoss() {
        if (mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
    }

    private void executeTransaction(FragmentTransaction record) {
        for (FragmentTransaction.Op op : record.ops) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    op.removed.clear();
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old != f && old.mContainerId == f.mContainerId) {
                            op.removed.add(old);
                            removeFragment(old);
                        }
                    }
                    if (!mAdded.contains(f)) {
                        addFragment(f);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_HIDE:
                    hideFragment(f);
                    break;
                case FragmentTransaction.OP_SHOW:
                    showFragment(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    detachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    attachFragment(f);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
        if (record.addToBackStack) {
            mBackStack.add(record);
            changeNesting(record, 1);
        }
        moveAllToState();
        if (record.addToBackStack) {
            for (OnBackStackChangedListener listener : new ArrayList<>(mBackStackListeners)) {
                listener.onBackStackChanged();
            }
        }
    }

    private void executePopOps(FragmentTransaction record) {
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = record.ops.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    removeFragment(f);
                    for (Fragment old : op.removed) {
                        addFragment(old);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_HIDE:
                    showFragment(f);
                    break;
                case FragmentTransaction.OP_SHOW:
                    hideFragment(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    attachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    detachFragment(f);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
    }

    private void changeNesting(FragmentTransaction record, int by) {
        for (FragmentTransaction.Op op : record.ops) {
            op.fragment.mBackStackNesting += by;
            for (Fragment old : op.removed) {
                old.mBackStackNesting += by;
            }
        }
    }

    private void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already added to another FragmentManager");
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mFragmentManager = this;
        f.mRemoving = false;
        if (!f.mDetached) {
            mAdded.add(f);
            f.mAdded = true;
        }
    }

    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
    }

    private void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    private void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    private void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            mAdded.remove(f);
            f.mAdded = false;
        }
    }

    private void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!mAdded.contains(f)) {
                mAdded.add(f);
                f.mAdded = true;
            }
        }
    }

    // ---- states ----

    /** The host moved to newState: bring every fragment after it. */
    void dispatchStateChange(int newState) {
        boolean up = newState > mCurState;
        mCurState = newState;
        if (up) {
            execPendingActions();
        }
        moveAllToState();
    }

    void dispatchDestroy() {
        mDestroyed = true;
        execPendingActions();
        mPendingActions.clear();
        mCurState = Fragment.INITIALIZING;
        moveAllToState();
    }

    void noteStateSaved() {
        mStateSaved = true;
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.noteStateSaved();
            }
        }
    }

    void noteStateNotSaved() {
        mStateSaved = false;
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.noteStateNotSaved();
            }
        }
    }

    private void moveAllToState() {
        // Fragments on their way down first (newest first), then the rest in the order added.
        ArrayList<Fragment> active = new ArrayList<>(mActive);
        for (int i = active.size() - 1; i >= 0; i--) {
            Fragment f = active.get(i);
            if (f.mState > maxState(f)) {
                moveToState(f, maxState(f));
            }
        }
        for (Fragment f : active) {
            if (mActive.contains(f) && f.mState < maxState(f)) {
                moveToState(f, maxState(f));
            }
        }
    }

    private int maxState(Fragment f) {
        int max = mCurState;
        if (f.mRemoving) {
            max = Math.min(max, f.mBackStackNesting > 0 ? Fragment.CREATED : Fragment.INITIALIZING);
        }
        if (f.mDetached) {
            max = Math.min(max, Fragment.CREATED);
        }
        return max;
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mParentFragment = mParent;
                    f.mFragmentManager = this;
                    f.performAttach();
                    f.performCreate(null);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    f.performActivityCreated();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.performDetach();
                    makeInactive(f);
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View view = null;
        if (mParent != null) {
            if (mParent.getView() != null) {
                view = mParent.getView().findViewById(f.mContainerId);
            }
        } else {
            view = mHost.findViewById(f.mContainerId);
        }
        if (view == null) {
            String name;
            try {
                name = mHost.getResources().getResourceName(f.mContainerId);
            } catch (RuntimeException e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " (" + name + ") for fragment " + f);
        }
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("View for id 0x" + Integer.toHexString(f.mContainerId)
                    + " is not a ViewGroup, for fragment " + f);
        }
        return (ViewGroup) view;
    }

    private void makeInactive(Fragment f) {
        mActive.remove(f);
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = false;
        f.mBackStackNesting = 0;
        f.mHidden = false;
        f.mDetached = false;
        f.mFragmentId = 0;
        f.mContainerId = 0;
        f.mTag = null;
    }
}
