/*
 * Signs parameters in place: it adds app_id, then stores under signature the MD5 of the prefix,
 * the key=value pairs in ascending key order, and a fixed trailing string.
 */
package com.obtelix.moassionclient.util;

import java.util.TreeMap;

public class ParamSigner {
    /**
     * 传入参数
     *
     * @param prefix 当前请求
     * @return 添加了app_id和signature的参数
     */
    public static TreeMap<String, String> signParams(TreeMap<String, String> map, String prefix) {
        if (map == null) return null;
        //添加app_id,是所有请求都有
        map.put("app_id", "android_client");


        StringBuilder sb = new StringBuilder();
        sb.append(prefix);

        for (String key : map.keySet()) {
            sb.append("&").append(key).append("=").append(map.get(key));
        }

        // Example: prefix "api/login?" with mobile=1 builds
        // "api/login?&app_id=android_client&mobile=1", and replaceFirst drops that first '&'.
        // signature is put afterwards, so it is not part of the signed text.
        String plainText = sb.append("YOUR_SIGNATURE_SECRET").toString().replaceFirst("&", "");
        map.put("signature", Md5Util.computeMd5(plainText));
        return map;
    }
}
