/*
 * Screen for adding a robot, reached from several other screens named by the "from_or_to" extra.
 * That origin decides in onCreate whether the back arrow or the "Switch account" text is shown,
 * and in handleBack and onReceive which other screens are closed as well. The scan button opens
 * ScanActivity after a camera permission check, and the account text opens LoginActivity tagged
 * "from_add". A broadcast with action "closeaddactivity" closes the screen through the receiver
 * set up in onCreate.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.MainActivity;
import com.obtelix.moassionclient.NativeAppication;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;

public class AddRootActivity extends AnimationActivity {
    @BindView(R.id.common_back)
    TextView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExtendText;
    /**
     * Matched against requestCode in onActivityResult; on success it shows the returned "code"
     * extra and opens MainActivity.
     */
    public final int loginRequestCode = 0x01;
    /**
     * A resultCode equal to this value shows the camera_fail message, whatever the request code.
     */
    public final int cameraFailCode = 0x65;

    private String fromOrTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_root);
        ButterKnife.bind(this);
        fromOrTo = getIntent().getStringExtra("from_or_to");
        commonTitle.setText("添加机器人");
        // Origins other than "from_home" and "from_setting" hide the back arrow and show "Switch
        // account", so the user leaves by switching account or by the system back key.
        switch (fromOrTo) {
            case "from_flash":
                commonBack.setVisibility(View.GONE);
                commonExtendText.setVisibility(View.VISIBLE);
                commonExtendText.setText("切换账号");
                break;
            case "from_unbindconfirm":
                commonBack.setVisibility(View.GONE);
                commonExtendText.setVisibility(View.VISIBLE);
                commonExtendText.setText("切换账号");
                break;
            case "from_home":
                commonBack.setVisibility(View.VISIBLE);
                commonExtendText.setVisibility(View.GONE);
                break;
            case "from_manager":
                commonBack.setVisibility(View.GONE);
                commonExtendText.setVisibility(View.VISIBLE);
                commonExtendText.setText("切换账号");
                break;
            case "from_setting":
                commonBack.setVisibility(View.VISIBLE);
                commonExtendText.setVisibility(View.GONE);
                break;
            case "from_login":
            case "from_robotedit":
                commonBack.setVisibility(View.GONE);
                commonExtendText.setVisibility(View.VISIBLE);
                commonExtendText.setText("切换账号");
                break;
        }
        //Activity销毁广播
        IntentFilter killFilter = new IntentFilter();
        killFilter.addAction("closeaddactivity");
        // The filter names only "closeaddactivity"; onReceive also handles "action_kill_self" and
        // "action_kill_self_nohome".
        registerKillReceiver(killFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "closeaddactivity":
                finishWithAnimation();
                break;
            case "action_kill_self":
                killSelf();
                break;
            // Only a screen opened with "from_flash" closes itself on this action; for every other
            // origin it is ignored.
            case "action_kill_self_nohome":
                if (fromOrTo.equals("from_flash")) {
                    killSelf();
                }
                break;
        }
    }

    @OnClick({R.id.common_back, R.id.common_extendtext, R.id.activity_addroot_startscan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                handleBack();
                break;
            case R.id.common_extendtext:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("from_or_to", "from_add");
                CommonHelper.startActivityAnimated(this, loginIntent);
                break;
            case R.id.activity_addroot_startscan:
                // The request code 10 here is the one onRequestPermissionsResult checks before
                // opening ScanActivity.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
                } else {
                    CommonHelper.startActivityAnimated(this, new Intent(this, ScanActivity.class));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back arrow, so the extra cleanup for each
        // origin runs either way.
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data intent is read only when the result is RESULT_OK and the request code matches
        // loginRequestCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case loginRequestCode:
                    String code = data.getStringExtra("code");
                    Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
                    //直接跳转到Main
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    CommonHelper.startActivityAnimated(this, mainIntent);
                    break;
            }
        } else if (resultCode == cameraFailCode) {
            Toast.makeText(this, R.string.camera_fail, Toast.LENGTH_SHORT).show();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleBack() {
        // For "from_flash", "from_login" and "from_robotedit" the activity the application reports
        // as current is finished before this one; for "from_unbindconfirm" an "action_kill_self"
        // broadcast goes out instead.
        switch (fromOrTo) {
            case "from_flash":
            case "from_login":
            case "from_robotedit":
                // The current activity is fetched twice, and the null check applies only to the
                // first call's value.
                if (((NativeAppication) getApplication()).getCurrentActivity() != null) {
                    ((NativeAppication) getApplication()).getCurrentActivity().finish();
                }
                break;
            case "from_unbindconfirm":
                sendBroadcast(new Intent("action_kill_self"));
                break;
        }
        finishWithAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty grantResults array counts as not granted; both branches then open
                // ScanActivity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonHelper.startActivityAnimated(this, new Intent(this, ScanActivity.class));
                } else {
                    CommonHelper.startActivityAnimated(this, new Intent(this, ScanActivity.class));
                }
        }
    }
}
