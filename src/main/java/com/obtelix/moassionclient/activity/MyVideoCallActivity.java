/*
 * Runs one video call with a single remote contact, either outgoing or incoming, and shows the
 * matching screen. onCreate reads the contact and direction from the intent, loads the avatar and
 * blurred background, registers a call-state listener with the Hyphenate call manager, and starts
 * the call through the inherited callHandler. Call-state events and button taps change the screen
 * by sending numbered messages to messageHandler, which calls showMode. The callMode set there
 * decides what each action button does in onClick. After the call is accepted, the controls hide
 * themselves ten seconds after the last tap, and on DISCONNECTED the error, the last state and
 * hungUpByUser choose a closing message before the screen finishes.
 */
package com.obtelix.moassionclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.CmdMessageHandler;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.obtelix.moassionclient.nativeclass.GaussianBlurTransformation;
import com.obtelix.moassionclient.widget.MyChronometer;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.superrtc.sdk.VideoView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.UUID;

public class MyVideoCallActivity extends CallActivity {

    @BindView(R.id.activity_video_bg)
    ImageView activityVideoBg;
    @BindView(R.id.activity_video_icon)
    ImageView activityVideoIcon;
    @BindView(R.id.tv_activity_vidio_name)
    TextView tvActivityVidioName;
    @BindView(R.id.tv_activity_video_notify)
    TextView tvActivityVideoNotify;
    @BindView(R.id.btn_activity_video_action_1)
    TextView btnActivityVideoAction1;
    @BindView(R.id.btn_activity_video_action_name_1)
    TextView btnActivityVideoActionName1;
    @BindView(R.id.btn_activity_video_action_2)
    TextView btnActivityVideoAction2;
    @BindView(R.id.btn_activity_video_action_name_2)
    TextView btnActivityVideoActionName2;
    @BindView(R.id.btn_activity_video_action_3)
    TextView btnActivityVideoAction3;
    @BindView(R.id.btn_activity_video_action_name_3)
    TextView btnActivityVideoActionName3;
    @BindView(R.id.activity_video_bg_level)
    View activityVideoBgLevel;
    @BindView(R.id.activity_video_chronometer)
    MyChronometer activityVideoChronometer;
    @BindView(R.id.activity_video_network_state)
    TextView activityVideoNetworkState;
    @BindView(R.id.activity_video_btncontainer)
    PercentLinearLayout activityVideoBtnContainer;
    /**
     * 当前显示的模式
     */
    private int callMode;
    /**
     * showMode writes this into the name view in modes 1 and 2.
     */
    private String displayName;
    /**
     * Starts true, so ACCEPTED turns the speaker on and modes 3 and 4 show the pressed hands-free
     * icon. Only toggleHandsFree flips it.
     */
    private boolean handsFree = true;
    /**
     * Changed only by toggleMute. Modes 3 and 4 read it to pick the mute icon.
     */
    private boolean muted = false;
    /**
     * Set on ACCEPTED. Until then taps neither restart the hide timer nor toggle the controls.
     */
    private boolean callConnected;
    /**
     * Tracks whether the button row and chronometer are shown, so the delayed hide and surface
     * taps know which way to switch.
     */
    private boolean controlsVisible;

    protected int callStarted = 0;

    private boolean videoStarted;        //视频是否播放
    private EMCallManager.EMVideoCallHelper videoCallHelper;
    /**
     * The last of CONNECTING, CONNECTED, ANSWERING or ACCEPTED that the listener saw. DISCONNECTED
     * reads it to tell how far the call got.
     */
    private EMCallStateChangeListener.CallState lastCallState;
    /**
     * Kept so onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver switchUserReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a later hang-up counts as the user's only if a button sets the flag again.
        hungUpByUser = false;
        setContentView(R.layout.activity_my_video_call);
        // The surface views are found before ButterKnife.bind and before the z-order, listener and
        // call manager setup further down that use them.
        bindSurfaceViews();
        ButterKnife.bind(this);

        CmdMessageHandler.getInstance();
        // callActive stays true for the lifetime of this screen, and onDestroy sets it back to
        // false.
        CmdMessageHandler.callActive = true;

        callStarted = 1;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //在keyguard上显示
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON //保持屏幕
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //在锁屏后显示
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//打开屏幕

        // Each screen instance gets a fresh random call id.
        callId = UUID.randomUUID().toString();

        // A missing extra counts as an outgoing call, which starts in mode 1 with a cancel button.
        // An incoming call starts in mode 2 with refuse and answer buttons.
        incomingCall = getIntent().getBooleanExtra("isComingCall", false);
        if (incomingCall) {
            showMode(2);
        } else {
            showMode(1);
        }
        // The intent must carry a RobotEntry under "entry". Without one, the next line throws a
        // NullPointerException.
        robotEntry = (RobotEntry) getIntent().getSerializableExtra("entry");
        callType = getIntent().getStringExtra("type");
        username = robotEntry.getEasemobUsername();

        // This runs after showMode, so the contact's nickname replaces the displayName text that
        // showMode put in this view.
        tvActivityVidioName.setText(robotEntry.getNickName());

        // With no icon, the default avatar and a default blurred background are used. Otherwise
        // the icon is loaded twice: once as a 200 by 200 circular avatar, and once resized to the
        // screen below the status bar, center-cropped and blurred as the background. Either way
        // these loads come after showMode, so they replace the background drawable it set, and on
        // failure they fall back to the defaults.
        if (TextUtils.isEmpty(robotEntry.getIcon())) {
            Picasso.with(this).load(R.drawable.icon_moren_blue)
                    .resize(200, 200).centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue).into(activityVideoIcon);

            Picasso.with(this).load(R.drawable.pic_moren_blur_h)
                    .transform(new GaussianBlurTransformation())
                    .placeholder(R.drawable.pic_moren_blur_h)
                    .error(R.drawable.pic_moren_blur_h).into(activityVideoBg);
        } else {
            Picasso.with(this).load(robotEntry.getIcon()).resize(200, 200)
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue)
                    .transform(new CircleTransform()).centerCrop()
                    .into(activityVideoIcon);

            // The tag groups this activity's request so Picasso can pause or cancel it by tag.
            Picasso.with(this).load(robotEntry.getIcon())
                    .resize(CommonHelper.getScreenWidth(this), CommonHelper.getScreenHeightWithoutStatusBar(this))
                    .placeholder(R.drawable.pic_moren_blur_h)
                    .error(R.drawable.pic_moren_blur_h)
                    .centerCrop()
                    .transform(new GaussianBlurTransformation())
                    .tag(this)
                    .into(activityVideoBg);
        }

        // The listener is in place before the start or answer messages below are sent to
        // callHandler.
        listenCallState();
        // Puts the local preview surface above the remote one, so the preview stays visible over
        // the full-screen remote video.
        localSurfaceView.setZOrderMediaOverlay(true);
        localSurfaceView.setZOrderOnTop(true);

        if (!incomingCall) {
            // Both directions prepare a SoundPool with one stream on the ring channel and the same
            // out_calling clip. ACCEPTED later stops that stream through streamId.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundId = soundPool.load(this, R.raw.out_calling, 1);
            getResources().getString(R.string.Are_connected_to_each_other);
            // Outgoing calls send msgVideoCall and incoming calls send msgRenewTimeout to the
            // inherited callHandler, which carries out the call work.
            callHandler.sendEmptyMessage(msgVideoCall);
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundId = soundPool.load(this, R.raw.out_calling, 1);
            callHandler.sendEmptyMessage(msgRenewTimeout);
        }
        requestCameraPermission();
        // Aspect-fill scales the remote video to cover the whole surface and crops whatever
        // overflows.
        remoteSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // Hands both surfaces to the call manager, which renders the local camera and the remote
        // stream into them.
        EMClient.getInstance().callManager().setSurfaceView(localSurfaceView, remoteSurfaceView);
        videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();

        // A "switch_user" broadcast hangs up the same way the hang-up button does, but it leaves
        // hungUpByUser unchanged. DISCONNECTED therefore treats it as not user-initiated.
        switchUserReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hangUpConnected();
                KLog.d("挂断电话");
            }
        };
        // This is paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
        // never registered throws IllegalArgumentException. Only the app itself sends
        // "switch_user".
        registerInAppReceiver(switchUserReceiver, new IntentFilter("switch_user"));

        // Controls start visible. Because callConnected is false, no hide is scheduled until
        // ACCEPTED.
        controlsVisible = true;
        callConnected = false;
    }

    /**
     * Any pending hide is removed before a new one is posted, so only one is queued and each call
     * restarts the 10000 ms timer. For example, a tap at 0 s and another at 4 s hide the controls
     * at 14 s.
     */
    private void scheduleHideControls() {
        messageHandler.removeMessages(-1);
        messageHandler.sendEmptyMessageDelayed(-1, 10000);
    }

    /**
     * Only the button row and the chronometer are hidden. The video surfaces and the contact views
     * are left as they are.
     */
    private void hideControls() {
        activityVideoBtnContainer.setVisibility(View.INVISIBLE);
        activityVideoChronometer.setVisibility(View.INVISIBLE);
        controlsVisible = false;
    }

    private void showControls() {
        activityVideoBtnContainer.setVisibility(View.VISIBLE);
        activityVideoChronometer.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当视频通话暂停后返回时需要加载
        if (videoStarted) {
            try {
                // Any exception is ignored, so a failed resume leaves the screen running without
                // video.
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (Exception e) {
            }

        }


    }

    @Override
    protected void onDestroy() {
        messageHandler.removeMessages(5);
        CmdMessageHandler.getInstance();
        // This undoes the callActive set in onCreate.
        CmdMessageHandler.callActive = false;
        unregisterReceiver(switchUserReceiver);
        // The surface fields are dropped before super.onDestroy, so the finished activity no
        // longer holds them.
        localSurfaceView = null;
        remoteSurfaceView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Copies the duration shown on screen into the inherited callDurationText before
        // super.onBackPressed runs.
        callDurationText = activityVideoChronometer.getText().toString();
        super.onBackPressed();
    }

    /**
     * Created as a field on the main thread and bound to its looper, so messages from the
     * call-state listener are handled where views may be changed. -1 hides the controls, 1 to 4
     * select a mode, and any other value is ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:                                      //隐藏控制按钮
                    KLog.d("MODE_COVER_FLAG : -1");
                    // The check makes a late hide do nothing when a surface tap has already hidden
                    // the controls.
                    if (controlsVisible) {
                        hideControls();
                    }
                    break;
                case 1:
                    showMode(1);
                    break;
                case 2:
                    showMode(2);
                    break;
                case 3:
                    showMode(3);
                    // Mode 3 makes the local preview visible again, so it is pushed back above the
                    // remote surface.
                    localSurfaceView.setZOrderMediaOverlay(true);
                    localSurfaceView.setZOrderOnTop(true);
                    break;
                case 4:
                    showMode(4);             //接通电话，连接中
                    break;
                default:
                    break;
            }
        }
    };

    private void bindSurfaceViews() {
        localSurfaceView = (EMLocalSurfaceView) findViewById(R.id.local_surface);
        remoteSurfaceView = (EMOppositeSurfaceView) findViewById(R.id.opposite_surface);
        // The local preview is aspect-filled, like the remote view set in onCreate.
        localSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
    }

    /**
     * 监听通话状态
     */
    void listenCallState() {
        // Callbacks change views only through runOnUiThread or messageHandler. The one exception
        // is NETWORK_DISCONNECTED, which calls showNetworkError directly.
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                KLog.d("通话 ： callState ：" + callState + " : CallError : " + error + " : handupself : " + hungUpByUser);
                switch (callState) {
                    case CONNECTING:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                tvActivityVideoNotify.setText("正在连接中...");
                            }
                        });
                        break;
                    case CONNECTED:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String s;
                                if (incomingCall) {
                                    s = "邀请您进行视频聊天...";
                                } else {
                                    s = "正在等待对方接受邀请...";
                                    // Only the caller shows its own preview while waiting for the
                                    // other side.
                                    localSurfaceView.setVisibility(View.VISIBLE);
                                }
                                tvActivityVideoNotify.setText(s);
                            }
                        });
                        break;

                    case ACCEPTED:                              //接通
                        // endCallTask is removed here and again on DISCONNECTED, so it cannot run
                        // after the call has been answered or has ended.
                        callHandler.removeCallbacks(endCallTask);
                        // Mode 3 is requested here and again after the chronometer starts.
                        // showMode rebuilds from hideAllViews each time, so the second request
                        // gives the same layout.
                        messageHandler.sendEmptyMessage(3);                  //开始通话
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stops the ringing stream. A missing pool or a failing stop
                                    // is ignored.
                                    if (soundPool != null)
                                        soundPool.stop(streamId);
                                } catch (Exception e) {
                                }
                                // The controls are set to hide 10 s after acceptance, and
                                // callConnected from here on lets taps restart or toggle them.
                                scheduleHideControls();
                                callConnected = true;
                                if (handsFree) {
                                    turnSpeakerOn();
                                } else {
                                    turnSpeakerOff();
                                }
                                videoStarted = true;
                                activityVideoChronometer.setVisibility(View.VISIBLE);
                                // The chronometer counts from the moment of acceptance.
                                activityVideoChronometer.setBase(SystemClock.elapsedRealtime());
                                activityVideoChronometer.start();
                                currentOutcome = CallActivity.CallOutcome.NORMAL;
                                messageHandler.sendEmptyMessage(3);       //开始视频通话
                            }
                        });
                        break;

                    case ANSWERING:
                        // Mode 4 shows all three buttons, but in onClick only action 2, hang up,
                        // responds in this mode.
                        messageHandler.sendEmptyMessage(4);             //接通电话，连接中
                        break;


                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkUnstable();
                                activityVideoNetworkState.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA gets its own text. Any other error shows the
                                // generic network-unstable text.
                                if (error == CallError.ERROR_NO_DATA) {
                                    activityVideoNetworkState.setText(R.string.no_call_data);
                                } else {
                                    activityVideoNetworkState.setText(R.string.network_unstable);
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activityVideoNetworkState.setVisibility(View.INVISIBLE);
                                showNetworkNormal();
                            }
                        });
                        break;
                    case DISCONNECTED:      //挂断电话
                        // An incoming call shows a message only with ERROR_NONE after ANSWERING or
                        // ACCEPTED. For outgoing calls, REJECTED and ERROR_BUSY each have a
                        // message. With ERROR_NONE the last state picks offline, no response or
                        // call ended, and nothing is shown if the user hung up. For example, an
                        // outgoing call that reached CONNECTED and then ends with ERROR_NONE while
                        // hungUpByUser is false shows the offline message.
                        callHandler.removeCallbacks(endCallTask);

                        if (incomingCall) {
                            if (error == CallError.ERROR_NONE) {
                                if (lastCallState != CallState.CONNECTED) {
                                    if ((lastCallState == CallState.ANSWERING) || (lastCallState == CallState.ACCEPTED)) {
                                        //handupself 是否手动点击的挂断 即自己挂断
                                        if (!hungUpByUser) {
                                            showCallEndedMessage();
                                        } else {
                                            showMessage("通话结束");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (error == CallError.REJECTED) {
                                showCallRejectedMessage();
                            } else if (error == CallError.ERROR_BUSY) {
                                showOccupiedMessage();
                            } else if (error == CallError.ERROR_NONE) {

                                if (lastCallState == CallState.CONNECTED) {
                                    if (!hungUpByUser) {
                                        showOfflineMessage();
                                    }
                                } else if (lastCallState == CallState.CONNECTING) {

                                    if (!hungUpByUser) {
                                        showNoResponseMessage();
                                    }
                                } else if (lastCallState == CallState.ACCEPTED) {
                                    if (!hungUpByUser) {
                                        showCallEndedMessage();
                                    }
                                }
                            }
                        }
                        // finish runs for every DISCONNECTED, whichever message was shown or not.
                        finish();
                        break;
                    case NETWORK_DISCONNECTED:
                        showNetworkError();
                        break;
                    default:
                        break;
                }

                // Updated after the switch, so DISCONNECTED is compared against the state before
                // it. DISCONNECTED and the network states never overwrite this value.
                if ((callState == CallState.CONNECTING) || (callState == CallState.CONNECTED) || (callState == CallState.ANSWERING) || (callState == CallState.ACCEPTED)) {
                    lastCallState = callState;
                }

            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * 显示模式
     *
     * @param mode
     */
    private void showMode(int mode) {
        // onClick switches on callMode, so choosing a mode also fixes what the three action
        // buttons do.
        callMode = mode;
        // Every mode starts from all views hidden, so a mode shows only what its case makes
        // visible. Mode 0 and unlisted values leave everything hidden.
        hideAllViews();

        switch (mode) {
            case 0:
                Toast.makeText(MyVideoCallActivity.this, "mode is unknow", Toast.LENGTH_SHORT).show();
                break;
            case 1:                                           //呼出
                activityVideoBgLevel.setVisibility(View.VISIBLE);
                activityVideoBg.setVisibility(View.VISIBLE);
                activityVideoIcon.setVisibility(View.VISIBLE);
                tvActivityVidioName.setVisibility(View.VISIBLE);
                tvActivityVideoNotify.setVisibility(View.VISIBLE);
                btnActivityVideoAction2.setVisibility(View.VISIBLE);
                btnActivityVideoActionName2.setVisibility(View.VISIBLE);
                btnActivityVideoActionName2.setText(R.string.cancel);
                activityVideoBg.setImageResource(R.drawable.mom);
                tvActivityVideoNotify.setText(R.string.waiting_opposite);
                tvActivityVidioName.setText(displayName);
                btnActivityVideoAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                break;
            case 2:                                           //呼入
                activityVideoBg.setVisibility(View.VISIBLE);
                activityVideoBgLevel.setVisibility(View.VISIBLE);
                activityVideoIcon.setVisibility(View.VISIBLE);
                tvActivityVidioName.setVisibility(View.VISIBLE);
                tvActivityVideoNotify.setVisibility(View.VISIBLE);
                btnActivityVideoAction1.setVisibility(View.VISIBLE);
                btnActivityVideoActionName1.setVisibility(View.VISIBLE);
                btnActivityVideoAction3.setVisibility(View.VISIBLE);
                btnActivityVideoActionName3.setVisibility(View.VISIBLE);
                btnActivityVideoActionName1.setText(R.string.refuse);
                btnActivityVideoActionName3.setText(R.string.answer);
                activityVideoBg.setImageResource(R.drawable.daughter);
                tvActivityVideoNotify.setText(R.string.nvite_video);
                tvActivityVidioName.setText(displayName);
                btnActivityVideoAction1.setBackgroundResource(R.drawable.selector_call_hangup);
                btnActivityVideoAction3.setBackgroundResource(R.drawable.selector_call_accept);
                break;
            case 3:                                           //通话中
                btnActivityVideoAction1.setVisibility(View.VISIBLE);
                btnActivityVideoActionName1.setVisibility(View.VISIBLE);
                btnActivityVideoAction2.setVisibility(View.VISIBLE);
                btnActivityVideoActionName2.setVisibility(View.VISIBLE);
                btnActivityVideoAction3.setVisibility(View.VISIBLE);
                btnActivityVideoActionName3.setVisibility(View.VISIBLE);
                // hideAllViews never touches the local surface, so once it is shown here it stays
                // visible in later modes.
                localSurfaceView.setVisibility(View.VISIBLE);
                btnActivityVideoActionName1.setText(R.string.hf);
                btnActivityVideoActionName2.setText(R.string.hang_up);
                btnActivityVideoActionName3.setText(R.string.mute);
                btnActivityVideoAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                // The icons follow the current handsFree and muted flags, so going back to mode 3
                // or 4 keeps them in line with the audio state.
                if (handsFree) {
                    btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_pressed);
                } else {
                    btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_normal);
                }

                if (muted) {
                    btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_pressed);
                } else {
                    btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_normal);
                }

                break;
            case 4:                                           //接通电话，连接中
                // Unlike modes 1 and 2, activityVideoBgLevel stays hidden in this mode.
                activityVideoBg.setVisibility(View.VISIBLE);
                activityVideoIcon.setVisibility(View.VISIBLE);
                tvActivityVidioName.setVisibility(View.VISIBLE);
                tvActivityVideoNotify.setVisibility(View.VISIBLE);
                btnActivityVideoAction1.setVisibility(View.VISIBLE);
                btnActivityVideoActionName1.setVisibility(View.VISIBLE);
                btnActivityVideoAction2.setVisibility(View.VISIBLE);
                btnActivityVideoActionName2.setVisibility(View.VISIBLE);
                btnActivityVideoAction3.setVisibility(View.VISIBLE);
                btnActivityVideoActionName3.setVisibility(View.VISIBLE);

                btnActivityVideoActionName1.setText(R.string.hf);
                btnActivityVideoActionName2.setText(R.string.hang_up);
                btnActivityVideoActionName3.setText(R.string.mute);

                btnActivityVideoAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                if (handsFree) {
                    btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_pressed);
                } else {
                    btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_normal);
                }

                if (muted) {
                    btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_pressed);
                } else {
                    btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_normal);
                }
                tvActivityVideoNotify.setText(R.string.answering);
                break;
        }
    }

    /**
     * 隐藏所有的View
     */
    private void hideAllViews() {
        // The local surface, the button container and the chronometer are not touched here, so
        // their visibility carries over between modes.
        activityVideoBg.setVisibility(View.INVISIBLE);
        activityVideoIcon.setVisibility(View.INVISIBLE);
        tvActivityVidioName.setVisibility(View.INVISIBLE);
        tvActivityVideoNotify.setVisibility(View.INVISIBLE);
        btnActivityVideoAction1.setVisibility(View.INVISIBLE);
        btnActivityVideoActionName1.setVisibility(View.INVISIBLE);
        btnActivityVideoAction2.setVisibility(View.INVISIBLE);
        btnActivityVideoActionName2.setVisibility(View.INVISIBLE);
        btnActivityVideoAction3.setVisibility(View.INVISIBLE);
        btnActivityVideoActionName3.setVisibility(View.INVISIBLE);
        activityVideoBgLevel.setVisibility(View.INVISIBLE);

    }

    /**
     * Mode 2: action 1 sets hungUpByUser and sends msgReject, and action 3 sends msgAnswer. Mode 1:
     * action 2 cancels. Modes 3 and 4: action 2 hangs up. Mode 3 only: action 1 toggles hands-free
     * and action 3 toggles mute. Any other combination does nothing.
     */
    @OnClick({R.id.btn_activity_video_action_1, R.id.btn_activity_video_action_2, R.id.btn_activity_video_action_3,R.id.opposite_surface})
    public void onClick(View view) {
        // While the call is connected and the controls are showing, any tap on these views
        // restarts the 10 s hide timer.
        if(controlsVisible&&callConnected){
            scheduleHideControls();
        }
        switch (view.getId()) {
            case R.id.opposite_surface:
                if(callConnected){
                    // If the controls are visible, the timer was just restarted above.
                    // hideControls then clears controlsVisible, so that later -1 message does
                    // nothing.
                    if(controlsVisible){
                        hideControls();
                    }else{
                        showControls();
                        scheduleHideControls();
                    }
                }
                break;
            case R.id.btn_activity_video_action_1:
                switch (callMode) {
                    case 3:
                        toggleHandsFree();
                        break;
                    case 2:
                        hungUpByUser = true;
                        rejectCall();
                        break;
                }
                break;

            case R.id.btn_activity_video_action_2:
                switch (callMode) {
                    case 1:
                        hungUpByUser = true;
                        cancelOutgoingCall();
                        break;
                    case 3:
                    case 4:
                        hungUpByUser = true;
                        hangUpConnected();
                        break;
                }
                break;
            case R.id.btn_activity_video_action_3:
                switch (callMode) {
                    case 2:
                        acceptCall();
                        break;
                    case 3:
                        toggleMute();
                        break;
                }
                break;
        }
    }

    private void rejectCall() {
        // The reject, answer and end-call work happens in the inherited callHandler when it
        // receives these message codes.
        callHandler.sendEmptyMessage(msgReject);
    }

    private void acceptCall() {
        callHandler.sendEmptyMessage(msgAnswer);
    }

    /**
     * This also cancels the pending hide, so the controls are not hidden during hang-up. It is
     * otherwise the same as cancelOutgoingCall, and it is also used by the switch_user receiver.
     */
    private void hangUpConnected() {
        messageHandler.removeMessages(-1);
        callHandler.sendEmptyMessage(msgEndCall);
    }

    private void cancelOutgoingCall() {
        callHandler.sendEmptyMessage(msgEndCall);
    }

    private void toggleHandsFree() {
        // The speaker and icon are switched according to the old value, and only then is the flag
        // flipped.
        if (handsFree) {
            turnSpeakerOff();
            btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_normal);
        } else {
            turnSpeakerOn();
            btnActivityVideoAction1.setBackgroundResource(R.drawable.hf_pressed);
        }
        handsFree = !handsFree;
    }

    private void toggleMute() {
        if (muted) {
            // A HyphenateException is printed, and the icon and muted flag still change
            // afterwards.
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_normal);
        } else {
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            btnActivityVideoAction3.setBackgroundResource(R.drawable.mute_pressed);
        }
        muted = !muted;
    }
}
