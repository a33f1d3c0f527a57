/*
 * Shows a message on a dialog-style screen that touches outside it cannot dismiss, with a confirm
 * button whose result depends on the dialog_type extra. For agree, it stores the sn extra as
 * robot_sn, marks the robot bound, sends broadcasts and opens MainActivity. refuse and other types
 * only log or close. Every finish sends the kill_activity_scansuccessa broadcast, and every stop
 * sends flushrobotlistdata.
 */
package com.obtelix.moassionclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.MainActivity;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.socks.library.KLog;

public class MyDialogActivity extends Activity{
    @BindView(R.id.activity_dialog_msg)
    TextView activityDialogMsg;
    @BindView(R.id.tv_activity_dialog_confirm)
    TextView tvActivityDialogConfirm;
    private String message, buttonName, dialogType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        ButterKnife.bind(this);
        setFinishOnTouchOutside(false);
        message = getIntent().getStringExtra("msg");
        buttonName = getIntent().getStringExtra("btn_name");
        dialogType = getIntent().getStringExtra("dialog_type");
        activityDialogMsg.setText(message);
        // An empty or absent btn_name keeps the button label from the layout.
        if (!TextUtils.isEmpty(buttonName)) {
            tvActivityDialogConfirm.setText(buttonName);
        }
    }

    public void cancle(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Sent before super.finish, so every closing path, whether cancel, confirm or back press,
        // announces it.
        sendBroadcast(new Intent("kill_activity_scansuccessa"));
        super.finish();
    }

    public void confirm(View view) {
        switch(dialogType){
            case "agree":
                // The serial and bound flag are written before the broadcasts go out and
                // MainActivity starts.
                PrefsUtil.putString("robot_sn", getIntent().getStringExtra("sn"));
                PrefsUtil.putBoolean("is_bind", true);
                sendBroadcast(new Intent("action_kill_self_nohome"));
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                sendBroadcast(new Intent("switchrobot"));
                KLog.d("TYPE_AGREE");
                break;
            case "refuse":
                KLog.d("TYPE_REFUSE");
                break;
            default:
                break;
        }
        // Every dialog type ends by closing the dialog, which also sends the finish broadcast.
        finish();
    }

    @Override
    protected void onStop() {
        sendBroadcast(new Intent("flushrobotlistdata"));
        super.onStop();
    }

    @OnClick(R.id.tv_activity_dialog_confirm)
    public void onClick() {
        // Passes null because confirm does not use its view argument.
        confirm(null);
    }
}
