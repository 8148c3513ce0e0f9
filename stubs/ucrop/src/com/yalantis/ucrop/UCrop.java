// Stand-in for uCrop's UCrop builder (the library is not served by the registry): builds the intent that starts the
// crop screen with the source, the destination and the options, and reads its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps source, destination and options in one Bundle that getIntent copies into the crop screen's
 * intent; start launches it with REQUEST_CROP.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        return cropIntent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop screen's look and output settings. */
    public static class Options {
        static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() { return optionBundle; }

        public void setCompressionQuality(int quality) { optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality); }

        /**
         * This and the other look settings, and free-style crop, are only stored: this stub's crop
         * screen reads none of them, unlike uCrop's.
         */
        public void setToolbarColor(int color) { optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", color); }

        public void setToolbarWidgetColor(int color) { optionBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", color); }

        public void setActiveControlsWidgetColor(int color) { optionBundle.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", color); }

        public void setToolbarTitle(String title) { optionBundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", title); }

        public void setStatusBarColor(int color) { optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", color); }

        public void setHideBottomControls(boolean hide) { optionBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide); }

        public void setFreeStyleCropEnabled(boolean enabled) { optionBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", enabled); }
    }
}
