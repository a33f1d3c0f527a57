/*
 * Forgot-password screen with two flows. The action on the SMS field asks for a reset code and
 * then runs a 60-second countdown on that action's text. The reset button checks every field and
 * posts the phone, code and new password, and the screen closes when the request succeeds. The
 * countdown Timer is kept in a field so request failures and onDestroy can cancel it.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.view.NativeEditTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 找回密码界面
 */

public class MissPwdActivity extends CommonBaseActivity {
    /**
     * Screen title, set to the forgot-password text in initViews.
     */
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.et_fragment_misspwd_phonenumber)
    NativeEditTextView etFragmentMisspwdPhonenumber;
    @BindView(R.id.et_fragment_misspwd_smsvalistr)
    NativeEditTextView etFragmentMisspwdSmsvalistr;
    @BindView(R.id.et_fragment_misspwd_newpwd)
    NativeEditTextView etFragmentMisspwdNewpwd;
    @BindView(R.id.et_fragment_misspwd_confirmpwd)
    NativeEditTextView etFragmentMisspwdConfirmpwd;
    @BindView(R.id.btn_fragment_misspwd_resetpwd)
    TextView btnFragmentMisspwdResetpwd;
    /**
     * Seconds left before resend is enabled again; it is set to 60 each time a code is requested
     * and lowered once per tick.
     */
    private int countdown;
    /**
     * The running countdown, if any; it is replaced on each request and cancelled on failure, at
     * zero, or when the activity is destroyed.
     */
    private Timer timer;
    /**
     * Reused for each reset request and cleared before it is filled.
     */
    private TreeMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_miss_pwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Both password fields are masked, and the phone and code fields get a numeric keyboard.
        etFragmentMisspwdConfirmpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etFragmentMisspwdNewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etFragmentMisspwdPhonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        etFragmentMisspwdSmsvalistr.setInputType(InputType.TYPE_CLASS_NUMBER);
        commonTitle.setText(R.string.misspwd_str);
        etFragmentMisspwdSmsvalistr.setOnActionClickListener(new NativeEditTextView.OnTextActionClickListener() {
            @Override
            public void onActionClick(final TextView textView) {
                // An empty phone number only shows a toast; a number that fails checkPhoneNumber
                // sends no request and starts no countdown.
                if (!TextUtils.isEmpty(etFragmentMisspwdPhonenumber.getText().toString())) {
                    if (CommonHelper.checkPhoneNumber(getBaseContext(), etFragmentMisspwdPhonenumber.getText().toString())) {
                        TreeMap<String, String> map = new TreeMap<>();
                        map.put("mobile", etFragmentMisspwdPhonenumber.getText().toString());
                        map.put("type", "reset_password");
                        NetRequestManager.create(activityContext)
                                .setUrl("https://api.service.example/api/client/v1/sms/sendVerificationCode")
                                .addParams(map)
                                .requestHidden(new LoadCallback() {
                                    @Override
                                    public void onLoadFailed() {
                                        // A failed send stops the countdown and makes the action
                                        // clickable again so the user can retry at once.
                                        if (timer != null) timer.cancel();
                                        textView.setTextColor(getResources().getColor(R.color.common_active));
                                        textView.setText("重新发送");
                                        textView.setClickable(true);
                                    }

                                    @Override
                                    public void onLoadErrorCode(int code) {
                                        super.onLoadErrorCode(code);
                                        // Same reset as onLoadFailed: the countdown stops and
                                        // resend is enabled.
                                        if (timer != null) timer.cancel();
                                        textView.setTextColor(getResources().getColor(R.color.common_active));
                                        textView.setText("重新发送");
                                        textView.setClickable(true);
                                    }

                                    @Override
                                    public void onLoadSuccess(String response) {
                                        // Shows whatever message the response carries; the
                                        // countdown keeps running.
                                        showToast(JsonParser.parseMsg(response));
                                    }
                                });
                        // The countdown starts right after the request is sent, without waiting
                        // for the reply, and the action can't be clicked meanwhile.
                        textView.setClickable(false);
                        countdown = 60;
                        timer = new Timer();
                        // The first tick comes after 1000 ms, then one every second; ticks show
                        // 60s, 59s and so on down to 1s, and after the tick that shows 1s the
                        // counter reaches 0, so about 60 seconds pass before resend is enabled
                        // again.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread, so view changes are
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView.setTextColor(getResources().getColor(R.color.gray_light));
                                        // Post-decrement shows the current value and then lowers
                                        // it, so the zero check below sees the new value.
                                        textView.setText("重新发送 " + countdown-- + "s");
                                        if (countdown == 0) {
                                            textView.setTextColor(getResources().getColor(R.color.common_active));
                                            textView.setText("重新发送");
                                            textView.setClickable(true);
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 1000, 1000);
                    }
                } else {//手机号为空
                    showToastResource(R.string.no_phonenumber);
                }
            }
        });
        params = new TreeMap<>();
    }


    @OnClick({R.id.common_back, R.id.btn_fragment_misspwd_resetpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.btn_fragment_misspwd_resetpwd:
                resetPassword();
                break;
        }
    }

    /**
     * Checks run in this order: phone empty, phone format, code, new password, confirm password,
     * then the two passwords matching; the first failure stops it and no request is sent.
     */
    private void resetPassword() {
        String phoneNumber = etFragmentMisspwdPhonenumber.getText().toString();
        String smsCode = etFragmentMisspwdSmsvalistr.getText().toString();
        String newPassword = etFragmentMisspwdNewpwd.getText().toString();
        String confirmPassword = etFragmentMisspwdConfirmpwd.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastResource(R.string.no_phonenumber);
        } else {
            // When checkPhoneNumber returns false, nothing more happens here.
            if (CommonHelper.checkPhoneNumber(this, phoneNumber)) {
                if (TextUtils.isEmpty(smsCode)) {
                    showToastResource(R.string.no_valistr);
                } else {
                    if (TextUtils.isEmpty(newPassword)) {
                        showToastResource(R.string.no_newpassword);
                    } else {
                        if (TextUtils.isEmpty(confirmPassword)) {
                            showToastResource(R.string.no_confirmpassword);
                        } else {
                            if (!newPassword.equals(confirmPassword)) {
                                showToastResource(R.string.twice_password_no_same);
                            } else {
                                params.clear();
                                params.put("mobile", phoneNumber);
                                params.put("sms_code", smsCode);
                                params.put("password", newPassword);
                                // Both the password and its confirmation are sent even though they
                                // were checked to be equal.
                                params.put("password_confirmation", confirmPassword);
                                NetRequestManager.create(this)
                                        .setUrl("https://api.service.example/api/client/v1/auth/forgotPassword")
                                        .addParams(params)
                                        .requestNoReload(new LoadCallback() {
                                            @Override
                                            public void onLoadFailed() {
                                            }

                                            @Override
                                            public void onLoadSuccess(String response) {
                                                // A successful load closes the screen and returns to
                                                // the previous one.
                                                finish();
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so its task doesn't keep updating views after the activity is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
