package com.obtelix.moassionclient.activity;

/**
 * Base of the call screens: CommonBaseActivity's toasts, plus showMessage and the counter they use.
 * The call-state listener runs on the call service's thread, so toasts are shown on the UI thread.
 */
public class EaseBaseActivity extends CommonBaseActivity {
	protected int counter;

	@Override
	public void showToast(final String str){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EaseBaseActivity.super.showToast(str);
			}
		});
	}

	public void showMessage(String str){
		showToast(str);
	}
}
