// Stand-in for the YouTube player library's AbstractYouTubePlayerListener (see views/YouTubePlayerView): a listener
// that overrides only what it needs.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady(YouTubePlayer youTubePlayer) { }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) { }

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) { }
}
