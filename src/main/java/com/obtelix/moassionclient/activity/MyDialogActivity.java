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
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.socks.library.KLog;

import org.litepal.crud.DataSupport;

/**
 * Dialog-style activity that shows the "msg" extra. Every way it closes goes through finish().
 */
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
        // Tapping outside does not close it; only confirm or cancel does.
        setFinishOnTouchOutside(false);
        message = getIntent().getStringExtra("msg");
        buttonName = getIntent().getStringExtra("btn_name");
        dialogType = getIntent().getStringExtra("dialog_type");
        activityDialogMsg.setText(message);
        // An empty or missing "btn_name" keeps the layout's label.
        if (!TextUtils.isEmpty(buttonName)) {
            tvActivityDialogConfirm.setText(buttonName);
        }
    }

    /**
     * Closes without storing anything.
     */
    public void cancle(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Sent whether the dialog was confirmed or cancelled.
        sendBroadcast(new Intent("kill_activity_scansuccessa"));
        super.finish();
    }

    public void confirm(View view) {
        // Types other than "agree" only close the dialog.
        switch(dialogType){
            case "agree":
                // The bound robots are fetched first, so the new one is stored and made current
                // (sn, IM account, name) before the main screen reads it.
                if (!robotsFetched) {
                    fetchRobots();
                    return;
                }
                // Saves the "sn" extra as the bound robot before MainActivity opens.
                PrefsUtil.putString2("robot_sn", getIntent().getStringExtra("sn"));
                PrefsUtil.putBoolean2("is_bind", true);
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
        finish();
    }

    private boolean robotsFetched;

    private void fetchRobots() {
        NetRequestManager.create(this).setUrl("http://robot-api.example/api/client/v1/bindRobot/robots").requestHidden(new LoadCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadError(String response) {
                CommonHelper.saveRobotList(JsonParser.parseRobots(response));
                RobotEntry robot = DataSupport.where("sn=?", getIntent().getStringExtra("sn")).findFirst(RobotEntry.class);
                if (robot != null) CommonHelper.saveRobotInfo(robot);
            }

            @Override
            public void onLoadFinish() {
                robotsFetched = true;
                confirm(null);
            }
        });
    }

    @Override
    protected void onStop() {
        sendBroadcast(new Intent("flushrobotlistdata"));
        super.onStop();
    }

    /**
     * confirm ignores its view argument, so null is passed.
     */
    @OnClick(R.id.tv_activity_dialog_confirm)
    public void onClick() {
        confirm(null);
    }
}
