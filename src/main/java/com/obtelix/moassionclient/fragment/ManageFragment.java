/*
 * Shows the manage screen: the stored nickname and a round avatar, four entries that open other
 * activities, and a flag view whose visibility follows the "is_version_top" preference. initData
 * draws the user info, registers for the "flush_user_info" broadcast so that onCustomBroadcast can
 * redraw it, and sets the flag. onResume sets the flag again on every return. The nickname and
 * avatar are read from preferences each time showUserInfo runs, so any redraw picks up a saved
 * change.
 */
package com.obtelix.moassionclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.activity.AccountAndSafeActivity;
import com.obtelix.moassionclient.activity.RobotManagerActivity;
import com.obtelix.moassionclient.activity.SettingAtivity;
import com.obtelix.moassionclient.activity.UserInfoActivity;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.obtelix.moassionclient.nativeclass.LoadOnceFragment;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * FileName: ManageFragment
 * Description: 管理页面
 */

public class ManageFragment extends LoadOnceFragment {
    @BindView(R.id.fragment_manage_rootmanage)
    PercentRelativeLayout fragmentManageRootmanage;
    @BindView(R.id.fragment_manage_safe)
    PercentRelativeLayout fragmentManageSafe;
    @BindView(R.id.fragment_manage_set)
    PercentRelativeLayout fragmentManageSet;
    @BindView(R.id.fragment_manage_icon)
    ImageView fragmentManageIcon;
    @BindView(R.id.fragment_manage_realtion)
    TextView fragmentManageRelation;
    @BindView(R.id.v_fragment_manage_flag)
    View vFragmentManageFlag;

    @Override
    public void initView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage;
    }

    @Override
    public void initData() {
        // Drawn before registering, so the first display does not wait for a broadcast.
        showUserInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("flush_user_info");
        registerReceiver(intentFilter);

        // INVISIBLE rather than GONE keeps the flag's space in the layout, so showing or hiding it
        // does not shift the views around it.
        if(PrefsUtil.getBoolean("is_version_top")){
            vFragmentManageFlag.setVisibility(View.INVISIBLE);
        }else{
            vFragmentManageFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCustomBroadcast(Context context, Intent intent) {
        // A switch on a String needs a non-null action; any other action falls through with no
        // effect.
        switch (intent.getAction()) {
            case "flush_user_info":
                showUserInfo();
                break;
        }
    }

    private void showUserInfo() {
        //设置用户昵称
        fragmentManageRelation.setText(PrefsUtil.getStringOrEmpty("nickname"));

        //设置用户头像
        if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("avatar_url"))) {
            Picasso.with(getContext())
                    .load(R.drawable.icon_moren_blue)
                    .resize(200, 200)
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(fragmentManageIcon);
        } else {
            // Picasso's centerCrop needs a target size, which resize(200, 200) supplies; a failed
            // download shows the same default drawable through error.
            Picasso.with(getContext())
                    .load(PrefsUtil.getStringOrEmpty("avatar_url"))
                    .resize(200, 200)
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(fragmentManageIcon);
        }

    }

    @OnClick({R.id.fragment_manage_rootmanage, R.id.fragment_manage_safe, R.id.fragment_manage_set, R.id.fragment_manage_icon})
    public void onClick(View view) {
        // Every clickable bound view routes here; an id that is not listed does nothing.
        switch (view.getId()) {
            case R.id.fragment_manage_rootmanage:
                CommonHelper.openActivity(getContext(), RobotManagerActivity.class);
                break;
            case R.id.fragment_manage_safe:
                CommonHelper.openActivity(getContext(), AccountAndSafeActivity.class);
                break;
            case R.id.fragment_manage_set:
                CommonHelper.openActivity(getContext(), SettingAtivity.class);
                break;
            case R.id.fragment_manage_icon:
                CommonHelper.openActivity(getContext(), UserInfoActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the check from initData on every resume, so a value changed while another
        // activity was in front shows on return.
        if(PrefsUtil.getBoolean("is_version_top")){
            vFragmentManageFlag.setVisibility(View.INVISIBLE);
        }else{
            vFragmentManageFlag.setVisibility(View.VISIBLE);
        }
    }
}
