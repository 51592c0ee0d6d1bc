/*
 * Fragment that drives the stream player for one resolved video, configured from the arguments set
 * by newInstance. createStreamPlayer builds a fresh WebRTC SurfaceViewRenderer and obtains a
 * StreamPlayer for it and the base class's surface, using the stream URL, key and type from
 * videoInfo. The layout comes from getFragmentLayoutId.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.dradenor.streamplayer.StreamPlayer;

import net.NetListener;

import org.webrtc.SurfaceViewRenderer;

import callback.LivePlayerWrapper;
import com.syronix.airclass.live.R;

public class PlayFragment extends PlayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field hides the base class field of the same name, which is why createStreamPlayer uses
     * super.surfaceView to reach the inherited one.
     */
    private SurfaceViewRenderer surfaceView;

    @Override
    public StreamPlayer createStreamPlayer() {
        Object object = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18734, new Class[0], StreamPlayer.class);
        if (((PatchProxyResult) object).isSupported) {
            return (StreamPlayer) ((PatchProxyResult) object).result;
        }
        surfaceView = new SurfaceViewRenderer(getContext());
        // Two surfaces are passed: the inherited super.surfaceView and the new renderer. videoInfo
        // must already be set, because its stream fields are read here; the last buildOptions
        // argument is passed as 1.
        return StreamPlayer.GetInstance(getContext(), super.surfaceView, surfaceView, LivePlayerWrapper.buildOptions(videoInfo.streamUrl, videoInfo.streamKey, videoInfo.streamType, 1));
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_playback_pure_player_fragment_play;
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; putSerializable requires
     * NetListener to be Serializable.
     */
    public static PlayFragment newInstance(NetListener videoInfo, long lessonId, boolean isOnline, String sourceType) {
        // isOnline is boxed as a Byte of 1 or 0 for the proxy, while the Class array still
        // declares boolean.
        Object object = PatchProxy.proxy(new Object[]{videoInfo, new Long(lessonId), new Byte(isOnline ? (byte) 1 : (byte) 0), sourceType}, null, changeQuickRedirect, true, 18733,
                new Class[]{NetListener.class, Long.TYPE, Boolean.TYPE, String.class}, PlayFragment.class);
        if (((PatchProxyResult) object).isSupported) {
            return (PlayFragment) ((PatchProxyResult) object).result;
        }
        PlayFragment fragment = new PlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INPUT_VIDEO_INFO", videoInfo);
        bundle.putLong("INPUT_LESSON_ID", lessonId);
        bundle.putBoolean("INPUT_ONLINE", isOnline);
        bundle.putString("INPUT_FROM", sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        prepare();
    }

    @Override
    public void openChat() {

    }

    @Override
    public void onSurfaceStatusChanged(PlayerSurfaceStatusLayout.SurfaceStatus surfaceStatus) {

    }

    private void prepare() {
    }

}
