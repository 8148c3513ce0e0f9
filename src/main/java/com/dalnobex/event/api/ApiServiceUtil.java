package com.dalnobex.event.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalnobex.event.R;
import com.dalnobex.event.application.MyApp;
import com.dalnobex.event.dao.preferences.AppPreferences;
import com.dalnobex.event.networking.NetworkController;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend. The base URL is the setting "api_base_url": the
 * preference of that name when set, else the string resource api_base_url.
 */
public class ApiServiceUtil {

    public static final ApiServiceUtil instance = new ApiServiceUtil();

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static ApiServiceUtil getInstance() {
        return instance;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String getBaseUrl() {
        Context context = MyApp.getMyAppContext();
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("api_base_url", context.getString(R.string.api_base_url));
    }

    /**
     * A path that is already a full URL is returned as it is; any other is put after storageUrl.
     * An empty path gives an empty URL.
     */
    public static String validateUrl(String storageUrl, String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return (storageUrl == null ? "" : storageUrl) + path;
    }

    /** Full URL of a file of the storage, whose base is the app's storage URL setting. */
    public static String makeUrl(AppPreferences appPreferences, String path) {
        return validateUrl(appPreferences.getStorageUrl(), path);
    }

    public Retrofit getRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(NetworkController.getInstance().getGsonWithDate()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Callbacks come back on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public <T> T createInstance(Class<T> service) {
        return getRetrofit(httpClient).create(service);
    }
}
