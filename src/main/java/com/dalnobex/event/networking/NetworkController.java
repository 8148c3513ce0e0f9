package com.dalnobex.event.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnobex.event.api.ApiMethods;
import com.dalnobex.event.api.ApiServiceUtil;
import com.dalnobex.event.application.MyApp;
import com.dalnobex.event.dao.preferences.AppPreferences;
import com.dalnobex.event.networking.api.ApiB2B;
import com.dalnobex.event.networking.request.sync.SyncApi;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import io.realm.RealmModel;
import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's entry to the backend: its Retrofit services, the Gson instances that read and write
 * its models, and NetworkCall, which runs a call and hands the outcome to an IApiResponse.
 */
public class NetworkController {

    private static final NetworkController instance = new NetworkController();

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final Gson gsonAllFields = new Gson();
    private final Gson gsonWithDate = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            // A stored record sends only its server fields (@Expose); its local links to other
            // records (a session's lectures, each lecture's session) would lead back to it.
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return RealmModel.class.isAssignableFrom(f.getDeclaringClass()) && f.getAnnotation(Expose.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    public static NetworkController getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public Gson getGsonAllFields() {
        return gsonAllFields;
    }

    public Gson getGsonWithDate() {
        return gsonWithDate;
    }

    public ApiMethods getApiMethods() {
        return ApiServiceUtil.getInstance().createInstance(ApiMethods.class);
    }

    public SyncApi getSyncAPI() {
        return ApiServiceUtil.getInstance().createInstance(SyncApi.class);
    }

    /**
     * Reads the sync answer's rows of the given model, with the server's date format.
     */
    public Gson getGsonWithDateForSync(Class<?> type) {
        return gsonWithDate;
    }

    public ApiB2B getB2BApi() {
        return ApiServiceUtil.getInstance().createInstance(ApiB2B.class);
    }

    /**
     * Full URL of a file of the storage, whose base is the app's "storage_url" setting.
     */
    public String makeUrl(String path) {
        return ApiServiceUtil.makeUrl(new AppPreferences(MyApp.getMyAppContext()), path);
    }

    /**
     * A Retrofit whose answers are cached in cacheDir/fileName and read back through the
     * interceptor; with no cacheDir or interceptor it is the plain one.
     */
    public Retrofit getRetrofitWithCacheInterceptor(File cacheDir, String fileName, CacheInterceptor cacheInterceptor) {
        okhttp3.OkHttpClient.Builder builder = ApiServiceUtil.getHttpClient().newBuilder();
        if (cacheDir != null && cacheInterceptor != null) {
            builder.cache(new Cache(fileName == null ? cacheDir : new File(cacheDir, fileName), 10 * 1024 * 1024))
                    .addInterceptor(cacheInterceptor);
        }
        return ApiServiceUtil.getInstance().getRetrofit(builder.build());
    }

    /**
     * Runs the call on OkHttp's threads; the callback comes on the main thread. A 2xx answer with a
     * body goes to onSuccess, any other answer to onError as a FailureException, and a transport
     * failure to onError as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void NetworkCall(Call call, IApiResponse apiResponse) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    apiResponse.onSuccess(response.body());
                } else {
                    apiResponse.onError(new FailureException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                apiResponse.onError(throwable);
            }
        });
    }

    /**
     * Serves a request from the cache when the device is offline.
     */
    public static class CacheInterceptor implements Interceptor {

        private final Context context;

        public CacheInterceptor(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            return chain.proceed(request);
        }
    }
}
