/*
 * Share contract that takes a CoreShareWebAction.CommonShareBean and reports the outcome through
 * ShareCallback. The Activity may be null.
 */
package app.hybrid;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronix.action.core.CoreShareWebAction;

public interface ShareImpl2 {

    void commonShare(@Nullable Activity activity, @NonNull CoreShareWebAction.CommonShareBean shareBean, @NonNull ShareCallback shareCallback);
}
