// Stand-in for the Vimeo player library's VimeoPlayerView (the library is not served by the registry, and a video
// player does not run under Robolectric): a plain dark box that keeps the player's state (video id, position,
// playing or paused), tells its ready listeners when it is initialised, and shows its full-screen button.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps video id, position and playing state as plain fields, showing no video; its getters feed
 * VimeoPlayerActivity.createIntent.
 */
public class VimeoPlayerView extends FrameLayout implements LifecycleEventObserver {
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private int videoId;
    private float currentTimeSeconds;
    private PlayerState playerState = PlayerState.UNKNOWN;
    private OnClickListener fullscreenClickListener;
    private final android.widget.Button fullscreenButton;

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        fullscreenButton = new android.widget.Button(context);
        fullscreenButton.setText("Full screen");
        fullscreenButton.setVisibility(GONE);
        fullscreenButton.setOnClickListener(v -> performFullscreenClick());
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.END));
    }

    public void initialize(boolean hideControlsOnStart, int videoId) {
        this.videoId = videoId;
        playerState = PlayerState.READY;
        for (VimeoPlayerReadyListener listener : readyListeners) {
            // Listeners are told at once, with an empty title, zero duration and no tracks; a
            // non-positive id is the only failure here.
            if (videoId > 0) listener.onReady("", 0f, new TextTrack[0]);
            else listener.onInitFailed();
        }
    }

    public int getVideoId() { return videoId; }

    public void addReadyListener(VimeoPlayerReadyListener listener) { readyListeners.add(listener); }

    /**
     * Ignores the colour, unlike the library's player.
     */
    public void setTopicColor(int color) { }

    public void setFullscreenVisibility(boolean visible) { fullscreenButton.setVisibility(visible ? VISIBLE : GONE); }

    public void setFullscreenClickListener(OnClickListener listener) { fullscreenClickListener = listener; }

    public void performFullscreenClick() { if (fullscreenClickListener != null) fullscreenClickListener.onClick(this); }

    public float getCurrentTimeSeconds() { return currentTimeSeconds; }

    public PlayerState getPlayerState() { return playerState; }

    public void seekTo(float seconds) { currentTimeSeconds = seconds; }

    public void play() { playerState = PlayerState.PLAYING; }

    public void pause() { playerState = PlayerState.PAUSED; }

    public void reset() { currentTimeSeconds = 0f; playerState = PlayerState.READY; }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE && playerState == PlayerState.PLAYING) pause();
    }
}
