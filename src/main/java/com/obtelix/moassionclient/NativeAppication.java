package com.obtelix.moassionclient;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obtelix.moassionclient.util.PrefsUtil;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import org.litepal.LitePal;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: sets up preferences, storage, HTTP and the IM session, and keeps the resumed
 * activity. While the system property backend.origin is set (e.g. http://127.0.0.1:8080), every
 * request and image load goes to that origin, keeping its path and query.
 */
public class NativeAppication extends Application {
    private static NativeAppication instance;
    private Activity currentActivity;

    public static NativeAppication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsUtil.init(this);
        LitePal.initialize(this);
        initHttp();
        EaseIMManager.init(this);
        CmdMessageHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String origin = System.getProperty("backend.origin");
                if (origin == null) return chain.proceed(request);
                HttpUrl target = HttpUrl.parse(origin);
                HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                        .host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        final OkHttpClient client = builder.build();
        OkHttpUtils.initClient(client);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new ResponseException(response.code() + " " + uri, networkPolicy, response.code());
                    }
                    return new Response(response.body().byteStream(), false, response.body().contentLength());
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // Picasso keeps the instance set by an earlier start of the application in this process.
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
