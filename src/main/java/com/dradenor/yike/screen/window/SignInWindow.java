package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

import app.player.callback.ReferencedResource;
import com.syronix.airclass.live.plugin.signin.SignInController;

/**
 * The sign-in view; LOW_LEVEL, so every closeLowestLevel call hides it.
 */
public class SignInWindow extends ReferencedResource<SignInController> {

    public SignInWindow(WeakReference<SignInController> weakReference) {
        super(ResourceType.LOW_LEVEL, weakReference);
    }

    @Override
    public void close() {
        SignInController obj = getObj();
        if (obj != null) {
            obj.hide();
        }
    }

    @Override
    public String getName() {
        return SignInWindow.class.getSimpleName();
    }
}
