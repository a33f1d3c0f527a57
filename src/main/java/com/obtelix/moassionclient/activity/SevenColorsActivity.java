/*
 * Shows and toggles the on/off state of a colored light. onCreate reads the starting "on" or "off"
 * status from the launching intent and applies it to the checkbox, icon and alert text. It then
 * registers for two broadcast actions. A checkbox tap sends the new state through
 * CmdMessageSender, updates the screen and then shows the loading image while locking the
 * checkbox. The "callback_set_colorful_light_status" broadcast ends that pending state and passes
 * the status on under "flush_home_colorful_light_status".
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

public class SevenColorsActivity extends AnimationActivity {

    @BindView(R.id.iv_activity_colors_switch_loading)
    ImageView ivActivityColorsSwitchLoading;
    @BindView(R.id.tv_activity_colors_switch)
    TextView tvActivityColorsSwitch;
    @BindView(R.id.cb_activity_colors_switch)
    CheckBox cbActivityColorsSwitch;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.iv_activity_colors_icon)
    ImageView ivActivityColorsIcon;
    @BindView(R.id.tv_activity_colors_alert)
    TextView tvActivityColorsAlert;

    private String switchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_colors);
        ButterKnife.bind(this);
        // The loading image's drawable must be an AnimationDrawable or this cast throws; it is
        // started here so it is already animating whenever the image is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) this.ivActivityColorsSwitchLoading.getDrawable();
        animationDrawable.start();
        commonTitle.setText("七彩灯");

        switchStatus = getIntent().getStringExtra("status");
        // The checkbox is set here as well as in updateSwitchState, because that method returns
        // early while the loading image is visible. A status other than "on" or "off" leaves the
        // checkbox unchanged.
        switch (switchStatus) {
            case "on":
                cbActivityColorsSwitch.setChecked(true);
                break;
            case "off":
                cbActivityColorsSwitch.setChecked(false);
                break;
        }
        updateSwitchState(switchStatus);

        IntentFilter filter = new IntentFilter();
        filter.addAction("callback_robot_status_info");
        filter.addAction("callback_set_colorful_light_status");
        // Broadcasts with these two actions arrive in onReceive below.
        registerKillReceiver(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        switch (intent.getAction()) {
            case "callback_robot_status_info":
                // Robot status reports reach the screen only when no change is pending, since
                // updateSwitchState ignores them while loading.
                String status = intent.getStringExtra("colorful_light_status");
                updateSwitchState(status);
                break;

            case "callback_set_colorful_light_status":
                // This confirms a requested change: it unlocks the checkbox and hides the loading
                // image, then relays the reported status to the other listener.
                hideLoading();
                sendBroadcast(new Intent("flush_home_colorful_light_status").putExtra("status", intent.getStringExtra("status")));

                break;
        }
    }

    /**
     * Does nothing while the loading image is VISIBLE, that is, between a tap and its
     * set-callback. For example, after tapping "on", an "off" report arriving before the callback
     * is ignored. Unknown status strings also change nothing.
     */
    private void updateSwitchState(String switchStatus) {
        if (this.ivActivityColorsSwitchLoading.getVisibility() == View.VISIBLE)
            return;

        switch (switchStatus) {
            case "on":
                cbActivityColorsSwitch.setChecked(true);
                ivActivityColorsIcon.setImageResource(R.drawable.pic_qicaideng_on);
                tvActivityColorsAlert.setText("七彩灯开启啦\n快看我的手，变闪亮了！");
                break;
            case "off":
                cbActivityColorsSwitch.setChecked(false);
                ivActivityColorsIcon.setImageResource(R.drawable.pic_qicaideng_off);
                tvActivityColorsAlert.setText("七彩灯关闭啦\n哦哦，我的手，闪亮不见了！");
                break;
        }
    }

    @OnClick({R.id.cb_activity_colors_switch, R.id.common_back, R.id.iv_activity_colors_switch_loading})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cb_activity_colors_switch:
                // The checkbox has already toggled when the click arrives, so isChecked is the
                // newly requested state.
                if (cbActivityColorsSwitch.isChecked()) {
                    switchStatus = "on";
                } else {
                    switchStatus = "off";
                }
                CmdMessageSender.switchColorfulLight(switchStatus);
                // The screen is updated before showLoading, because once the loading image is
                // visible updateSwitchState would return without doing anything.
                updateSwitchState(switchStatus);
                showLoading();
                break;

            case R.id.common_back:
                goBack();
                break;
        }
    }

    /**
     * Blocks further toggles until hideLoading runs from the set-callback.
     */
    public void showLoading() {
        cbActivityColorsSwitch.setClickable(false);
        ivActivityColorsSwitchLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        cbActivityColorsSwitch.setClickable(true);
        ivActivityColorsSwitchLoading.setVisibility(View.GONE);
    }
}
