/*
 * Shows and changes an on/off anti-addiction status protected by a four-character password.
 * Tapping the switch or the refresh text sends a command through CmdMessageSender and shows a
 * loading indicator. The reply arrives as a broadcast. onReceive hides the indicators, shows or
 * hides the password container, stores the password in PrefsUtil and rebroadcasts the status for
 * the home screen. Robot status broadcasts and the starting intent extra both go through
 * applyStatus. applyStatus does nothing while a password refresh is pending, and
 * antiAddictedStatus holds the last known status.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CmdMessageSender;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ScreenTimeActivity extends AnimationActivity {
  /**
   * Last known status string; applyStatus only changes views for "on" or "off".
   */
  private String antiAddictedStatus;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_keep_active);
    // Binding must come before initViews, which reads the bound fields, as does every step after
    // it.
    ButterKnife.bind(this);
    // The keep_active preference sets a first state; applyStatus below then overrides it when the
    // intent extra is "on" or "off".
    initViews();
    IntentFilter statusFilter = new IntentFilter();
    statusFilter.addAction("set_anti-addiction_status");
    statusFilter.addAction("callback_robot_status_info");
    // The two actions added here are exactly the ones onReceive dispatches on.
    registerBroadcast(statusFilter);
    antiAddictedStatus = getIntent().getStringExtra("anti_addicted_status");
    applyStatus(antiAddictedStatus);
    // start loading animations
    ((AnimationDrawable) ivFragmentKeepactiveSwitchLoading.getDrawable()).start();
    ((AnimationDrawable) ivFragmentKeepActiveFlushRandomPwdLoading.getDrawable()).start();
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // Every received action first calls onReplyReceived and is then dispatched by action.
    onReplyReceived();
    switch (intent.getAction()) {
      case "set_anti-addiction_status":
        // Both indicators are hidden because this reply answers either a switch toggle or a
        // password refresh.
        hideSwitchLoading();
        hideFlushLoading();
        // Only "on" and "off" change the container; any other status just hides the loading
        // indicators and is still forwarded below.
        switch (intent.getStringExtra("status")) {
          case "on":
            // 展开密码容器
            // show the password
            String password = intent.getStringExtra("password");
            showPassword(password);
            // Stored so that applyStatus can show the same digits later from preferences.
            PrefsUtil.putString("anti_addicted_password", password);
            fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
            break;
          case "off":
            fragmentKeepactivePwcontainer.setVisibility(View.GONE);
            break;
          default:
            break;
        }
        // notify the home screen of the new status
        sendBroadcast(new Intent("flush_home_screentime_status")
            .putExtra("anti_addicted_status", intent.getStringExtra("status")));
        break;
      case "callback_robot_status_info":
        // A status push replaces the remembered status whether or not it came from this screen's
        // request.
        antiAddictedStatus = intent.getStringExtra("anti_addicted_status");
        // 保存最新的随机秘密
        if (antiAddictedStatus.equals("on"))
          PrefsUtil.putString("anti_addicted_password",
              intent.getStringExtra("password"));
        // applyStatus reads the password back from preferences, so the store above must happen
        // first; while a refresh is pending, applyStatus ignores this update.
        applyStatus(antiAddictedStatus);
        break;
      default:
        break;
    }
  }
  
  /**
   * The fields are package-visible because the binder assigns and clears them directly.
   */
  @BindView(R.id.tv_fragment_keepactive_keepactive) TextView tvFragmentKeepactiveKeepactive;
  @BindView(R.id.fragment_keepactive_switch) CheckBox fragmentKeepactiveSwitch;
  @BindView(R.id.tv_fragment_keepactive_randompwd) TextView tvFragmentKeepactiveRandompwd;
  @BindView(R.id.fragment_keepactive_flushrandompwd) TextView fragmentKeepactiveFlushrandompwd;
  @BindView(R.id.fragment_keepactive_pwd_1) TextView fragmentKeepactivePwd1;
  @BindView(R.id.fragment_keepactive_pwd_2) TextView fragmentKeepactivePwd2;
  @BindView(R.id.fragment_keepactive_pwd_3) TextView fragmentKeepactivePwd3;
  @BindView(R.id.fragment_keepactive_pwd_4) TextView fragmentKeepactivePwd4;
  @BindView(R.id.common_title) TextView commonTitle;
  @BindView(R.id.iv_fragment_keepactive_switch_loading) ImageView ivFragmentKeepactiveSwitchLoading;
  @BindView(R.id.iv_fragment_keepactive_flushrandompwd_loading) ImageView ivFragmentKeepActiveFlushRandomPwdLoading;
  /**
   * Holds the four password digits; it is visible only while the status is on.
   */
  @BindView(R.id.fragment_keepactive_pwcontainer) PercentRelativeLayout fragmentKeepactivePwcontainer;
  
  /**
   * Sets the switch and the container from the stored keep_active flag, before any status string
   * has been applied.
   */
  public void initViews() {
    if (PrefsUtil.getBoolean("keep_active")) {
      fragmentKeepactiveSwitch.setChecked(true);
      fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
    } else {
      fragmentKeepactiveSwitch.setChecked(false);
      fragmentKeepactivePwcontainer.setVisibility(View.GONE);
    }
    commonTitle.setText(R.string.keep_active);
  }
  
  private void showPassword(String password) {
    // Only a password of exactly four characters is shown; anything else leaves the previous
    // digits in place. Example: "7305" puts '7', '3', '0', '5' in the four boxes.
    if (!TextUtils.isEmpty(password) && password.length() == 4) {
      // Adding "" turns the char into a String; passing the char alone would widen it to an int
      // and select the resource-id overload of setText.
      fragmentKeepactivePwd1.setText(password.charAt(0)+"");
      fragmentKeepactivePwd2.setText(password.charAt(1)+"");
      fragmentKeepactivePwd3.setText(password.charAt(2)+"");
      fragmentKeepactivePwd4.setText(password.charAt(3)+"");
    }
  }
  
  @OnClick({R.id.fragment_keepactive_switch, R.id.fragment_keepactive_flushrandompwd, R.id.common_back}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.common_back:
        goBack();
        break;
      case R.id.fragment_keepactive_switch:
        // A CheckBox toggles before its click listener runs, so isChecked is already the new state
        // here.
        if (fragmentKeepactiveSwitch.isChecked()) {
          antiAddictedStatus = "on";
          fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
        } else {
          antiAddictedStatus = "off";
          fragmentKeepactivePwcontainer.setVisibility(View.GONE);
        }
        // The container changes at once, before the reply; the reply later fills in the password
        // or hides the container.
        CmdMessageSender.setAntiAddictionStatus(antiAddictedStatus);
        // The switch stays unclickable until a set_anti-addiction_status reply calls
        // hideSwitchLoading.
        showSwitchLoading();
        break;
      case R.id.fragment_keepactive_flushrandompwd:
        // A refresh re-sends "on". The new password comes back in the
        // "set_anti-addiction_status" reply.
        CmdMessageSender.setAntiAddictionStatus("on");
        // While this indicator is visible, applyStatus ignores status broadcasts, so the old
        // password cannot replace the one being fetched.
        showFlushLoading();
        break;
      default:
        break;
    }
  }
  
  public void applyStatus(String antiAddictedStatus) {
    // 正在刷新中,不改变该状态
    if(ivFragmentKeepActiveFlushRandomPwdLoading.getVisibility()==View.VISIBLE){
      // A visible refresh indicator means a new password is pending; only the
      // set_anti-addiction_status reply hides it again.
      return;
    }
    switch (antiAddictedStatus) {
      case "on":
        fragmentKeepactiveSwitch.setChecked(true);
        fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
        // An empty stored password, or one that is not four characters long, leaves the digits
        // unchanged.
        showPassword(PrefsUtil.getStringOrEmpty("anti_addicted_password"));
        break;
      case "off":
        fragmentKeepactivePwcontainer.setVisibility(View.GONE);
        fragmentKeepactiveSwitch.setChecked(false);
        break;
      default:
        break;
    }
  }
  
  private void showSwitchLoading() {
    // Blocking the switch prevents a second command from being sent before the first one is
    // answered.
    fragmentKeepactiveSwitch.setClickable(false);
    ivFragmentKeepactiveSwitchLoading.setVisibility(View.VISIBLE);
  }
  
  private void hideSwitchLoading() {
    fragmentKeepactiveSwitch.setClickable(true);
    ivFragmentKeepactiveSwitchLoading.setVisibility(View.GONE);
  }
  
  private void showFlushLoading() {
    ivFragmentKeepActiveFlushRandomPwdLoading.setVisibility(View.VISIBLE);
    // The label is blanked so that only the spinner shows, and the text is made unclickable to
    // block repeated refresh requests.
    fragmentKeepactiveFlushrandompwd.setText("");
    fragmentKeepactiveFlushrandompwd.setClickable(false);
  }
  
  private void hideFlushLoading() {
    ivFragmentKeepActiveFlushRandomPwdLoading.setVisibility(View.GONE);
    // Restores the refresh label and re-enables the text for the next refresh.
    fragmentKeepactiveFlushrandompwd.setText("刷新密码");
    fragmentKeepactiveFlushrandompwd.setClickable(true);
  }
  
}
