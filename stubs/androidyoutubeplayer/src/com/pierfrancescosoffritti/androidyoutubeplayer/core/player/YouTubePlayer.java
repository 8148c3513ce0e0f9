// Stand-in for the YouTube player library's YouTubePlayer (see views/YouTubePlayerView): the player that a ready
// listener is handed, with the calls that the app makes on it.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float seconds);
}
