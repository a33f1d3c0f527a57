// Stand-in for okhttputils' StringCallback: hands the response body as a String to onResponse.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parse(Response response) throws Exception {
        return response.body().string();
    }
}
