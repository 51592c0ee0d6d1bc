package enterroom;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import flowcallback.ResultCallback;

/** The enter-classroom request under the name the classroom flow starts it by. */
public class EnterRoomEnterFlow extends EnterRoomStep {

    public EnterRoomEnterFlow(Context context, StepInfo stepInfo, ResultCallback<EnterRoomEnter> listener) {
        super(context, stepInfo, listener);
    }

    public void requestEnterRoomEnter() {
        enter();
    }
}
