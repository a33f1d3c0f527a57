/*
 * Login screen that checks the phone and password, posts them with the device id to the login
 * endpoint, and handles the reply. On success it stores the user, starts the IM login on a new
 * thread, and either sends the user to the robot-binding screen when no robot is bound, or saves
 * the robot list, picks a current robot, broadcasts the change and opens the main screen. The
 * activity closes itself on a "closeloginactivity" broadcast. Pressing back after entering from
 * some screens also finishes the app's current activity.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.MainActivity;
import com.obtelix.moassionclient.NativeAppication;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.view.NativeEditTextView;
import com.socks.library.KLog;

import java.util.List;
import java.util.TreeMap;

import org.litepal.crud.DataSupport;

/**
 * 登录界面
 */

public class LoginActivity extends CommonBaseActivity {
    @BindView(R.id.et_fragment_login_phone)
    NativeEditTextView etFragmentLoginPhone;
    @BindView(R.id.et_fragment_login_password)
    NativeEditTextView etFragmentLoginPassword;
    @BindView(R.id.tv_fragment_login_misspassword)
    TextView tvFragmentLoginMisspassword;
    @BindView(R.id.btn_fragment_login_login)
    Button btnFragmentLoginLogin;
    /**
     * Reused for each login attempt and cleared before it is filled, so no keys are left from an
     * earlier attempt.
     */
    private TreeMap<String, String> params;
    /**
     * Set from the "from_or_to" extra; it is null when the extra is absent, and onBackPressed
     * guards against that.
     */
    private String fromOrTo;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("LoginActivity");
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and initViews uses the bound fields, so
        // these three steps must keep their order.
        setContentView(R.layout.fragment_login);
        ButterKnife.bind(this);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        // Matches the only action that handleKillAction handles.
        intentFilter.addAction("closeloginactivity");
        registerKillReceiver(intentFilter);
    }

    @Override
    public void handleKillAction(Context context, Intent intent) {
        // Any other action does nothing.
        switch (intent.getAction()) {
            case "closeloginactivity":
                finish();
                break;
        }
    }

    public void initViews() {
        fromOrTo = getIntent().getStringExtra("from_or_to");
        params = new TreeMap<>();
        // The phone field gets a numeric keyboard and the password field is masked.
        etFragmentLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etFragmentLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @OnClick({R.id.tv_fragment_login_misspassword, R.id.btn_fragment_login_login, R.id.tv_fragment_login_registnow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_login_misspassword:
                startActivity(new Intent(this, MissPwdActivity.class));
                break;
            case R.id.btn_fragment_login_login:
                login();
                break;
            case R.id.tv_fragment_login_registnow:
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }

    /**
     * The checks run in order and stop at the first one that fails, so at most one toast is shown
     * and no request is sent until both fields are filled.
     */
    private void login() {
        // Trimmed values are used, so input made only of spaces counts as empty.
        phone = etFragmentLoginPhone.getText().toString().trim();
        password = etFragmentLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastResource(R.string.no_phonenumber);
        } else if (TextUtils.isEmpty(password)) {
            showToastResource(R.string.no_password);
        } else {
            params.clear();
            params.put("mobile", phone);
            params.put("password", password);
            params.put("device_id", CommonHelper.getDeviceId(this));
            NetRequestManager.create(this)
                    .setUrl("https://api.service.example/api/client/v1/auth/login")
                    .setLogEnabled(true)
                    .setParams(params)
                    .setCodeHandling(true)
                    .setTipText("登录中...")
                    .requestNoReload(new LoadCallback() {
                        @Override
                        public void onLoadFailed() {
                            // A failed request leaves the user marked as logged out.
                            PrefsUtil.putBoolean("is_login", false);
                        }

                        @Override
                        public void onLoadSuccess(String response) {
                            // Only code 0 counts as success; any other code shows the server's
                            // message.
                            if (JsonParser.parseCode(response) == 0) {//登陆成功
                                final ExtraInfoEntry user = JsonParser.parseUser(response);
                                PrefsUtil.putBoolean("is_login", true);
                                CommonHelper.saveUserInfo(user);//保存用户信息
                                activityContext.sendBroadcast(new Intent("flush_user_info"));//刷新用户信息
                                // The IM login runs on its own thread, so the rest of this
                                // callback doesn't wait for it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //登陆环信
                                        EaseIMManager.getInstance().login(getApplication(), user.getSixthText(), user.getSeventhText());
                                    }
                                }).start();
                                List<RobotEntry> robots = JsonParser.parseBindRobots(response);
                                // With no bound robot, is_bind is set to false and the user is
                                // sent to AddRootActivity tagged "from_login"; the main screen is
                                // not opened.
                                if (robots.size() == 0) {//无机器人存在
                                    Intent intent = new Intent(LoginActivity.this, AddRootActivity.class);
                                    intent.putExtra("from_or_to", "from_login");
                                    CommonHelper.startActivityAnimated(LoginActivity.this, intent);
                                    PrefsUtil.putBoolean("is_bind", false);
                                    finish();
                                } else {//存在机器人
                                    CommonHelper.saveRobotList(robots);//保存机器人列表
                                    RobotEntry robotEntry;
                                    if (robots.size() == 1) {//有一个机器人存在
                                        robotEntry = robots.get(0);
                                    } else {//有多个机器人存在
                                        // An empty stored serial is replaced with "-1" so the
                                        // query always gets a value.
                                        String sn = TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn")) ? "-1" : PrefsUtil.getStringOrEmpty("robot_sn");
                                        robotEntry = DataSupport.where("sn=?", sn).findFirst(RobotEntry.class);
                                        // Falls back to the first robot when nothing is bound, no
                                        // serial is stored, or the stored serial matches no saved
                                        // robot; for example, with robots [A, B], is_bind true and
                                        // robot_sn equal to B's serial, B is chosen, but with
                                        // is_bind false A is chosen.
                                        if (!PrefsUtil.getBoolean("is_bind") || TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn")) || robotEntry == null)
                                            robotEntry = robots.get(0);
                                    }
                                    // The chosen robot is saved before the broadcasts, so
                                    // receivers see the new current robot.
                                    PrefsUtil.putBoolean("is_bind", true);
                                    CommonHelper.saveRobotInfo(robotEntry);

                                    sendBroadcast(new Intent("switchrobot"));//更换机器人
                                    sendBroadcast(new Intent("flushrobotlist"));//刷新机器人列表
                                    // Also closes the add-robot screen in case it is still open.
                                    sendBroadcast(new Intent("closeaddactivity"));//关闭绑定界面

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    CommonHelper.startActivityAnimated(LoginActivity.this, intent);
                                    finish();
                                }
                            } else {
                                showToast(JsonParser.parseMsg(response));
                            }
                        }

                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A switch on a null String throws NullPointerException, so null is mapped to "", which
        // matches no case.
        switch (fromOrTo == null ? "" : fromOrTo) {
            case "from_main":
            case "from_safe":
            case "from_network":
            case "from_ease":
                // For these four entry points, the app's current activity is finished too before
                // the usual back handling runs.
                if (((NativeAppication) getApplicationContext()).getCurrentActivity() != null)
                    ((NativeAppication) getApplicationContext()).getCurrentActivity().finish();
                break;
        }
        super.onBackPressed();
    }
}
