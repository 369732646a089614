/*
 * Plays a single YouTube video full screen, taking its id from the launching intent's video_id
 * extra. The title bar is removed and fullscreen flags are set before setContentView, as
 * requestWindowFeature must come before content is added. Once the player view initializes, the
 * video is cued, the player is forced into fullscreen and its fullscreen toggle is hidden; an
 * initialization failure does nothing.
 */
package com.meldedex.new_model_school.ui

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.meldedex.new_model_school.R

class YoutubePlayerActivity : YouTubeBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_youtube_player)

        findViewById<YouTubePlayerView>(R.id.youtubePlayer).initialize("YOUR_YOUTUBE_API_KEY",
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider,
                    youTubePlayer: YouTubePlayer,
                    wasRestored: Boolean
                ) {
                    // cueVideo loads the video without starting playback, so the user starts it
                    // from the player controls.
                    youTubePlayer.cueVideo(intent.getStringExtra("video_id"))
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    youTubePlayer.setFullscreen(true)
                    youTubePlayer.setShowFullscreenButton(false)
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {

                }
            })

    }
}
