/*
 * Help screen that shows a fixed page in a WebView under the title "常见问题", with a back control
 * bound to onClick.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;

public class CommonProblemActivity extends AnimationActivity {

	@BindView(R.id.common_title)
	TextView commonTitle;
	@BindView(R.id.wv_content)
	WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_common_problem);
		// Must follow setContentView, since the binder requires the title, WebView and back views
		// to exist.
		ButterKnife.bind(this);
		initTitle();
		wvContent.loadUrl("http://info.example/help");
	}

	private void initTitle() {
		commonTitle.setText("常见问题");
	}

	@OnClick(R.id.common_back)
	public void onClick() {
		goBack();
	}
}
