/*
 * Shows the keep-active screen: a switch whose state is stored under the "keep_active" preference
 * and, while it is on, a container holding a four-digit random code. initView binds the layout's
 * views, and initData restores the switch and container from the preference, drawing a code when
 * the switch is on. onClick either turns the switch on or off and persists it, draws a new code,
 * or goes back. Each code comes from generateDigits and is written one digit per text view by
 * showNewPassword.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.security.SecureRandom;
import java.util.Random;

/**
 * FileName: KeepActiveFragment
 * Description: 保持激活页面
 */

public class KeepActiveFragment extends PlatformLoadOnceFragment {
    @BindView(R.id.fragment_keepactive_switch)
    CheckBox fragmentKeepactiveSwitch;
    @BindView(R.id.tv_fragment_keepactive_keepactive)
    TextView tvFragmentKeepactiveKeepactive;
    @BindView(R.id.fragment_keepactive_pwd_2)
    TextView fragmentKeepactivePwd2;
    @BindView(R.id.fragment_keepactive_pwd_1)
    TextView fragmentKeepactivePwd1;
    @BindView(R.id.tv_fragment_keepactive_randompwd)
    TextView tvFragmentKeepactiveRandompwd;
    @BindView(R.id.fragment_keepactive_flushrandompwd)
    Button fragmentKeepactiveFlushrandompwd;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.fragment_keepactive_pwd_3)
    TextView fragmentKeepactivePwd3;
    @BindView(R.id.fragment_keepactive_pwd_4)
    TextView fragmentKeepactivePwd4;
    @BindView(R.id.fragment_keepactive_pwcontainer)
    PercentRelativeLayout fragmentKeepactivePwcontainer;

    /**
     * Digits from the most recent generation. Stays null until the code is first shown, and is
     * replaced on every call to showNewPassword.
     */
    private int[] pwdDigits;//动态密码

    @Override
    public void initView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_keep_active;
    }

    @Override
    public void initData() {
        // initData dereferences the bound views, so it relies on the bind in initView having run
        // first.
        if (PrefsUtil.getBoolean("keep_active")) {
            fragmentKeepactiveSwitch.setChecked(true);
            fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
            showNewPassword();
        } else {
            fragmentKeepactiveSwitch.setChecked(false);
            fragmentKeepactivePwcontainer.setVisibility(View.GONE);
        }
        commonTitle.setText(R.string.keep_active);
    }

    private void showNewPassword() {
        pwdDigits = generateDigits(4);
        // Concatenating "" turns the digit into a String; passing the int straight to setText
        // would select the resource-id overload and look up a string resource instead. The four
        // indexes need at least four digits, which the literal 4 above supplies.
        fragmentKeepactivePwd1.setText(pwdDigits[0] + "");
        fragmentKeepactivePwd2.setText(pwdDigits[1] + "");
        fragmentKeepactivePwd3.setText(pwdDigits[2] + "");
        fragmentKeepactivePwd4.setText(pwdDigits[3] + "");
    }

    /**
     * Each digit is nextInt(10), so it lies in 0..9 and leading zeros are allowed; for a count of
     * 4, a result such as {0, 7, 3, 9} is one of 10,000 equally likely codes. A count of 0 gives
     * an empty array, and a negative count throws.
     */
    private int[] generateDigits(int digitCount) {
        int[] digits = new int[digitCount];
        Random random = new SecureRandom();
        for (int i = 0; i < digitCount; i++) {
            digits[i] = random.nextInt(10);
        }
        return digits;
    }

    @OnClick({R.id.common_back, R.id.fragment_keepactive_switch, R.id.fragment_keepactive_flushrandompwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                getPlatformActivity().goBack();
                break;
            case R.id.fragment_keepactive_switch:
                // The CheckBox has already toggled before the click reaches here, so isChecked is
                // the new state; turning the switch on always draws a fresh code.
                if (fragmentKeepactiveSwitch.isChecked()) {
                    fragmentKeepactivePwcontainer.setVisibility(View.VISIBLE);
                    showNewPassword();
                } else {
                    fragmentKeepactivePwcontainer.setVisibility(View.GONE);
                }
                // Saved after the screen is updated, so the next initData restores whatever the
                // user just chose.
                PrefsUtil.putBoolean("keep_active", fragmentKeepactiveSwitch.isChecked());
                break;
            case R.id.fragment_keepactive_flushrandompwd:
                showNewPassword();
                break;
        }
    }
}
