/*
 * Shows a message passed in the intent and, when closed, runs a follow-up chosen by the integer
 * "flag" extra. Flag 1 switches to the first stored robot, or opens the add-robot screen when none
 * is stored. Flag 2 asks for the robot list to be refreshed, and flag 3 opens the login screen.
 * Any other value, including the default -1, just closes the screen.
 */
package com.obtelix.moassionclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.model.RobotEntry;

import org.litepal.crud.DataSupport;

public class UnbindConfirmActivity extends Activity {

    @BindView(R.id.tv_activity_unbind_confirm_msg)
    TextView tvActivityUnbindConfirmMsg;

    private String msg;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_confirm);
        ButterKnife.bind(this);

        // Touches outside the window do not finish the activity.
        this.setFinishOnTouchOutside(false);

        msg = getIntent().getStringExtra("msg");
        flag = getIntent().getIntExtra("flag", -1);

        tvActivityUnbindConfirmMsg.setText(msg);
    }

    @OnClick(R.id.tv_activity_unbind_confirm)
    public void onClick() {
        finish();
    }

    @Override
    public void finish() {
        // finish is overridden so the flagged follow-up runs on every call to finish, not only on
        // the confirm tap.
        switch (flag) {
            case 1:
                afterUnbind();
                break;
            case 2:
                sendBroadcast(new Intent("flushrobotlist"));
                break;
            case 3:
                startActivity(new Intent(UnbindConfirmActivity.this, LoginActivity.class).putExtra("from_or_to", "from_main"));
                break;
        }
        // super.finish comes last so the follow-up's starts and broadcasts are issued before the
        // activity closes.
        super.finish();
    }

    private void afterUnbind() {
        // findFirst returns the first stored RobotEntry, or null when none is stored.
        RobotEntry robotEntry = DataSupport.findFirst(RobotEntry.class);
        if (robotEntry == null) {
            startActivity(new Intent(UnbindConfirmActivity.this, AddRootActivity.class).putExtra("from_or_to", "from_unbindconfirm"));
        } else {
            // Makes that robot the saved current one, then tells listeners to switch robots and
            // refresh their list.
            CommonHelper.saveRobotInfo(robotEntry);
            sendBroadcast(new Intent("switchrobot"));
            sendBroadcast(new Intent("flushrobotlist"));
        }
    }
}
