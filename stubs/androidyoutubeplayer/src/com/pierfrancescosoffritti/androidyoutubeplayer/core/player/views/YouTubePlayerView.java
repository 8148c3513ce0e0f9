// Stand-in for the YouTube player library's YouTubePlayerView (the served player plays in a web view whose page never
// becomes ready under Robolectric, so its listeners are never called and it shows no controls): a plain dark box
// that hands each added listener its player on the next main-loop pass (the real one does so once its page is ready),
// and shows the player's full-screen button, which tells the full-screen listeners.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    private final List<YouTubePlayerListener> playerListeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Player player = new Player();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(v -> {
            if (fullScreen) exitFullScreen();
            else enterFullScreen();
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        post(() -> {
            if (playerListeners.contains(listener)) listener.onReady(player);
        });
        return playerListeners.add(listener);
    }

    public boolean removeYouTubePlayerListener(YouTubePlayerListener listener) {
        return playerListeners.remove(listener);
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) listener.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) listener.onYouTubePlayerExitFullScreen();
    }

    /** Nothing is played here, so the owner's lifecycle changes nothing. */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) { }

    /** Nothing is drawn or played: the player reports the position that it is given, as the real one does. */
    private class Player implements YouTubePlayer {
        @Override
        public void loadVideo(String videoId, float startSeconds) { seekTo(startSeconds); }

        @Override
        public void cueVideo(String videoId, float startSeconds) { seekTo(startSeconds); }

        @Override
        public void play() { }

        @Override
        public void pause() { }

        @Override
        public void seekTo(float seconds) {
            for (YouTubePlayerListener listener : new ArrayList<>(playerListeners)) listener.onCurrentSecond(this, seconds);
        }
    }
}
