// Stand-in for the YouTube Android player API's thumbnails (no registry here serves it): the
// loader reports the video it is set to as loaded; no image is fetched.
package com.google.android.youtube.player

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class YouTubeThumbnailView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    interface OnInitializedListener {
        fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView?, youTubeThumbnailLoader: YouTubeThumbnailLoader?)
        fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView?, youTubeInitializationResult: YouTubeInitializationResult?)
    }

    fun initialize(developerKey: String, listener: OnInitializedListener) {
        listener.onInitializationSuccess(this, YouTubeThumbnailLoader(this))
    }
}

class YouTubeThumbnailLoader(private val view: YouTubeThumbnailView) {
    enum class ErrorReason { UNKNOWN }

    interface OnThumbnailLoadedListener {
        fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView?, videoId: String?)
        fun onThumbnailError(youTubeThumbnailView: YouTubeThumbnailView?, errorReason: ErrorReason?)
    }

    private var listener: OnThumbnailLoadedListener? = null

    fun setOnThumbnailLoadedListener(listener: OnThumbnailLoadedListener) {
        this.listener = listener
    }

    fun setVideo(videoId: String?) {
        listener?.onThumbnailLoaded(view, videoId)
    }
}
