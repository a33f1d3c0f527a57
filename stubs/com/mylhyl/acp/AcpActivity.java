// Stand-in for Acp's permission activity: shows the system permission request, reports the result to the waiting AcpListener and finishes.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AcpActivity extends Activity {

    static final String EXTRA_REQUEST = "acp_request";
    static final String EXTRA_PERMISSIONS = "acp_permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // An empty answer means the request was interrupted: nothing was granted.
        if (permissions.length == 0) {
            for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) denied.add(permission);
        }
        finish();
        AcpListener listener = Acp.take(getIntent().getIntExtra(EXTRA_REQUEST, 0));
        if (listener == null) return;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
