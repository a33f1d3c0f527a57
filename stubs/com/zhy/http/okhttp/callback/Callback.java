// Stand-in for okhttputils' Callback: onBefore/onAfter hooks, onError and onResponse on the main thread; parse reads the body on OkHttp's thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** Reads a 2xx response; called off the main thread. */
    public abstract T parse(Response response) throws Exception;

    /** Network failure, non-2xx status or a failed parse. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Call call, T response);
}
