/*
 * Runs a QR scanner whose camera follows the activity lifecycle: onResume starts the camera, scan
 * box and detection, onPause stops the camera and onDestroy releases the view. A successful read
 * vibrates, pulls one value out of the code's text and, if it passes the check, hands it to
 * ScanSuccessActivity as result_code and closes. Any other value shows a toast and restarts
 * detection. A camera open error opens ScanFailActivity, guarded by the active flag.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.socks.library.KLog;

/**
 * 扫一扫界面
 */

public class ScanActivity extends AnimationActivity  {


    private QRCodeView qrCodeView;
    /**
     * Set true on create and on resume and flipped to false after the camera error handler runs,
     * so repeated error callbacks start ScanFailActivity only once per resume.
     */
    private boolean active;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        qrCodeView = (ZXingView) findViewById(R.id.zxingview);

        active = true;

        qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                vibrate();
                KLog.d("扫描二维码： " + result);
                //解析二维码
                String[] parts = result.replace('?', '_').split("_");
                String[] pair = parts.length > 1 ? parts[1].split("=") : new String[0];
                String destResult = pair.length > 1 ? pair[1] : "";
                KLog.d("扫描二维码： " + destResult);
                // Only codes with this prefix and a '-' go on. ScanSuccessActivity later splits the
                // code on '-'.
                if (destResult.startsWith("htdrobot") && destResult.contains("-")) {
                    Intent intent = new Intent(ScanActivity.this, ScanSuccessActivity.class);
                    intent.putExtra("result_code", destResult);
                    CommonHelper.startActivityAnimated(ScanActivity.this, intent);
                    finish();
                } else {
                    showToast("请扫描正确的二维码");
                    qrCodeView.startSpot();
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                if (active) {
                    Intent intent = new Intent(ScanActivity.this, ScanFailActivity.class);
                    CommonHelper.startActivityAnimated(ScanActivity.this, intent);
                    finish();
                    active = !active;
                }

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {

        // Errors from stopping the camera are swallowed so the base onPause always runs.
        try {
            qrCodeView.stopCamera();
        } catch (Exception ignore) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // As in onPause, a failure while releasing the scanner view must not stop the base
            // onDestroy.
            qrCodeView.onDestroy();
        } catch (Exception ignore) {

        }
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback that a code was read.
        vibrator.vibrate(200);
    }


    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();
    }

}
