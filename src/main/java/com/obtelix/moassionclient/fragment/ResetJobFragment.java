/*
 * Screen with one text input, a clear button, a save button and a back button. initView binds the
 * views and initData sets the title. onClick dispatches by view id: back returns through the
 * platform activity, and clear empties the input.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;

public class ResetJobFragment extends PlatformLoadOnceFragment{
    @BindView(R.id.common_back) Button commonBack;
    @BindView(R.id.common_title) TextView commonTitle;
    @BindView(R.id.fragment_resetjob_clear) Button fragmentResetjobClear;
    @BindView(R.id.fragment_resetjob_input) EditText fragmentResetjobInput;
    @BindView(R.id.fragment_resetjob_savechange) Button fragmentResetjobSavechange;

    public ResetJobFragment() {
        // Required empty public constructor
    }


    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_job;
    }

    @Override
    public void initData() {
        commonTitle.setText("设置职业");
    }

    @OnClick({R.id.common_back, R.id.fragment_resetjob_clear, R.id.fragment_resetjob_savechange})
    public void onClick(View view) {
        // One handler serves all three buttons because the binder routes each of them here; a new
        // button needs both its id in @OnClick and a case in this switch.
        switch (view.getId()) {
            case R.id.common_back:
                getPlatformActivity().goBack();
                break;
            case R.id.fragment_resetjob_clear:
                // Empties only the input field; nothing else on the screen changes.
                fragmentResetjobInput.setText("");
                break;
            case R.id.fragment_resetjob_savechange:
                break;
        }
    }
}
