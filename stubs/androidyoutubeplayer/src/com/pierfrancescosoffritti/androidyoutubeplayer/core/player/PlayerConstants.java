// Stand-in for the YouTube player library's PlayerConstants (see views/YouTubePlayerView): only the error type that
// a listener's onError takes; the stand-in player reports no errors.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    public enum PlayerError { }
}
