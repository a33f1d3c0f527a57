/*
 * Builds form requests for the OkHttpUtils wrapper; the authorized variant attaches a bearer token
 * read from PrefsUtil under api_token, and execute only delegates to the parent.
 */
package com.obtelix.moassionclient.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpClient extends OkHttpUtils {
    protected HttpClient() {
        super(null);
    }

    public static RequestBuilder newAuthorizedBuilder() {
       return newBuilder(true);
    }

    public static RequestBuilder newBuilder(boolean authorized) {
        if (!authorized) return new RequestBuilder();
        // With no stored token the header reads "Bearer null", since string concatenation turns
        // null into that text.
        return (RequestBuilder) new RequestBuilder()
                .addHeader("Authorization", "Bearer " + PrefsUtil.getString("api_token"));
    }

    @Override
    public void execute(RequestCall requestCall, Callback callback) {
        super.execute(requestCall, callback);
    }
}
