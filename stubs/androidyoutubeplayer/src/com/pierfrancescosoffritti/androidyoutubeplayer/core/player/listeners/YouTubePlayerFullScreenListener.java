// Stand-in for the YouTube player library's YouTubePlayerFullScreenListener (see views/YouTubePlayerView).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
