// Stand-in for the Vimeo player library's full-screen activity (the library is not served by the registry): it
// takes the inline player's video and position and hands them back as its result.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class VimeoPlayerActivity extends Activity {
    public static final String RESULT_STATE_VIDEO_PLAY_AT = "RESULT_STATE_VIDEO_PLAY_AT";
    public static final String RESULT_STATE_PLAYER_STATE = "RESULT_STATE_PLAYER_STATE";

    public static Intent createIntent(Context context, String orientation, VimeoPlayerView playerView) {
        return new Intent(context, VimeoPlayerActivity.class)
                .putExtra("extra_orientation", orientation)
                .putExtra("extra_video_id", playerView.getVideoId())
                .putExtra(RESULT_STATE_VIDEO_PLAY_AT, playerView.getCurrentTimeSeconds())
                .putExtra(RESULT_STATE_PLAYER_STATE, playerView.getPlayerState().name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(RESULT_STATE_VIDEO_PLAY_AT, getIntent().getFloatExtra(RESULT_STATE_VIDEO_PLAY_AT, 0f))
                .putExtra(RESULT_STATE_PLAYER_STATE, getIntent().getStringExtra(RESULT_STATE_PLAYER_STATE)));
    }
}
