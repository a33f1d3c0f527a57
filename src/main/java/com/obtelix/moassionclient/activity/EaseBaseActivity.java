package com.obtelix.moassionclient.activity;

/**
 * Base of the call screens: CommonBaseActivity's toasts, plus showMessage and the counter they use.
 */
public class EaseBaseActivity extends CommonBaseActivity {
	protected int counter;

	public void showMessage(String str){
		showToast(str);
	}
}
