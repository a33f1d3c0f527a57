// Stand-in for okhttputils' PostFormBuilder: url, headers, params and tag, then build() a POST of an x-www-form-urlencoded body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private final Request.Builder builder = new Request.Builder();
    private Map<String, String> params;

    public PostFormBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /** Replaces the form fields; the map is read when build() runs. */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(builder.post(form.build()).build());
    }
}
