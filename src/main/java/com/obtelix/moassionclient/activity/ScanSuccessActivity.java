/*
 * Takes the scanned code from the result_code extra, sends the part after its first '-' to the
 * server as robot_sn and shows the server's message when the request succeeds. The request starts
 * in onCreate, and the kill broadcast is registered right after it through the base class, whose
 * receiver calls onReceive. Either an error code of 1113 or that broadcast ends the screen, and
 * every other outcome leaves it open.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;

import java.util.TreeMap;

/**
 * Sends the bind request for the scanned robot. Closes on a matching server code or on the kill
 * broadcast.
 */
public class ScanSuccessActivity extends AnimationActivity {

    private String resultCode;
    private TreeMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_success);
        // Holds the code as ScanActivity forwarded it, for example "htdrobot-7".
        resultCode = getIntent().getStringExtra("result_code");
        params = new TreeMap<>();
        requestBinding();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kill_activity_scansuccessa");
        registerBroadcast(intentFilter);

    }




    @Override
    public void onReceive(Context context, Intent intent) {

        super.onReceive(context, intent);
        // The base onReceive runs first for every action; only the kill action is handled here.
        switch (intent.getAction()){
            case "kill_activity_scansuccessa":
                finish();
                break;

        }
    }

    @Override
    public void unregisterAll() {
        super.unregisterAll();
    }

    private void requestBinding() {
        NetRequestManager.create(this).setUrl("https://robot-api.example/api/client/v1/bindRobot/request")
                        .setShouldCache(false).addParam("robot_sn", resultCode.split("-")[1]).requestNoReload(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                           @Override
                           public void onLoadErrorCode(int code) {
                               switch (code) {
                                   // Only this server code closes the screen. Every other code
                                   // is ignored.
                                   case 1113:
                                       finish();
                                       break;
                                  default:
                                      break;

                               }
                           }
                    @Override
                    public void onLoadSuccess(String response) {
                        // The server's message is shown as a toast and the screen stays open.
                        showToast(JsonParser.parseMsg(response));
                    }
                });
    }
}
