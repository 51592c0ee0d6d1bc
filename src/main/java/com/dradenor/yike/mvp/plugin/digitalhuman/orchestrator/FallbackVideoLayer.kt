package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * The fallback video over the avatar's container, looping until [detach]: the preloaded file when
 * there is one, else the url itself. Attaching again while attached does nothing.
 */
class FallbackVideoLayer {
    private var videoView: VideoView? = null

    fun attach(container: ViewGroup, url: String?) {
        if (url.isNullOrBlank() || videoView != null) return
        val context = container.context
        val source = FallbackVideoPreloader.cachedFile(context, url)?.let { Uri.fromFile(it) } ?: Uri.parse(url)
        val view = VideoView(context)
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.setOnPreparedListener { it.isLooping = true }
        view.setVideoURI(source)
        view.start()
        videoView = view
    }

    fun detach() {
        val view = videoView ?: return
        videoView = null
        view.stopPlayback()
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
