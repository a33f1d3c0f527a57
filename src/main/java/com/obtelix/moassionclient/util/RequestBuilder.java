/*
 * Form request builder that keeps its URL so parameters can be signed with the URL path as the
 * prefix; setUrl must come before any signed parameters, or getUrlPath throws.
 */
package com.obtelix.moassionclient.util;

import android.text.TextUtils;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

public class RequestBuilder extends PostFormBuilder {

    private String requestUrl;

    public String getUrlPath() {
        if (TextUtils.isEmpty(requestUrl)) {
            throw new RuntimeException("must before url method");
        }
        URL url = null;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url == null ? null : url.getPath();
    }

    public RequestBuilder setUrl(String url) {
        this.requestUrl = url;
        return (RequestBuilder) url(url);
    }

    public RequestBuilder addSignedParams(Map<String, String> paramsMap) {
        return addSignedParamsOptional(paramsMap, true);
    }

    public RequestBuilder addSignedParamsOptional(Map<String, String> paramsMap, boolean appendRobotSn) {
        // A map that already has app_id was signed before and goes in unchanged; signing it again
        // would fold its old signature into the signed text.
        if (paramsMap.containsKey("app_id")) return (RequestBuilder) params(paramsMap);
        if (appendRobotSn && !TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn")))
            paramsMap.put("robot_sn", PrefsUtil.getStringOrEmpty("robot_sn"));
        // The map must be a TreeMap or the cast throws, and it is changed in place. A URL whose
        // path is /api/login gives the prefix "api/login?".
        paramsMap = ParamSigner.signParams((TreeMap<String, String>) paramsMap, getUrlPath().replaceFirst("/", "") + "?");
        return (RequestBuilder) params(paramsMap);
    }

}
