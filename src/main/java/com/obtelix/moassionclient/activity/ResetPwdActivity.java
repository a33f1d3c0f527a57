/*
 * Password change screen. initViews shows the stored mobile number, masks the three password
 * fields and caps each at 20 characters. On confirm, submitPasswordChange runs its checks in a
 * fixed order, shows a toast for the first one that fails, and only then posts password and
 * password_old. On success it saves the returned user info, logs the IM manager in again with
 * values from that response, and closes.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;

import java.util.TreeMap;

public class ResetPwdActivity extends AnimationActivity {
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.fragment_reset_pwd_number)
    TextView fragmentResetPwdNumber;
    @BindView(R.id.fragment_reset_pwd_oldpwd)
    EditText fragmentRestPwdOldpwd;
    @BindView(R.id.fragment_reset_pwd_setnewpwd)
    EditText fragmentResetPwdSetnewpwd;
    @BindView(R.id.fragment_reset_pwd_confirmnewpwd)
    EditText fragmentResetPwdConfirmnewpwd;

    /**
     * A reused parameter map. It is cleared at the start of every submit so that values from an
     * earlier attempt never linger.
     */
    private TreeMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reset_pwd);
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews(){
        commonTitle.setText(R.string.reset_pwd);
        params = new TreeMap<>();
        // The three fields are masked the same way and each capped at 20 characters below.
        fragmentResetPwdSetnewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fragmentResetPwdConfirmnewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fragmentRestPwdOldpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Read-only display of the stored mobile value.
        fragmentResetPwdNumber.setText(PrefsUtil.getStringOrEmpty("mobile"));

        fragmentResetPwdSetnewpwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });

        fragmentResetPwdConfirmnewpwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });

        fragmentRestPwdOldpwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });

    }

    @OnClick({R.id.common_back, R.id.btn_fragment_reset_pwd_confirm})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.common_back:
            goBack();
                break;
            case R.id.btn_fragment_reset_pwd_confirm:
            submitPasswordChange();
            break;
        }

    }

    /**
     * Checks stop at the first failure. For example, old "abc" with new and confirm "12345" stops
     * at the length check. New "123456" with confirm "123457" passes both length checks and fails
     * on the mismatch. Nothing is sent in either case.
     */
    private void submitPasswordChange(){
        params.clear();
        String oldpwd = fragmentRestPwdOldpwd.getText().toString();
        String setpwd = fragmentResetPwdSetnewpwd.getText().toString();
        String confirmpwd = fragmentResetPwdConfirmnewpwd.getText().toString();
        if(TextUtils.isEmpty(oldpwd)){
            showToast("登录密码为空");
        }else if(TextUtils.isEmpty(setpwd)){
            showToast("新密码为空");
        }else if(setpwd.length() < 6){
            showToast("输入6-20位字符的新密码");
        }else if(TextUtils.isEmpty(confirmpwd)){
            showToast("确认密码为空");
        }else if(confirmpwd.length() < 6){
            showToast("输入6-20位字符确认密码");
        }else if(!confirmpwd.equals(setpwd)){
            showToast("两次密码不一致");
        }else {
            params.put("password", setpwd);
            params.put("password_old", oldpwd);
            NetRequestManager.create(this)
                    .setUrl("https://app-server.example/api/client/v1/updatePassword")
                    .addParams(params)
                    .setTipText("密码修改中...")
                    .requestNoReload(new LoadCallback() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoadSuccess(String json) {
                            showToast(JsonParser.parseMsg(json));
                            // The response is parsed twice: once for its message and once for user
                            // info. The user info is saved before the IM login reads its sixth and
                            // seventh text values.
                            ExtraInfoEntry entry = JsonParser.parseUser(json);
                            CommonHelper.saveUserInfo(entry);
                            EaseIMManager.getInstance().login(context, entry.getSixthText(), entry.getSeventhText());
                            goBack();
                        }
                    });
        }
    }

}
