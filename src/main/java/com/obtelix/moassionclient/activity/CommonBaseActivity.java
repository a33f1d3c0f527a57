/*
 * Base activity that gives subclasses toast helpers, a shared non-cancelable loading dialog and an
 * optional receiver that closes the screen on the "action_kill_self" or "action_kill_self_nohome"
 * broadcasts. onCreate builds the dialog, so setLoadingMessage, showLoading and hideLoading work
 * only after it has run. onDestroy cancels OkHttpUtils requests tagged with this activity and
 * unregisters the kill receiver if one was registered.
 */
package com.obtelix.moassionclient.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

public class CommonBaseActivity extends AppCompatActivity{
	protected Context activityContext;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		initLoadingDialog();
	}

	private BroadcastReceiver killReceiver;

	/**
	 * Public so subclasses can override it to handle extra actions they add to the filter. Both
	 * kill actions lead to killSelf, which only calls finish().
	 */
	public void handleKillAction(Context context, Intent intent){
		if("action_kill_self".equals(intent.getAction()) || "action_kill_self_nohome".equals(intent.getAction())){
			killSelf();
		}
	}

	public void killSelf(){
		finish();
	}

	/**
	 * Adds the two kill actions to the caller's filter, which changes that filter, and keeps the
	 * receiver so onDestroy can unregister it.
	 */
	public void registerKillReceiver(IntentFilter intentFilter){
		killReceiver = new KillReceiver();
		intentFilter.addAction("action_kill_self");
		intentFilter.addAction("action_kill_self_nohome");
		registerReceiver(killReceiver, intentFilter);
	}

	public void showToast(String str){
		Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
	}

	public void showToastResource(int id){
		Toast.makeText(this,getString(id),Toast.LENGTH_SHORT).show();
	}

	private void initLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("数据加载中...");
		loadingDialog.setCancelable(false);
	}

	public void setLoadingMessage(String str){
		loadingDialog.setMessage(str);
	}

	public void showLoading() {
		loadingDialog.show();
	}

	public void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkHttpUtils.getInstance().cancelTag(this);
		if(killReceiver != null){
			unregisterReceiver(killReceiver);
		}
	}

	private class KillReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive with a null context are ignored.
			if(context == null){
				return;
			}
			handleKillAction(context, intent);
		}
	}
}
