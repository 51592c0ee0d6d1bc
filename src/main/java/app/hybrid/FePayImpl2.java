/*
 * Payment contract. onFePayAction acts on a FePayRequest and reports through FePayCallback, and
 * onFePayActivityResult takes the same arguments as Activity.onActivityResult.
 */
package app.hybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FePayImpl2 {

    void onFePayAction(@Nullable Activity activity, @NonNull FePayRequest fePayRequest,@NonNull FePayCallback fePayCallback);

    void onFePayActivityResult(@Nullable Activity activity,int requestCode, int resultCode, @Nullable Intent data);
}
