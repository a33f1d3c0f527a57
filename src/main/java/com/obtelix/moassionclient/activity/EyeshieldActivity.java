/*
 * Shows and toggles an eye-protection mode whose state is carried as the string "on" or "off". The
 * starting value comes from the launching intent's "protect_eyes_status" extra, and later values
 * arrive by broadcast through onReceive. Tapping the switch hands the new value to
 * CmdMessageSender, updates the icon and text, then shows a loading indicator that makes the
 * switch unclickable. While that indicator is visible, applyStatus ignores every update, until a
 * "callback_set_protect_eyes_status" broadcast hides it again.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CmdMessageSender;

/**
 * - 护眼开关界面
 * - 根据控制端传来的护眼参数设置图标
 */
public class EyeshieldActivity extends AnimationActivity {

    @BindView(R.id.cb_activity_eyeshield_switch)
    CheckBox cbActivityEyeshieldSwitch;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.iv_activity_eyeshield_icon)
    ImageView ivActivityEyeshieldIcon;
    @BindView(R.id.tv_activity_eyeshield_alert)
    TextView tvActivityEyeshieldAlert;
    @BindView(R.id.iv_activity_eyeshield_switch_loading)
    ImageView ivActivityEyeshieldSwitchLoading;
    /**
     * Holds the last value taken from the intent or chosen with the switch.
     */
    private String protectEyesStatus;//护眼模式开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyeshield);
        // Must follow setContentView so that the bound views exist; before this call every view
        // field is null.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        ((AnimationDrawable) ivActivityEyeshieldSwitchLoading.getDrawable()).start();
        commonTitle.setText("护眼模式");

        protectEyesStatus = getIntent().getStringExtra("protect_eyes_status");
        // Any value other than "on" or "off" leaves the checkbox as the layout set it.
        switch (protectEyesStatus) {
            case "on":
                cbActivityEyeshieldSwitch.setChecked(true);
                break;
            case "off":
                cbActivityEyeshieldSwitch.setChecked(false);
                break;
        }
        applyStatus(protectEyesStatus);

        IntentFilter filter = new IntentFilter();
        filter.addAction("callback_robot_status_info");
        filter.addAction("callback_set_protect_eyes_status");
        // Only these two actions reach onReceive.
        registerBroadcast(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "callback_robot_status_info":
                String status = intent.getStringExtra("protect_eyes_status");
                // While the loading indicator is visible, applyStatus drops this update.
                applyStatus(status);
                break;
            case "callback_set_protect_eyes_status":
                // This callback only ends the loading state and forwards its "status" extra as
                // "flush_home_eyeshield_status". It does not redraw this screen, which keeps the
                // state applied at click time until the next status broadcast.
                hideLoading();
                sendBroadcast(new Intent("flush_home_eyeshield_status").putExtra("status", intent.getStringExtra("status")));
                break;
        }
    }

    @OnClick({R.id.common_back, R.id.cb_activity_eyeshield_switch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                goBack();
                break;
            case R.id.cb_activity_eyeshield_switch:
                // The checkbox has already toggled before the click reaches this handler, so
                // isChecked gives the newly chosen state.
                if (cbActivityEyeshieldSwitch.isChecked()) {
                    protectEyesStatus = "on";
                } else {
                    protectEyesStatus = "off";
                }
                CmdMessageSender.setProtectEyesStatus(protectEyesStatus);
                // Must run before showLoading. Otherwise the visible indicator would make
                // applyStatus return without updating the icon and text.
                applyStatus(protectEyesStatus);
                showLoading();
                break;
        }
    }

    public void applyStatus(String status) {
        // Blocks incoming status values while a change is pending, so a status broadcast sent
        // before the change takes effect cannot flip the switch back.
        if (ivActivityEyeshieldSwitchLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (status) {
            case "on":
                cbActivityEyeshieldSwitch.setChecked(true);
                ivActivityEyeshieldIcon.setImageResource(R.drawable.pic_huyan_on);
                tvActivityEyeshieldAlert.setText(getString(R.string.common_str_yeyshield_on));
                break;
            case "off":
                cbActivityEyeshieldSwitch.setChecked(false);
                ivActivityEyeshieldIcon.setImageResource(R.drawable.pic_huyan_off);
                tvActivityEyeshieldAlert.setText(getString(R.string.common_str_yeyshield_off));
                break;
        }
    }

    public void showLoading() {
        // Stops further toggles until hideLoading restores clicks.
        cbActivityEyeshieldSwitch.setClickable(false);
        ivActivityEyeshieldSwitchLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        cbActivityEyeshieldSwitch.setClickable(true);
        ivActivityEyeshieldSwitchLoading.setVisibility(View.GONE);
    }
}
