/*
 * Plays an exhibitor's YouTube video in the embedded player and resumes it from a position kept on
 * the activity. Every second tick writes the current position back to the activity, so a new
 * player can pick up where the last one stopped. If the player fails, the listener hides it and
 * loads the video's watch page in a web view instead.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.dalnobex.event.R
import com.dalnobex.event.utils.LollipopFixedWebView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class ExhibitorYouTubeListener(private var youtubeVideoId:String,private var activity: ExhibitorDetailActivity):AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Loading at youtubeCurrentSecond makes a recreated player continue from the last reported
        // second rather than from zero.
        youTubePlayer.loadVideo(youtubeVideoId, activity.youtubeCurrentSecond)
        activity.resumeYouTubePlayBack(youTubePlayer)
        // The player is stored on the activity so other code there can control playback after this
        // callback.
        activity.youTubePlayer = youTubePlayer
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        super.onCurrentSecond(youTubePlayer, second)
        // This position is what onReady passes to loadVideo the next time a player becomes ready.
        activity.youtubeCurrentSecond = second
    }

    // Falls back to the YouTube web page when the embedded player fails
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        activity.requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility = View.GONE
        activity.requireView().findViewById<LollipopFixedWebView>(R.id.iframWebView).visibility = View.VISIBLE
        activity.requireView().findViewById<LollipopFixedWebView>(R.id.iframWebView).apply {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to an external browser.
            webViewClient = WebViewClient()
            loadUrl("https://www.youtube.com/watch?v=$youtubeVideoId")
        }
    }
}
