/*
 * Screen with two sets of direction buttons, two rotated labels and a common title bar. onCreate
 * inflates the layout and binds the views through ButterKnife, which fills the fields below. It
 * then rotates the labels and sets the title. Clicks on all nine bound ids are delivered to
 * onClick, where the back button calls finishWithAnimation.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.nineoldandroids.view.ViewHelper;

public class ControlActivity extends AnimationActivity {

    /**
     * These fields are package-private and never assigned here; ControlActivity$$ViewBinder writes
     * them during ButterKnife.bind and nulls them on unbind.
     */
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendbtn)
    Button commonExtendbtn;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.control_shakehead_left)
    Button controlShakeheadLeft;
    @BindView(R.id.control_shakehead_right)
    Button controlShakeheadRight;
    @BindView(R.id.control_shakehead_down)
    Button controlShakeheadDown;
    @BindView(R.id.control_shakehead_up)
    Button controlShakeheadUp;
    @BindView(R.id.control_walk_left)
    Button controlWalkLeft;
    @BindView(R.id.control_walk_right)
    Button controlWalkRight;
    @BindView(R.id.control_walk_down)
    Button controlWalkDown;
    @BindView(R.id.control_walk_up)
    Button controlWalkUp;
    @BindView(R.id.tv_activity_control_shakehead)
    TextView tvActivityControlShakehead;
    @BindView(R.id.tv_activity_control_walk)
    TextView tvActivityControlWalk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // Must come after setContentView, since binding looks views up in the inflated layout. It
        // must also come before the two init calls, which dereference bound fields and would throw
        // NullPointerException if run first.
        ButterKnife.bind(this);
        initRotatedLabels();
        initTitle();
    }

    private void initRotatedLabels() {
        // nineoldandroids' ViewHelper applies the rotation, falling back to its own proxy where
        // View.setRotation is absent; a positive 90 degrees turns each label a quarter turn
        // clockwise.
        ViewHelper.setRotation(tvActivityControlShakehead, 90);
        ViewHelper.setRotation(tvActivityControlWalk, 90);
    }

    private void initTitle() {
        commonTitle.setText(R.string.control);
    }

    @OnClick({R.id.common_back, R.id.control_shakehead_left, R.id.control_shakehead_right, R.id.control_shakehead_down, R.id.control_shakehead_up, R.id.control_walk_left, R.id.control_walk_right, R.id.control_walk_down, R.id.control_walk_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finishWithAnimation();
                break;
        }
    }

}
