/*
 * Base screen for voice and video calls made through the Hyphenate EMClient call manager. Call
 * commands (place, answer, reject, end, switch camera, release) go as message codes to
 * callHandler, which runs them one at a time on its own HandlerThread, off the UI thread. An
 * outgoing call plays a looping ringback and arms a 40-second task that queues msgEndCall. Every
 * finish() queues msgEndCall before closing. onDestroy frees the sounds, restores the audio mode,
 * removes the listeners and queues msgRelease, which ends the call and stops the thread. Fields
 * such as username, callType, robotEntry, soundPool and soundId are read here but not assigned, so
 * they must hold values before the matching messages run.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.DeviceChecker;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.socks.library.KLog;

import java.util.List;

public class CallActivity extends EaseBaseActivity   {

	protected EMCallStateChangeListener.CallState callState;

	protected AudioManager audioManager;

	/**
	 * Ringback pool. playCallTone plays soundId from it once loading completes, and onDestroy
	 * releases it.
	 */
	protected SoundPool soundPool;
	protected Ringtone ringtone;
	protected int soundId;

	/**
	 * Set when the user cancels, refuses or hangs up, so the DISCONNECTED handling can tell a
	 * local hang-up from a remote one.
	 */
	protected boolean hungUpByUser;

	/**
	 * Unless true, answerIncomingCall only stops the ringtone and returns.
	 */
	protected boolean incomingCall;

	protected EMCallStateChangeListener callStateListener;

	/**
	 * username is the callee passed to makeVideoCall/makeVoiceCall. callType goes into the video
	 * call's ext as videoType, and the value "watch" suppresses the ringback.
	 */
	protected String username, callType;
	protected RobotEntry robotEntry;
	protected EMLocalSurfaceView localSurfaceView;
	protected EMOppositeSurfaceView remoteSurfaceView;

	/**
	 * Message codes for callHandler. Each is distinct and matched by the switch in handleMessage.
	 */
	protected final int msgVideoCall = 0;
	protected final int msgVoiceCall = 1;
	protected final int msgAnswer = 2;
	protected final int msgReject = 3;
	protected final int msgEndCall = 4;
	protected final int msgRelease = 5;
	protected final int msgSwitchCamera = 6;
	protected final int msgRenewTimeout = 7;
	protected final int msgNetworkError = 8;
	/**
	 * Starts as CANCED. Only msgReject changes it here, to REFUESD.
	 */
	protected CallOutcome currentOutcome = CallOutcome.CANCED;
	/**
	 * Becomes true only after answerCall returns without throwing.
	 */
	protected boolean answered = false;
	/**
	 * Holds -1 until a SoundPool.play call returns a stream id. msgEndCall stops this stream.
	 */
	protected int streamId = -1;
	protected int callFlag = 0;

	enum CallOutcome {
		CANCED,
		NORMAL,
		REFUESD,
		BEREFUESD,
		UNANSWERED,
		OFFLINE,
		NORESPONSE,
		BUSY,
		VERSION_NOT_SAME
	}

	protected String callDurationText, callId;

	private PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy uses audioManager without a null check, so this assignment must happen before
		// any teardown.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		listenPhoneState();
	}

	/**
	 * 监听电话状态
	 */
	private void listenPhoneState() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Going off-hook on the phone line closes this screen. finish() also queues msgEndCall.
		// onDestroy stops the listening.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
					case TelephonyManager.CALL_STATE_OFFHOOK:
						finish();
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Registers a receiver for broadcasts that only the app itself sends: from Android 13 on, other
	 * apps' broadcasts are kept out.
	 */
	protected void registerInAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Stop sounds and restore the audio mode before tearing down. The listeners are removed so
		// no call-state callbacks reach a destroyed activity.
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (soundPool != null)
			soundPool.release();
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();

		// Undoes the MODE_RINGTONE that playCallTone sets.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);

		if (callStateListener != null) {
			EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
		}
		// Only queues msgRelease, so the final endCall and the thread quit run on the handler
		// thread after this method returns.
		releaseCallThread();
		PrefsUtil.putBoolean("is_coming_call",false);
		super.onDestroy();

	}

	/**
	 * Back presses are swallowed, so the screen closes only through finish(), and each finish()
	 * ends the call first.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Stops the ringtone even for outgoing calls. With no data connection it toasts on the UI
	 * thread (this usually runs on the handler thread through msgAnswer) and throws to reach the
	 * catch, which closes the screen.
	 */
	public void answerIncomingCall() {
		if (ringtone != null)
			ringtone.stop();
		if (!incomingCall) {
			return;
		}
		try {
			if (!NetUtils.hasDataConnection(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String st = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
						Toast.makeText(CallActivity.this, st, Toast.LENGTH_SHORT).show();
					}
				});
				// 拒绝
				throw new Exception();
			}
			EMClient.getInstance().callManager().answerCall();
			answered = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			finish();
		}
	}

	void releaseCallThread(){
		callHandler.sendEmptyMessage(msgRelease);
	}

	/**
	 * Started in the instance initializer below, before callHandler's field initializer runs in
	 * textual order. getLooper() returns null for a thread that has not started, so the Handler
	 * could not be built if this order were swapped.
	 */
	HandlerThread handlerThread = new HandlerThread("callHandlerThread");

	{
		handlerThread.start();
	}

	/**
	 * Runs every call command on the background looper, in the order the messages arrive.
	 */
	protected Handler callHandler = new Handler(handlerThread.getLooper()) {

		@Override
		public void handleMessage(Message msg) {
			EMLog.d("EMCallManager CallActivity", "handleMessage ---enter--- msg.what:" + msg.what);
			switch (msg.what) {
				case msgVideoCall:
				case msgVoiceCall:
					try {
						// 拨打电话
						streamId = playCallTone();

						if(msg.what == msgVideoCall) {
							KLog.d("视频对话 ： " + callType);
							// Sends ext as
							// {"ext":{"avatarUrl":…,"name":relation,"videoType":callType}}. The
							// voice branch sends the same object without videoType.
							JSONObject ext = new JSONObject().fluentPut("ext", new JSONObject()
									.fluentPut("avatarUrl", PrefsUtil.getStringOrEmpty("avatar_url"))
									.fluentPut("name", robotEntry.getRelation())
									.fluentPut("videoType",callType));
							EMClient.getInstance().callManager().makeVideoCall(username,ext.toJSONString());
						}
						else {
							JSONObject ext = new JSONObject().fluentPut("ext", new JSONObject()
									.fluentPut("avatarUrl", PrefsUtil.getStringOrEmpty("avatar_url"))
									.fluentPut("name", robotEntry.getRelation()));
							EMClient.getInstance().callManager().makeVoiceCall(username,ext.toJSONString());
						}

						// Removing before re-posting keeps at most one timeout pending. For
						// example, a call placed at 0 s and renewed at 30 s times out at 70 s.
						callHandler.removeCallbacks(endCallTask);
						callHandler.postDelayed(endCallTask, 40000);
					} catch (EMServiceNotReadyException e) {
						e.printStackTrace();
						// runOnUiThread里面弹toast，不然可能看不到
						runOnUiThread(new Runnable() {
							public void run() {
								String st = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
								Toast.makeText(CallActivity.this, st, Toast.LENGTH_SHORT).show();
							}
						});
					}
					break;
				case msgRenewTimeout:
					streamId = playCallTone();
					callHandler.removeCallbacks(endCallTask);
					callHandler.postDelayed(endCallTask, 40000);
					break;
				case msgAnswer:
					answerIncomingCall();
					break;
				// The outcome is set to REFUESD even when rejectCall throws and the screen closes.
				case msgReject:
					if (ringtone != null)
						ringtone.stop();
					try {
						EMClient.getInstance().callManager().rejectCall();
					} catch (Exception e1) {
						e1.printStackTrace();
						finish();
					}
					currentOutcome = CallOutcome.REFUESD;
					break;
				case msgEndCall:
					if (soundPool != null)
						soundPool.stop(streamId);

					try {
						EMClient.getInstance().callManager().endCall();
					} catch (Exception e) {
						// A closing screen is not closed again: its finish() would queue this
						// message once more.
						if (!isFinishing())
							finish();
					}

					break;
				// Fires 30 s after showNetworkError unless showNetworkNormal removes it first.
				case msgNetworkError:
					broadcastNetworkError();
					finish();
					break;
				case msgSwitchCamera:
					EMClient.getInstance().callManager().switchCamera();
					break;
				// Ends any call, ignoring failures, and drops the pending timeout and queued call
				// commands. It then quits the looper, so later messages are not handled.
				case msgRelease:
					try {
						EMClient.getInstance().callManager().endCall();
					} catch (Exception ignored) {}
					callHandler.removeCallbacks(endCallTask);
					callHandler.removeMessages(msgVideoCall);
					callHandler.removeMessages(msgVoiceCall);
					callHandler.removeMessages(msgAnswer);
					callHandler.removeMessages(msgReject);
					callHandler.removeMessages(msgEndCall);
					handlerThread.quit();
					break;
			}
		}
	};

	/**
	 * Runs on callHandler's thread and queues msgEndCall, so the timeout ends the call through the
	 * same path as a hang-up.
	 */
	Runnable endCallTask = new Runnable() {
		@Override
		public void run() {
			callHandler.sendEmptyMessage(msgEndCall);
		}
	};

	/**
	 * 播放拨打电话声音
	 */
	protected int playCallTone() {
		try {
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(false);
			if (callType == null || !callType.equals("watch")) {
				//开始播放
				soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						streamId = soundPool.play(soundId, 0.3f, 0.3f, 1, -1, 1);
					}
				});
			} else {
				if (soundPool != null) {
					soundPool.release();
				}
			}
			return streamId;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Only switches the speaker when its state differs. Failures are printed and not rethrown.
	 */
	protected void turnSpeakerOn() {
		try {
			if (!audioManager.isSpeakerphoneOn())
				audioManager.setSpeakerphoneOn(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void turnSpeakerOff() {
		try {
			if (audioManager != null && audioManager.isSpeakerphoneOn())
				audioManager.setSpeakerphoneOn(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showOccupiedMessage() {
		showToast(busyText);
	}

	protected void showOfflineMessage() {
		showToast(offlineText);
	}

	protected void showNoResponseMessage() {
		showToast(noAnswerText);
	}

	protected void showCallEndedMessage() {
		showToast(endedText);
	}

	protected void showCallRejectedMessage() {
		showToast(rejectedText);
	}

	/**
	 * Toast texts for the message helpers above. Each *Alt constant holds the same text as its
	 * primary.
	 */
	protected final String busyText = "对方占线，请稍后再拨";
	protected final String busyTextAlt = "对方占线，请稍后再拨";
	protected final String noAnswerText = "对方无应答，过会再打吧";
	protected final String noAnswerTextAlt = "对方无应答，过会再打吧";
	protected final String offlineText = "对方不在线，过会再打吧";
	protected final String offlineTextAlt = "对方不在线，过会再打吧";
	protected final String endedText = "通话结束";
	protected final String endedTextAlt = "通话结束";
	protected final String rejectedText = "对方拒绝了你的通话请求";
	protected final String rejectedTextAlt = "对方拒绝了你的通话请求";
	protected final String networkErrorText = "网络异常";
	protected final String networkAbortText = "网络异常,通信中断";
	protected final String networkUnstableText = "网络不稳定";
	protected final String networkNormalText = "网络正常";

	/**
	 * Arms a 30-second deadline. Removing the message first means repeated errors restart it
	 * rather than stack, so errors at 0 s and 10 s close the screen at 40 s unless
	 * showNetworkNormal runs before then.
	 */
	protected void showNetworkError() {
		showToast(networkErrorText);
		callHandler.removeMessages(msgNetworkError);
		callHandler.sendEmptyMessageDelayed(msgNetworkError, 30000);
	}

	protected void showNetworkUnstable() {
		showToast(networkUnstableText);
	}

	protected void showNetworkNormal() {
		showToast(networkNormalText);
		callHandler.removeMessages(msgNetworkError);
	}

	/**
	 * Sends the abort text under the key_toast extra with the action "action_toast".
	 */
	protected void broadcastNetworkError() {
		sendBroadcast(new Intent("action_toast").putExtra("key_toast",networkAbortText));
	}

	/**
	 * Queues msgEndCall before closing, so each close path ends the call: phone off-hook,
	 * permission denial, failed answer or network loss.
	 */
	@Override
	public void finish() {
		callHandler.sendEmptyMessage(msgEndCall);
		super.finish();
	}

	/**
	 * On Android M and above, asks for RECORD_AUDIO through Acp. If it is granted but
	 * DeviceChecker reports no usable microphone, a toast and a non-cancelable dialog appear, and
	 * the dialog's button closes the screen. A denial closes the screen at once. Below M only the
	 * device check runs.
	 */
	public void requestMicPermission(){
		if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) { // dynamic request permission
			String[] permissions = {Manifest.permission.RECORD_AUDIO};
			Acp.getInstance(this)
					.request(new AcpOptions.Builder().setPermissions(permissions).build(),
					new AcpListener() {
						@Override
						public void onGranted() {
							if (!DeviceChecker.canRecordAudio()) {
								showToastResource(R.string.permission_miss_mac);
								AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this);
								builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
								builder.setCancelable(false);
								builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								});
								builder.show();
							}
						}

						@Override
						public void onDenied(List<String> list) {
							finish();
						}
					});
		} else if (!DeviceChecker.canRecordAudio()) {
			showToastResource(R.string.permission_miss_mac);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("无法获麦克风数据，可能被占用或者没有权限");
			builder.setCancelable(false);
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		}
	}

	/**
	 * Checks the camera first and chains to requestMicPermission only when the camera is usable.
	 * Below M, an unusable camera shows the dialog without the toast that the M+ path shows.
	 */
	public void requestCameraPermission(){
		if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) { // dynamic request permission
			String[] permissions = {Manifest.permission.CAMERA};
			Acp.getInstance(this)
					.request(new AcpOptions.Builder().setPermissions(permissions).build(),
					new AcpListener() {
						@Override
						public void onGranted() {
							if (!DeviceChecker.canOpenCamera()) {
								showToastResource(R.string.permission_miss_camera);
								AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this);
								builder.setMessage("无法获取摄像头数据，可能被占用或者没有权限");
								builder.setCancelable(false);
								builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								});
								builder.show();
							}
							else{
								requestMicPermission();
							}
						}

						@Override
						public void onDenied(List<String> list) {
							finish();
						}
					});

		} else if (!DeviceChecker.canOpenCamera()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("无法获取摄像头数据，可能被占用或者没有权限");
			builder.setCancelable(false);
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		}
		else{
			requestMicPermission();
		}
	}
}
