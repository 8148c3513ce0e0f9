/*
 * Builds a YouTubePlayerView in code and loads the video at the given second once the player is
 * ready. It tracks the playback position as it changes, so that a back press can return it.
 */
package com.dalnobex.event.ui.epostersabstracts.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Plays the YouTube video VIDEO_ID full screen from the second SEEK_TO; leaving hands the reached
 * second back under SEEK_TO.
 */
class YouTubeFullScreenViewActivity : AppCompatActivity() {

    /**
     * Starts as the SEEK_TO extra, or 0 if that is absent, and then follows playback.
     */
    private var currentSecond = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentSecond = intent.getFloatExtra("SEEK_TO", 0f)
        val videoId = intent.getStringExtra("VIDEO_ID").orEmpty()
        val playerView = YouTubePlayerView(this)
        setContentView(playerView)
        // The view observes the activity's lifecycle, so the player follows the activity's states.
        lifecycle.addObserver(playerView)
        playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            // A missing VIDEO_ID extra reaches the player as an empty id, through orEmpty above.
            override fun onReady(youTubePlayer: YouTubePlayer) = youTubePlayer.loadVideo(videoId, currentSecond)

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // Keeps the last reported second, so back returns where playback reached.
                currentSecond = second
            }
        })
        playerView.enterFullScreen()
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity and delivers whatever result
        // is set by then.
        setResult(Activity.RESULT_OK, Intent().putExtra("SEEK_TO", currentSecond))
        super.onBackPressed()
    }
}
