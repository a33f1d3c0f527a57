// Stand-in for okhttputils' GET builder (OkHttpUtils.get()): url and tag, then build() a GET RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private final Request.Builder builder = new Request.Builder();

    public GetBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public GetBuilder tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(builder.get().build());
    }
}
