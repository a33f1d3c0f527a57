/*
 * Runs an outgoing video call to a robot as a watch screen with a blurred backdrop, avatar and a
 * button overlay. onCreate registers a broadcast receiver that closes the screen and binds the
 * views. When a RobotEntry row matches the stored robot serial, it also sets up the call: a new
 * call id, the callee taken from the "entry" extra, a state listener, a ringing sound, the video
 * surfaces, and a msgVideoCall message posted to callHandler. Call-state events drive watchHandler
 * messages, which set watchState and redraw through updateWatchState. watchHandler also hides the
 * buttons 10 seconds after resetHideTimer. Each close path goes through finish, which posts
 * msgEndCall.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.CmdMessageHandler;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.obtelix.moassionclient.nativeclass.GaussianBlurTransformation;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.PrefsUtil;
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

import org.litepal.crud.DataSupport;

public class MyWatchCallActivity extends CallActivity {
    @BindView(R.id.opposite_surface)
    EMOppositeSurfaceView oppositeSurface;
    @BindView(R.id.local_surface)
    EMLocalSurfaceView localSurface;
    @BindView(R.id.activity_watch_bg)
    ImageView activityWatchBg;
    @BindView(R.id.tv_activity_control_shakehead)
    TextView tvActivityControlShakehead;
    @BindView(R.id.control_shakehead_up)
    Button controlShakeheadUp;
    @BindView(R.id.control_shakehead_down)
    Button controlShakeheadDown;
    @BindView(R.id.control_shakehead_left)
    Button controlShakeheadLeft;
    @BindView(R.id.control_shakehead_right)
    Button controlShakeheadRight;
    @BindView(R.id.tv_activity_control_walk)
    TextView tvActivityControlWalk;
    @BindView(R.id.control_walk_up)
    Button controlWalkUp;
    @BindView(R.id.control_walk_bottom)
    Button controlWalkBottom;
    @BindView(R.id.control_walk_left)
    Button controlWalkLeft;
    @BindView(R.id.control_walk_down)
    Button controlWalkDown;
    @BindView(R.id.activity_watch_control_container)
    PercentLinearLayout activityWatchControlContainer;
    @BindView(R.id.activity_watch_close)
    Button activityWatchClose;
    @BindView(R.id.activity_watch_hf)
    Button activityWatchHf;
    @BindView(R.id.activity_watch_control)
    Button activityWatchControl;
    @BindView(R.id.activity_watch_network_state)
    TextView activityWatchNetworkState;
    @BindView(R.id.activity_watch_bg_level)
    View activityWatchBgLevel;
    @BindView(R.id.activity_watch_icon)
    ImageView activityWatchIcon;
    @BindView(R.id.tv_activity_watch_notify)
    TextView tvActivityWatchNotify;
    @BindView(R.id.tv_activity_watch_name)
    TextView tvActivityWatchName;

    /**
     * The three state values also serve as watchHandler message codes, so sending WATCH_STATE_X to
     * watchHandler stores X in watchState and redraws.
     */
    private static final int WATCH_STATE_READY = 1;
    private static final int WATCH_STATE_STREAMING_UP = 2;
    private static final int WATCH_STATE_STREAMING = 3;
    /**
     * Written only in onCreate and on watchHandler, which runs on the main thread.
     */
    private int watchState;
    /**
     * Negative, so it cannot collide with the three state codes handled in the same switch.
     */
    private static final int WHAT_DISMISS_CONTROL = -1;

    /**
     * Updated only for CONNECTING, CONNECTED, ANSWERING and ACCEPTED, so at DISCONNECTED it holds
     * the last of these states the call reached.
     */
    private EMCallStateChangeListener.CallState lastCallState;

    private EMCallManager.EMVideoCallHelper videoCallHelper;

    /**
     * Mirrors whether the speaker is on; the hf button flips it after switching the speaker, and
     * acceptance sets it true alongside turnSpeakerOn.
     */
    private boolean handsFreeOn = false;

    /**
     * True while the movement pad opened by the control button is showing; the first press shows
     * the pad and the second hides it.
     */
    private boolean controlPanelShown;

    /**
     * Becomes true once the call is accepted, from then on onResume resumes video transfer.
     */
    private boolean videoTransferPaused;

    /**
     * Created during activity construction on the main thread, so its messages run there; this
     * lets the SDK callback thread change views by sending messages here.
     */
    private Handler watchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DISMISS_CONTROL:
                    hideControls();
                    break;
                case WATCH_STATE_READY:
                    watchState = WATCH_STATE_READY;
                    break;
                case WATCH_STATE_STREAMING:
                    watchState = WATCH_STATE_STREAMING;
                    break;
                case WATCH_STATE_STREAMING_UP:
                    watchState = WATCH_STATE_STREAMING_UP;
                    // STREAMING_UP resets the overlay to its in-call look: pad closed, control
                    // button normal, hf shown as pressed, and the connecting avatar, name and
                    // notice removed.
                    controlPanelShown = false;
                    activityWatchControl.setBackgroundResource(R.drawable.control_normal);
                    activityWatchControlContainer.setVisibility(View.INVISIBLE);
                    activityWatchHf.setBackgroundResource(R.drawable.watch_hf_pressed);
                    activityWatchBgLevel.setVisibility(View.GONE);
                    activityWatchIcon.setVisibility(View.GONE);
                    tvActivityWatchNotify.setVisibility(View.GONE);
                    tvActivityWatchName.setVisibility(View.GONE);
                    handsFreeOn = true;
                    break;
            }
            // Runs after every message, including WHAT_DISMISS_CONTROL with watchState unchanged;
            // a pad shown by the control button, which redraws without storing watchState, is
            // hidden again by this redraw.
            updateWatchState(watchState);
        }
    };

    /**
     * Set true just before finish by the close button and by the close broadcast.
     */
    private boolean closeRequested;

    /**
     * Kept so onDestroy can unregister it.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * True while the hf and close buttons are shown; a tap on the remote video toggles it.
     */
    private boolean overlayVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because a new activity instance starts with no close request.
        closeRequested = false;
        IntentFilter filter = new IntentFilter();
        // Either action closes this screen the same way.
        filter.addAction("switch_user");
        filter.addAction("kill_activity_watch");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Shows a short toast and cancels any pending auto-hide before finishing, so no
                // hide message arrives after the screen closes.
                Toast.makeText(context, "关闭监控", Toast.LENGTH_SHORT).show();
                closeRequested = true;
                watchHandler.removeMessages(WHAT_DISMISS_CONTROL);
                finish();
            }
        };
        // Only the app itself sends these.
        registerInAppReceiver(closeReceiver, filter);
        // The layout must be set before ButterKnife.bind, which looks its views up in the content
        // view.
        setContentView(R.layout.activity_my_watch_call);
        ButterKnife.bind(this);
        // robotEntry is filled from the same "entry" extra that is read again below.
        robotEntry = (RobotEntry) getIntent().getSerializableExtra("entry");

        // Looks up a stored robot whose sn equals the saved "robot_sn" preference; with no match,
        // the screen keeps its bound views but starts no call and never sets overlayVisible.
        if (DataSupport.where("sn=?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class) != null) {
            // The control button is hidden unless isUnsupportedRobot returns true; showControls
            // uses the same check before revealing it.
            if (!CommonHelper.isUnsupportedRobot(this))
                activityWatchControl.setVisibility(View.INVISIBLE);
            CmdMessageHandler.getInstance();
            // Raised for the life of this screen and lowered again in onDestroy.
            CmdMessageHandler.watchCallActive = true;
            counter = 1;
            // Turns the screen on, shows over the lock screen, dismisses the keyguard and keeps
            // the screen on for as long as this window is up.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Each watch screen gets a fresh random call id.
            callId = UUID.randomUUID().toString();

            incomingCall = false;

            // The intent must carry a RobotEntry under "entry", or the getEasemobUsername call
            // below throws; "type" supplies callType.
            RobotEntry entry = (RobotEntry) getIntent().getSerializableExtra("entry");
            callType = getIntent().getStringExtra("type");

            username = entry.getEasemobUsername();

            // The state listener is registered before msgVideoCall is posted, so events from the
            // call's start reach it.
            listenCallState();

            // One stream at most on the ring stream; load is asynchronous, and the resulting
            // streamId is stopped when the call is accepted.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundId = soundPool.load(this, R.raw.out_calling, 1);

            getResources().getString(R.string.Are_connected_to_each_other);
            // The surfaces are handed to the call manager before the call is requested, so local
            // and remote video have views to render into.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

            // Aspect fill makes the remote video cover the whole view, cropping whatever
            // overflows.
            oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);

            // Queued on callHandler rather than run inline.
            callHandler.sendEmptyMessage(msgVideoCall);

            videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();
            controlPanelShown = false;
            // Starts in READY: the blurred background is shown and the movement pad hidden.
            watchState = WATCH_STATE_READY;
            updateWatchState(watchState);
            tvActivityWatchName.setText(entry.getNickName());
            tvActivityWatchNotify.setText("正在连接机器人...");
            // With no icon URL, the bundled default images are blurred for the backdrop and
            // circled for the avatar; otherwise the URL is used, and the same drawables serve as
            // placeholder and error images.
            if (TextUtils.isEmpty(entry.getIcon())) {
                Picasso.with(this)
                        .load(R.drawable.pic_moren_blur_h)
                        .transform(new GaussianBlurTransformation())
                        .placeholder(R.drawable.pic_moren_blur_h)
                        .error(R.drawable.pic_moren_blur_h)
                        .into(activityWatchBg);
                Picasso.with(this)
                        .load(R.drawable.icon_moren_blue)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.icon_moren_blue)
                        .error(R.drawable.icon_moren_blue)
                        .into(activityWatchIcon);
            } else {
                // Resized to screen width by height minus the status bar and center-cropped before
                // blurring, so the blur works on an image that already fits the screen.
                Picasso.with(this)
                        .load(entry.getIcon())
                        .resize(CommonHelper.getScreenWidth(this), CommonHelper.getScreenHeightWithoutStatusBar(this))
                        .centerCrop()
                        .transform(new GaussianBlurTransformation())
                        .placeholder(R.drawable.pic_moren_blur_h)
                        .error(R.drawable.pic_moren_blur_h)
                        .into(activityWatchBg);
                // Cropped to 200 by 200 before CircleTransform, so the circle is cut from a
                // square.
                Picasso.with(this)
                        .load(entry.getIcon())
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.icon_moren_blue)
                        .error(R.drawable.icon_moren_blue)
                        .into(activityWatchIcon);
            }
            // The buttons start visible, so the first tap on the video hides them.
            overlayVisible = true;
        }
    }

    /**
     * 注册环信通话状态监听
     */
    private void listenCallState() {
        // The SDK calls this from its own thread, so view changes go through runOnUiThread or
        // watchHandler messages.
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                KLog.d("环信 ：\n{\n" +
                        "callState : " + callState +
                        "\nCallError : " + error + "\n}");
                switch (callState) {
                    case CONNECTING: // 正在连接对方
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        break;
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;

                    case ACCEPTED: // 电话接通成功
                        // Drops any pending endCallTask from callHandler once the call is
                        // answered.
                        callHandler.removeCallbacks(endCallTask);
                        watchHandler.sendEmptyMessage(WATCH_STATE_STREAMING_UP);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions are swallowed so a failed stop of the ringing sound
                                // cannot skip the speaker and state setup that follows.
                                try {
                                    if (soundPool != null)
                                        soundPool.stop(streamId);
                                } catch (Exception e) {
                                }
                                // Turns the speaker on, starts the 10-second hide timer, records
                                // hands-free as on and video as paused, and marks the outcome
                                // NORMAL.
                                turnSpeakerOn();
                                resetHideTimer();
                                handsFreeOn = true;
                                videoTransferPaused = true;
                                currentOutcome = CallActivity.CallOutcome.NORMAL;
                                watchHandler.sendEmptyMessage(WATCH_STATE_STREAMING_UP);
                                try {
                                    // Pauses video and voice transfer right after acceptance;
                                    // because videoTransferPaused is now true, the next onResume
                                    // resumes video.
                                    EMClient.getInstance().callManager().pauseVideoTransfer();
                                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;

                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The network label appears for every unstable event, but
                                // showNetworkError runs only when the error is not ERROR_NO_DATA.
                                activityWatchNetworkState.setVisibility(View.VISIBLE);
                                if (error != CallError.ERROR_NO_DATA) {
                                    showNetworkError();
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkNormal();
                            }
                        });
                        break;
                    case VIDEO_PAUSE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case VIDEO_RESUME:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case DISCONNECTED: // 电话断了
                        // Messages appear only for outgoing calls. REJECTED and ERROR_BUSY map
                        // straight to a message. With ERROR_NONE, lastCallState picks the message:
                        // CONNECTED or CONNECTING show offline or no response unless the user hung
                        // up, and ACCEPTED shows the ended notice only when the user hung up. For
                        // example, an accepted call dropped by the robot shows nothing.
                        callHandler.removeCallbacks(endCallTask);
                        if (!incomingCall) {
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
                                    if (hungUpByUser) {
                                        showMessage("通话结束");
                                    }
                                }
                            }
                        }
                        // Every DISCONNECTED ends the screen, called from the SDK thread; finish
                        // then posts msgEndCall.
                        finish();
                        break;
                    case NETWORK_DISCONNECTED:
                        // Shows the error but, unlike DISCONNECTED, leaves the screen open.
                        showNetworkError();
                        break;
                }
                // Kept as the video screen keeps it, for the DISCONNECTED messages above.
                if ((callState == CallState.CONNECTING) || (callState == CallState.CONNECTED) || (callState == CallState.ANSWERING) || (callState == CallState.ACCEPTED)) {
                    lastCallState = callState;
                }
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    private void updateWatchState(int watchState) {
        // Both views are hidden first, so each state only has to show what it needs. The parameter
        // shadows the field and is never stored.
        hideWatchViews();
        switch (watchState) {
            case WATCH_STATE_READY:
                activityWatchBg.setVisibility(View.VISIBLE);
                break;
            case WATCH_STATE_STREAMING_UP:
                // Nothing is shown beyond the video, so the call fills the screen.
                break;
            case WATCH_STATE_STREAMING:
                activityWatchControlContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideWatchViews() {
        // INVISIBLE keeps the views' layout space, so showing them again does not shift the
        // layout.
        activityWatchBg.setVisibility(View.INVISIBLE);
        activityWatchControlContainer.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.opposite_surface, R.id.activity_watch_close, R.id.activity_watch_hf, R.id.activity_watch_control,
            R.id.control_shakehead_up, R.id.control_shakehead_down, R.id.control_shakehead_left, R.id.control_shakehead_right,
            R.id.control_walk_up, R.id.control_walk_bottom, R.id.control_walk_left, R.id.control_walk_down})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opposite_surface:
                // A tap on the video toggles the overlay; only showing restarts the hide timer,
                // while hiding leaves any pending dismiss in place.
                if (overlayVisible) {
                    hideControls();
                } else {
                    showControls();
                    resetHideTimer();
                }
                break;
            case R.id.activity_watch_close:
                closeRequested = true;
                watchHandler.removeMessages(WHAT_DISMISS_CONTROL);
                finish();
                break;
            case R.id.activity_watch_hf:
                // Restarts the hide timer, then switches the speaker and icon against the current
                // flag before flipping it; for example, with handsFreeOn true the speaker goes
                // off, the normal icon shows and the flag becomes false.
                resetHideTimer();
                if (!handsFreeOn) {
                    turnSpeakerOn();
                    activityWatchHf.setBackgroundResource(R.drawable.watch_hf_pressed);
                } else {
                    turnSpeakerOff();
                    activityWatchHf.setBackgroundResource(R.drawable.watch_hf_normal);
                }
                handsFreeOn = !handsFreeOn;
                break;
            case R.id.activity_watch_control:
                // Only redraws; watchState keeps its stored value, so the next watchHandler
                // message redraws from that stored state.
                if (!controlPanelShown) {
                    updateWatchState(WATCH_STATE_STREAMING);
                    activityWatchControl.setBackgroundResource(R.drawable.control_pressed);
                } else {
                    activityWatchControl.setBackgroundResource(R.drawable.control_normal);
                    updateWatchState(WATCH_STATE_STREAMING_UP);
                }
                controlPanelShown = !controlPanelShown;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the call is accepted this does nothing; afterwards, video paused by onPause
        // resumes each time the screen returns.
        if (videoTransferPaused) {
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        CmdMessageHandler.getInstance();
        // Cleared on every destroy, including when onCreate skipped the call setup.
        CmdMessageHandler.watchCallActive = false;
        super.onDestroy();
        // Null only if onCreate never reached the receiver's creation.
        if (closeReceiver != null)
            unregisterReceiver(closeReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void resetHideTimer() {
        // Removing first leaves at most one dismiss pending; a tap at 0 s and another at 4 s hide
        // the buttons at 14 s rather than 10 s.
        watchHandler.removeMessages(WHAT_DISMISS_CONTROL);
        watchHandler.sendEmptyMessageDelayed(WHAT_DISMISS_CONTROL, 10000);
    }

    private void hideControls() {
        // GONE removes the three buttons from layout; a tap on the video brings them back through
        // showControls.
        activityWatchControl.setVisibility(View.GONE);
        activityWatchHf.setVisibility(View.GONE);
        activityWatchClose.setVisibility(View.GONE);
        overlayVisible = false;
    }

    private void showControls() {
        // Mirrors the check in onCreate, so the control button appears only when
        // isUnsupportedRobot returns true.
        if (CommonHelper.isUnsupportedRobot(this)) {
            activityWatchControl.setVisibility(View.VISIBLE);
        }
        activityWatchHf.setVisibility(View.VISIBLE);
        activityWatchClose.setVisibility(View.VISIBLE);
        overlayVisible = true;
    }


    @Override
    protected void onPause() {
        try {
            // Video transfer pauses each time the screen leaves the foreground; failures are only
            // logged, and super.onPause still runs.
            EMClient.getInstance().callManager().pauseVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Every close path runs through here, including the back key through the default
        // onBackPressed. callHandler gets msgEndCall once per finish() call.
        callHandler.sendEmptyMessage(msgEndCall);
        super.finish();
    }
}
