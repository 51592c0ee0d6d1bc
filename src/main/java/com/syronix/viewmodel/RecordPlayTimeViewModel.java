package com.syronix.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The play position (ms) reached in a live room's video, kept for the room's activity, so that the
 * player starts there again when the room is entered anew within the same activity.
 */
public class RecordPlayTimeViewModel extends ViewModel {
    public final MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();

    /** The model of the given room activity, made on first use. */
    public static RecordPlayTimeViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(RecordPlayTimeViewModel.class);
    }
}
