package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Backend stand-in: the app's latest version (api/public/getLastVersion). The version the server
 * offers starts as the app's own (versionCode 1), so a client is up to date until a newer one is
 * published with publish().
 */
public class VersionApi {
    private final BackendServer backend;
    private int versionCode = 1;
    private String versionName = "1.0", tips = "", force = "N", url;

    VersionApi(BackendServer backend) {
        this.backend = backend;
        url = backend.putFile("moassionclient-1.apk", new byte[0]);
        backend.publicEndpoint("/api/public/getLastVersion", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                boolean top = Integer.parseInt(call.require("version")) >= versionCode;
                JSONObject entry = new JSONObject(true).fluentPut("force", force).fluentPut("url", url)
                        .fluentPut("version_code", versionCode).fluentPut("version_name", versionName)
                        .fluentPut("tips", tips);
                return new JSONObject(true).fluentPut("is_top", top ? "Y" : "N").fluentPut("data", entry);
            }
        });
    }

    /** Offers a newer version whose APK is the given bytes. */
    public void publish(int versionCode, String versionName, String tips, boolean force, byte[] apk) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.tips = tips;
        this.force = force ? "Y" : "N";
        url = backend.putFile("moassionclient-" + versionCode + ".apk", apk);
    }
}
