/*
 * Shows the screen reached when the scanner cannot open the camera, whose one button starts
 * AddRootActivity with from_or_to set to from_home. ButterKnife.bind in onCreate must follow
 * setContentView so the button exists when its click handler is attached.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.socks.library.KLog;

public class ScanFailActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_fail);
        ButterKnife.bind(this);
        KLog.d("ScanFailActivity onCreate");
    }

    @OnClick(R.id.btn_activity_scanfail_rescan)
    public void onClick() {
        CommonHelper.startActivityAnimated(this, new Intent(this, AddRootActivity.class).putExtra("from_or_to", "from_home"));
    }
}
