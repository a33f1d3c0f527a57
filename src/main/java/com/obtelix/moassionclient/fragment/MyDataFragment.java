/*
 * Holds the views of the user data screen and reacts to its buttons. The layout comes from
 * getLayoutId, and ButterKnife fills the annotated fields from that layout. Clicks on the five
 * bound buttons all arrive in onClick, which handles the back button by asking the hosting
 * platform activity to go back.
 */
package com.obtelix.moassionclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;

public class MyDataFragment extends PlatformLoadOnceFragment {
    /**
     * Each annotated field must match a view id in the fragment_my_data layout, or binding throws.
     */
    @BindView(R.id.btn_common_back)
    Button btnCommonBack;
    @BindView(R.id.tv_fragment_mydata_mydata)
    TextView tvFragmentMydataMydata;
    @BindView(R.id.fragment_mydata_offline)
    View fragmentMydataOffline;
    @BindView(R.id.iv_fragment_mydata_icon)
    ImageView ivFragmentMydataIcon;
    @BindView(R.id.tv_fragment_mydata_landusername)
    TextView tvFragmentMydataLandusername;
    @BindView(R.id.btn_fragment_mydata_reseticon)
    Button btnFragmentMydataReseticon;
    @BindView(R.id.btn_fragment_mydata_resetpwd)
    Button btnFragmentMydataResetpwd;
    @BindView(R.id.btn_fragment_mydata_completedata)
    Button btnFragmentMydataCompletedata;
    @BindView(R.id.btn_fragment_mydata_unlogin)
    Button btnFragmentMydataUnlogin;

    @Override
    public void initView(View view) {
        // Binds fields and listeners against the root view that the base fragment passes in.
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_data;
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.btn_common_back, R.id.btn_fragment_mydata_reseticon, R.id.btn_fragment_mydata_resetpwd, R.id.btn_fragment_mydata_completedata, R.id.btn_fragment_mydata_unlogin})
    public void onClick(View view) {
        // Dispatches by view id; a bound id with no case here passes through the switch with no
        // effect.
        switch (view.getId()) {
            case R.id.btn_common_back:
                getPlatformActivity().goBack();
                break;
        }
    }
}
