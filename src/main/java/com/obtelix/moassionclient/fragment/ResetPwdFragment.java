/*
 * Lets the user change their password by entering the old password and the new one twice. On
 * confirm, changePassword checks the inputs in a fixed order and stops at the first failure with a
 * toast. Only when all checks pass does it fill params and send the request through
 * NetRequestManager. On success it shows the server message, saves the returned user, calls
 * EaseIMManager's login with two of that user's fields and goes back.
 */
package com.obtelix.moassionclient.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;

import java.util.TreeMap;

public class ResetPwdFragment extends PlatformLoadOnceFragment {
    @BindView(R.id.common_back) Button commonBack;
    @BindView(R.id.common_title) TextView commonTitle;
    @BindView(R.id.fragment_reset_pwd_number) TextView fragmentResetPwdNumber;
    @BindView(R.id.fragment_reset_pwd_oldpwd) EditText fragmentResetPwdOldpwd;
    @BindView(R.id.fragment_reset_pwd_setnewpwd) EditText fragmentResetPwdSetnewpwd;
    @BindView(R.id.fragment_reset_pwd_confirmnewpwd) EditText fragmentResetPwdConfirmnewpwd;
    @BindView(R.id.btn_fragment_reset_pwd_confirm) Button btnFragmentResetPwdConfirm;
    /**
     * Reused across attempts; changePassword clears it first so nothing from an earlier attempt is
     * sent.
     */
    private TreeMap<String, String> params;

    public ResetPwdFragment() {
        // Required empty public constructor
    }


    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    public void initData() {

        commonTitle.setText(R.string.reset_pwd);
        params = new TreeMap<>();
        // TYPE_CLASS_TEXT combined with the password variation makes the field mask typed
        // characters; setting it in code overrides whatever the layout declares.
        fragmentResetPwdSetnewpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        fragmentResetPwdConfirmnewpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        fragmentResetPwdOldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
    }

    @OnClick({R.id.common_back, R.id.btn_fragment_reset_pwd_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                getPlatformActivity().goBack();
                break;
            case R.id.btn_fragment_reset_pwd_confirm:
                // Validation and the request both live in changePassword, so this case only starts
                // them.
                changePassword();
                break;
        }
    }

    private void changePassword() {

        params.clear();
        final String oldPwd = fragmentResetPwdOldpwd.getText().toString();
        final String newPwd = fragmentResetPwdSetnewpwd.getText().toString();
        final String confirmPwd = fragmentResetPwdConfirmnewpwd.getText().toString();

        // The checks run as an else-if chain, so only the first failure is reported: with the old
        // password empty and the new ones mismatched, only the first toast appears.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("登录密码为空");
        }else if (TextUtils.isEmpty(newPwd)) {
            showToast("新密码为空");
        }else if (TextUtils.isEmpty(confirmPwd)) {
            showToast("确认密码为空");
        }else if (!confirmPwd.equals(newPwd)) {
            showToast("两次密码不一致");
        }else{
            // The new password goes under "password" and the old one under "password_old".
            params.put("password", newPwd);
            params.put("password_old", oldPwd);
            NetRequestManager.create(getContext())
                    .setUrl("https://api.service.example/api/client/v1/updatePassword")
                    .addParams(params)
                    .setTipText("密码修改中...")
                    .requestNoReload(new LoadCallback() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoadSuccess(String body) {
                            // The same response body supplies both the toast message and the user
                            // data read on the next line.
                            showToast(JsonParser.parseMsg(body));
                            ExtraInfoEntry user = JsonParser.parseUser(body);
                            CommonHelper.saveUserInfo(user);
                            // Uses the user just parsed from this response, so its fields are the
                            // ones passed to the login call.
                            EaseIMManager.getInstance().login(getContext(), user.getSixthText(), user.getSeventhText());
                            // goBack is called right after login is invoked, without a separate
                            // wait.
                            getPlatformActivity().goBack();
                        }
                    });

        }
    }
}
