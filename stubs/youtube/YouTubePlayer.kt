// Stand-in for the YouTube Android player API (no registry here serves it): initializing always
// succeeds with a player that keeps the video it cues and how it is shown.
package com.google.android.youtube.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

enum class YouTubeInitializationResult { SUCCESS }

interface YouTubePlayer {
    enum class PlayerStyle { DEFAULT }

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, youTubeInitializationResult: YouTubeInitializationResult)
    }

    fun cueVideo(videoId: String?)
    fun setPlayerStyle(style: PlayerStyle)
    fun setFullscreen(fullscreen: Boolean)
    fun setShowFullscreenButton(show: Boolean)
}

open class YouTubeBaseActivity : Activity()

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), YouTubePlayer.Provider {
    val player = object : YouTubePlayer {
        override fun cueVideo(videoId: String?) {
            cuedVideo = videoId
        }

        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) {}

        override fun setFullscreen(fullscreen: Boolean) {
            isFullscreen = fullscreen
        }

        override fun setShowFullscreenButton(show: Boolean) {}
    }
    var cuedVideo: String? = null
    var isFullscreen = false

    /**
     * Calls success at once with wasRestored false and ignores the key, unlike the real player,
     * which connects to the YouTube service and can report failure.
     */
    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, player, false)
    }
}
