/*
 * Runs the voice call screen for both incoming and outgoing calls, on top of CallActivity's
 * callHandler, sound and permission members. onCreate() reads the intent, picks the first screen
 * through initCallMode(), registers a call state listener, and sends either msgVoiceCall or
 * msgRenewTimeout to callHandler. The listener turns call states into screen changes: ANSWERING
 * and ACCEPTED go through uiHandler into showCallState(), which sets uiMode. DISCONNECTED picks an
 * end message from the error and the last recorded state, then finishes. onClick() reads uiMode to
 * decide what each button does, and the hungUpByUser flag it sets later changes which end message
 * appears.
 */
package com.obtelix.moassionclient.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.CmdMessageHandler;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.obtelix.moassionclient.nativeclass.GaussianBlurTransformation;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.widget.MyChronometer;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.UUID;

/**
 * 语音通话
 */

public class MyVoiceCallActivity extends CallActivity {
    @BindView(R.id.activity_voice_bg)
    ImageView activityVoiceBg;
    @BindView(R.id.activity_voice_icon)
    ImageView activityVoiceIcon;
    @BindView(R.id.tv_activity_voice_name)
    TextView tvActivityVoiceName;
    @BindView(R.id.tv_activity_voice_notify)
    TextView tvActivityVoiceNotify;
    @BindView(R.id.activity_voice_chronometer)
    MyChronometer activityVoiceChronometer;
    @BindView(R.id.btn_activity_voice_action_1)
    Button btnActivityVoiceAction1;
    @BindView(R.id.btn_activity_voice_action_name_1)
    TextView btnActivityVoiceActionName1;
    @BindView(R.id.btn_activity_voice_action_2)
    Button btnActivityVoiceAction2;
    @BindView(R.id.btn_activity_voice_action_name_2)
    TextView btnActivityVoiceActionName2;
    @BindView(R.id.btn_activity_voice_action_3)
    Button btnActivityVoiceAction3;
    @BindView(R.id.btn_activity_voice_action_name_3)
    TextView btnActivityVoiceActionName3;
    @BindView(R.id.activity_voice_btncontainer)
    PercentLinearLayout activityVoiceBtncontainer;
    @BindView(R.id.activity_voice_network_state)
    TextView activityVoiceNetworkState;
    /**
     * These two flags mirror the speaker and mute settings, so showCallState() can redraw the
     * action buttons with matching icons whenever mode 3 or 4 is shown.
     */
    private boolean handsFreeOn = false;
    private boolean muted = false;    // 静音标志


    protected int pendingState = 0;

    private boolean started = false;

    /**
     * Holds the mode last passed to showCallState(): 1 outgoing, 2 incoming ringing, 3 in call, 4
     * answering. onClick() dispatches on it.
     */
    private int uiMode;    // 当前界面状态
    private String connectingText;
    private String calleeName;
    /**
     * Only CONNECTING, CONNECTED, ANSWERING and ACCEPTED are recorded, and only after each
     * callback's switch. DISCONNECTED handling therefore sees the state the call reached before it
     * ended. The field starts null.
     */
    private EMCallStateChangeListener.CallState lastCallState;

    /**
     * Turns message codes 1 to 4 into showCallState() with the same mode, so call state callbacks
     * can change the screen through this handler. Any other code is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showCallState(1); // 外呼界面
                    break;
                case 2:
                    showCallState(2); // 来电界面
                    break;
                case 3:
                    showCallState(3); // 通话中界面
                    break;
                case 4:
                    showCallState(4); // 正在接听界面
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call_second);
        // Must follow setContentView, since it looks up views in the layout just set. Every view
        // field used below depends on it.
        ButterKnife.bind(this);
        // Cleared before the listener is registered, since DISCONNECTED handling reads it to tell
        // a local hang-up from a remote one.
        this.hungUpByUser = false;
        // 通话界面打开期间置为 true


        CmdMessageHandler.getInstance().callActive = true;
        pendingState = 0;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持常亮
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 键盘锁
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  // 屏幕之上
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); // 点亮屏幕
        // The listener is registered before callHandler gets its first message, so state changes
        // from the call that message starts are caught.
        this.listenCallState();
        // A new random id is made each time this screen is created.
        this.callId = UUID.randomUUID().toString();
        // Must run before the incomingCall branch below, because it is what reads that flag from
        // the intent. It also runs before the nickname and the Picasso loads, so their results
        // overwrite the name and background set by showCallState().
        this.initCallMode();
        // The intent must carry a RobotEntry under "entry". Without it, the getEasemobUsername()
        // call below throws a NullPointerException.
        this.robotEntry = (RobotEntry) this.getIntent().getSerializableExtra("entry");
        this.callType = this.getIntent().getStringExtra("type");
        this.username = this.robotEntry.getEasemobUsername();
        this.tvActivityVoiceName.setText(this.robotEntry.getNickName());
        // Both branches load the same ringing sound into a one-stream SoundPool on the ring
        // stream. Only the outgoing branch sets connectingText and sends msgVoiceCall; an incoming
        // call sends msgRenewTimeout instead.
        if (!incomingCall) { // 用户发起通话时
            this.soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0); // 外呼声音
            this.soundId = this.soundPool.load(this, R.raw.out_calling, 1);
            this.connectingText = getResources().getString(R.string.Are_connected_to_each_other);
            this.tvActivityVoiceNotify.setText(this.connectingText);
            this.callHandler.sendEmptyMessage(msgVoiceCall);
        } else { // 接受通话
            this.soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0); // 外呼声音
            this.soundId = this.soundPool.load(this, R.raw.out_calling, 1);
            this.callHandler.sendEmptyMessage(msgRenewTimeout);
        }
        // With no icon URL, local default images fill both views. Otherwise the same URL is loaded
        // twice: once resized to the screen size without the status bar and blurred, for the
        // background, and once cropped to a 200 by 200 circle, for the avatar. The placeholder and
        // error images keep both views filled while loading or after a failure.
        if (TextUtils.isEmpty(this.robotEntry.getIcon())) {
            Picasso.with(this).load(R.drawable.pic_moren_blur_v).transform(new GaussianBlurTransformation()).placeholder(R.drawable.pic_moren_blur_v).error(R.drawable.pic_moren_blur_v).into(this.activityVoiceBg);
            Picasso.with(this).load(R.drawable.icon_moren_blue).resize(200, 200).placeholder(R.drawable.icon_moren_blue).error(R.drawable.icon_moren_blue).transform(new CircleTransform()).centerCrop().into(this.activityVoiceIcon);
        } else {
            Picasso.with(this).load(this.robotEntry.getIcon()).resize(CommonHelper.getScreenWidth(this), CommonHelper.getScreenHeightWithoutStatusBar(this)).placeholder(R.drawable.pic_moren_blur_v).error(R.drawable.pic_moren_blur_v).centerInside().transform(new GaussianBlurTransformation()).into(this.activityVoiceBg);
            Picasso.with(this).load(this.robotEntry.getIcon()).resize(200, 200).placeholder(R.drawable.icon_moren_blue).error(R.drawable.icon_moren_blue).transform(new CircleTransform()).centerCrop().into(this.activityVoiceIcon);
        }
        this.requestMicPermission();

    }

    /**
     * Builds the one call state listener, keeps it in callStateListener and registers it with the
     * call manager. View updates go through runOnUiThread so they happen on the UI thread,
     * whatever thread delivers the callback.
     */
    void listenCallState() {
        this.callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                KLog.d("通话 ： callState ：" + callState + " : CallError : " + error + " : handupself : " + hungUpByUser);

                switch (callState) {
                    case CONNECTING:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvActivityVoiceNotify.setText(connectingText);
                            }
                        });
                        break;

                    case CONNECTED:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The called side keeps the invitation text at CONNECTED, while
                                // the caller sees the connected message.
                                String callConfirmText = incomingCall ? "邀请您进行语音聊天..." : getResources().getString(R.string.have_connected_with);
                                tvActivityVoiceNotify.setText(callConfirmText);
                            }
                        });

                        break;

                    case ACCEPTED:

                        // Switches to the in-call screen through uiHandler. It also removes any
                        // pending endCallTask from callHandler so that task no longer runs once
                        // the call is accepted.
                        uiHandler.sendEmptyMessage(3);
                        callHandler.removeCallbacks(endCallTask);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stopping the ring stream may fail. Any exception is ignored so
                                // the rest of the accept handling still runs.
                                try {
                                    if (soundPool != null)
                                        soundPool.stop(streamId);
                                } catch (Exception e) {
                                }

                                if (!handsFreeOn) {
                                    turnSpeakerOff();
                                }
                                tvActivityVoiceNotify.setVisibility(View.GONE);

                                activityVoiceChronometer.setVisibility(View.VISIBLE);
                                // The chronometer counts from this moment, so the shown duration
                                // measures time since the call was accepted, not since dialing.
                                activityVoiceChronometer.setBase(SystemClock.elapsedRealtime());
                                activityVoiceChronometer.start();
                                String callPromptText = getResources().getString(R.string.In_the_call);
                                tvActivityVoiceNotify.setText(callPromptText);
                                // currentOutcome is set only here in this class, when the call is
                                // accepted.
                                currentOutcome = CallOutcome.NORMAL;

                            }
                        });
                        break;

                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkUnstable();
                                activityVoiceNetworkState.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA shows its own no-data text, and any other error in
                                // this state shows the general unstable-network text.
                                // hideAllViews() does not touch this label, so it stays visible
                                // across later mode changes.
                                if (error == CallError.ERROR_NO_DATA) {
                                    activityVoiceNetworkState.setText(R.string.no_call_data);
                                } else {
                                    activityVoiceNetworkState.setText(R.string.network_unstable);
                                }
                            }
                        });

                        break;

                    case ANSWERING:

                        uiHandler.sendEmptyMessage(4);
                        break;
                    case DISCONNECTED:
                        // Any pending endCallTask is dropped first, since this case always ends by
                        // finishing the screen.
                        callHandler.removeCallbacks(endCallTask);

                        // For an incoming call, a message appears only after a clean ERROR_NONE
                        // end following ANSWERING or ACCEPTED. Example: a remote hang-up after
                        // ACCEPTED shows showCallEndedMessage(), and the same after the user
                        // tapped hang up shows the plain ended text. Any error, a last state of
                        // CONNECTED, or no recorded state shows nothing.
                        if (incomingCall) {
                            if (error != CallError.ERROR_NONE || lastCallState == CallState.CONNECTED) {
                                // 如果不是正常的通话挂机, 或者 已经是通话状态才会  走后面流程//
                            } else {
                                if (lastCallState == CallState.ANSWERING || lastCallState == CallState.ACCEPTED) {
                                    if (!hungUpByUser) {
                                        // 主动挂机不进这里
                                        showCallEndedMessage();
                                    } else {
                                        showMessage("通话结束");
                                    }
                                }
                            }
                        } else {

                            // For an outgoing call, REJECTED and ERROR_BUSY get their own messages
                            // whatever the last state was. With ERROR_NONE the last state decides:
                            // CONNECTING followed by a remote disconnect shows
                            // showOfflineMessage(), and CONNECTED shows showNoResponseMessage(). A
                            // user hang-up suppresses those two and turns the ACCEPTED case into
                            // the plain ended text. Other errors show nothing.
                            if (error == CallError.REJECTED) {
                                showCallRejectedMessage();
                            } else if (error == CallError.ERROR_BUSY) {
                                showOccupiedMessage();
                            } else if (error == CallError.ERROR_NONE) {
                                if (lastCallState == CallState.CONNECTED) {
                                    if (!hungUpByUser) {
                                        showNoResponseMessage();
                                    }
                                } else if (lastCallState == CallState.CONNECTING) {
                                    if (!hungUpByUser) {
                                        showOfflineMessage();
                                    }
                                } else if (lastCallState == CallState.ACCEPTED) {
                                    if (!hungUpByUser) {
                                        showCallEndedMessage();
                                    } else {
                                        showMessage("通话结束");
                                    }
                                }
                            }
                        }
                        // Every DISCONNECTED closes the screen, whether or not a message was
                        // shown.
                        finish();
                        break;

                    default:
                        break;
                }
                // This runs after the switch, so the DISCONNECTED case above still sees the
                // previous state. DISCONNECTED and NETWORK_UNSTABLE never overwrite it.
                if (callState == CallState.CONNECTING || callState == CallState.CONNECTED || callState == CallState.ANSWERING || callState == CallState.ACCEPTED) {
                    lastCallState = callState;
                }
            }
        };

        EMClient.getInstance().callManager().addCallStateChangeListener(this.callStateListener);
    }

    @OnClick({R.id.btn_activity_voice_action_1, R.id.btn_activity_voice_action_2, R.id.btn_activity_voice_action_3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_voice_action_1:
                switch (uiMode) {
                    case 2: // 等待用户反应
                        // hungUpByUser is set before the hang-up, so the DISCONNECTED callback can
                        // tell a local hang-up from a remote one.
                        hungUpByUser = true;
                        rejectCall();
                        break;

                    case 3: // 正在通话中
                        toggleHandsFree();
                        break;

                }
                break;
            case R.id.btn_activity_voice_action_2:
                // Ending an outgoing call and ending a connected or answering call send the same
                // message, msgEndCall.
                switch (uiMode) {

                    case 1: // 外呼进行中
                        hungUpByUser = true;
                        cancelOutgoingCall();
                        break;

                    case 3: // 正在通话中
                    case 4: // 正在接听
                        hungUpByUser = true;
                        hangUpConnected();
                        break;

                }
                break;
            case R.id.btn_activity_voice_action_3:
                switch (uiMode) {

                    case 2: // 被叫接听
                        acceptCall();
                        break;
                    case 3: // 通话中
                        toggleMute();
                        break;
                }
                break;

        }
    }

    /**
     * 根据是否来电设置初始界面
     */
    private void initCallMode() {
        // A missing "isComingCall" extra counts as an outgoing call and gives mode 1; true gives
        // mode 2.
        this.incomingCall = this.getIntent().getBooleanExtra("isComingCall", false);
        int initMode;
        if (this.incomingCall) {
            initMode = 2; // 被叫接听
        } else {
            initMode = 1;
        }
        this.showCallState(initMode);
        switch (initMode) {
            case 2:

                break;
        }
    }

    /**
     * hideAllViews() runs first, so each mode only has to show its own views. The chronometer, the
     * network label and the button container are not in that set and keep whatever visibility they
     * had.
     */
    private void showCallState(int mode) {
        this.uiMode = mode;
        this.hideAllViews();
        switch (mode) {
            // Mode 1 shows only button 2, labelled cancel.
            case 1: // 外呼状态
                this.activityVoiceBg.setVisibility(View.VISIBLE);
                this.activityVoiceIcon.setVisibility(View.VISIBLE);
                this.tvActivityVoiceName.setVisibility(View.VISIBLE);
                this.tvActivityVoiceNotify.setVisibility(View.VISIBLE);

                this.btnActivityVoiceAction2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                this.btnActivityVoiceActionName2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName2.setText(R.string.cancel);

                this.activityVoiceBg.setImageResource(R.drawable.mom);
                this.tvActivityVoiceName.setText(calleeName);

                break;

            // Mode 2 shows buttons 1 and 3 as refuse and answer. Button 2 stays hidden.
            case 2: // 来电
                this.activityVoiceBg.setVisibility(View.VISIBLE);
                this.activityVoiceIcon.setVisibility(View.VISIBLE);
                this.tvActivityVoiceName.setVisibility(View.VISIBLE);
                this.tvActivityVoiceNotify.setVisibility(View.VISIBLE);

                this.btnActivityVoiceAction1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction3.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName3.setVisibility(View.VISIBLE);

                this.btnActivityVoiceActionName1.setText(R.string.refuse);
                this.btnActivityVoiceActionName3.setText(R.string.answer);

                this.activityVoiceBg.setImageResource(R.drawable.daughter);
                this.tvActivityVoiceNotify.setText("邀请您进行语音聊天...");
                this.tvActivityVoiceName.setText(this.calleeName);

                this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.selector_call_hangup);
                this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.selector_call_accept);

                break;

            // Modes 3 and 4 both show all three buttons as hands-free, hang up and mute. Their
            // icons come from handsFreeOn and muted, so the current settings survive a redraw.
            // Mode 4 differs only in setting the answering text.
            case 3: // 通话中
                this.activityVoiceBg.setVisibility(View.VISIBLE);
                this.activityVoiceIcon.setVisibility(View.VISIBLE);
                this.tvActivityVoiceName.setVisibility(View.VISIBLE);
                this.tvActivityVoiceNotify.setVisibility(View.VISIBLE);

                this.btnActivityVoiceAction1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction3.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName3.setVisibility(View.VISIBLE);

                this.btnActivityVoiceActionName1.setText(R.string.hf);
                this.btnActivityVoiceActionName2.setText(R.string.hang_up);
                this.btnActivityVoiceActionName3.setText(R.string.mute);

                // 同步 免提 和  静音的状态
                if (this.handsFreeOn) {
                    this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_pressed);
                } else {
                    this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_normal);
                }
                this.btnActivityVoiceAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                if (this.muted) {
                    this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_pressed);
                } else {
                    this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_normal);
                }
                break;
            case 4: // 正在接听


                this.activityVoiceBg.setVisibility(View.VISIBLE);
                this.activityVoiceIcon.setVisibility(View.VISIBLE);
                this.tvActivityVoiceName.setVisibility(View.VISIBLE);
                this.tvActivityVoiceNotify.setVisibility(View.VISIBLE);

                this.btnActivityVoiceAction1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName1.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName2.setVisibility(View.VISIBLE);
                this.btnActivityVoiceAction3.setVisibility(View.VISIBLE);
                this.btnActivityVoiceActionName3.setVisibility(View.VISIBLE);

                this.btnActivityVoiceActionName1.setText(R.string.hf);
                this.btnActivityVoiceActionName2.setText(R.string.hang_up);
                this.btnActivityVoiceActionName3.setText(R.string.mute);

                // 同步 免提 和  静音的状态
                if (this.handsFreeOn) {
                    this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_pressed);
                } else {
                    this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_normal);
                }
                this.btnActivityVoiceAction2.setBackgroundResource(R.drawable.selector_call_hangup);
                if (this.muted) {
                    this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_pressed);
                } else {
                    this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_normal);
                }
                this.tvActivityVoiceNotify.setText(R.string.answering);

                break;
        }

    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's space, so the visible buttons stay in
     * the same places from mode to mode.
     */
    private void hideAllViews() {
        this.activityVoiceBg.setVisibility(View.INVISIBLE);
        this.activityVoiceIcon.setVisibility(View.INVISIBLE);
        this.tvActivityVoiceName.setVisibility(View.INVISIBLE);
        this.tvActivityVoiceNotify.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceAction1.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceActionName1.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceAction2.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceActionName2.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceAction3.setVisibility(View.INVISIBLE);
        this.btnActivityVoiceActionName3.setVisibility(View.INVISIBLE);
    }

    /**
     * Called after reject and hang-up so further taps cannot send more callHandler messages while
     * the call ends. The buttons stay disabled until the screen finishes on DISCONNECTED.
     */
    private void disableButtons() {
        this.btnActivityVoiceAction1.setEnabled(false);
        this.btnActivityVoiceAction2.setEnabled(false);
        this.btnActivityVoiceAction3.setEnabled(false);
    }

    /**
     * Sends msgReject. onClick() has already set hungUpByUser before this runs.
     */
    private void rejectCall() {
        this.callHandler.sendEmptyMessage(msgReject);
        this.disableButtons();
        this.tvActivityVoiceNotify.setText(this.getResources().getString(R.string.hanging_up));

    }

    /**
     * Only sends msgAnswer. The screen moves on later, when the ANSWERING and ACCEPTED callbacks
     * arrive through uiHandler.
     */
    private void acceptCall() {
        this.callHandler.sendEmptyMessage(msgAnswer);
    }

    /**
     * Used for modes 3 and 4. The message is sent before the buttons are disabled.
     */
    private void hangUpConnected() {
        this.callHandler.sendEmptyMessage(msgEndCall);
        this.tvActivityVoiceNotify.setText(this.getResources().getString(R.string.hanging_up));
        this.disableButtons();
    }

    /**
     * Try to cancel an outgoing call
     */
    private void cancelOutgoingCall() {
        this.callHandler.sendEmptyMessage(msgEndCall);
        this.tvActivityVoiceNotify.setText(this.getResources().getString(R.string.hanging_up));
        this.disableButtons();
    }

    /**
     * Chooses the speaker call and the icon from the old flag, then flips it. For example, with
     * handsFreeOn false the speaker turns on, the pressed icon shows, and the flag becomes true.
     */
    private void toggleHandsFree() {
        if (this.handsFreeOn) {
            turnSpeakerOff();
            this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_normal);
        } else {
            turnSpeakerOn();
            this.btnActivityVoiceAction1.setBackgroundResource(R.drawable.hf_pressed);
        }
        this.handsFreeOn = !this.handsFreeOn;
    }

    /**
     * Pauses or resumes voice transfer through the call manager according to the old flag. A
     * HyphenateException is only printed, and the icon and the muted flag change either way.
     */
    private void toggleMute() {
        if (this.muted) {
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_normal);
        } else {
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            this.btnActivityVoiceAction3.setBackgroundResource(R.drawable.mute_pressed);
        }
        this.muted = !this.muted;
    }

    /**
     * Only message 4 is removed from uiHandler. callActive is cleared after super.onDestroy(),
     * undoing the true value set in onCreate().
     */
    @Override
    protected void onDestroy() {
        uiHandler.removeMessages(4);
        super.onDestroy();
        CmdMessageHandler.getInstance().callActive = false;
    }

    /**
     * super is not called, so the back key never closes this screen. It only stores the
     * chronometer's current text in callDurationText.
     */
    @Override
    public void onBackPressed() {
        this.callDurationText = this.activityVoiceChronometer.getText().toString();
    }

}
