/*
 * Fragment that only shows a fixed layout: getLayoutId supplies it, initView binds it with
 * ButterKnife, and initData has nothing to load.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;

public class CommonProblemFragment extends PlatformLoadOnceFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_problem;

    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {

    }


}
