/*
 * Screen for two schedules that are sent as commands through CmdMessageSender: a daily exit time,
 * and an anti-addiction cycle made of a play-duration choice and a rest-duration choice. onCreate
 * binds the views, and initViews restores the switches from intent extras and the durations and
 * time from PrefsUtil. It then wires listeners so later user changes call sendRegularExitStatus or
 * sendAntiAddictionStatus. Each send shows a LoadingDialog and queues a 30-second timeout in
 * handler, and a send error queues a failure message instead. A matching broadcast closes the
 * dialog, cancels the timeout and saves the values, and onDestroy broadcasts the final on/off
 * states.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CmdMessageSender;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.widget.IconCenterRadioButton;
import com.obtelix.moassionclient.widget.LoadingDialog;
import com.hyphenate.EMCallBack;
import com.socks.library.KLog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class AntiAddictionActivity extends AnimationActivity {
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.cb_activity_antiaddiction_exit_switch)
    CheckBox cbActivityAntiaddictionExitSwitch;
    @BindView(R.id.tv_activity_antiaddiction_exittime)
    TextView tvActivityAntiaddictionExittime;
    @BindView(R.id.cb_activity_antiaddiction_anti_switch)
    CheckBox cbActivityAntiaddictionAntiSwitch;
    @BindView(R.id.icrb_activity_antiaddiction_anti_time1)
    IconCenterRadioButton icrbActivityAntiaddictionAntiTime1;
    @BindView(R.id.icrb_activity_antiaddiction_anti_time2)
    IconCenterRadioButton icrbActivityAntiaddictionAntiTime2;
    @BindView(R.id.icrb_activity_antiaddiction_anti_time3)
    IconCenterRadioButton icrbActivityAntiaddictionAntiTime3;
    @BindView(R.id.icrb_activity_antiaddiction_anti_time4)
    IconCenterRadioButton icrbActivityAntiaddictionAntiTime4;
    @BindView(R.id.icrb_activity_antiaddiction_anti_time5)
    IconCenterRadioButton icrbActivityAntiaddictionAntiTime5;
    @BindView(R.id.rg_activity_antiaddiction_anti)
    RadioGroup rgActivityAntiaddictionAnti;
    @BindView(R.id.icrb_activity_antiaddiction_free_time1)
    IconCenterRadioButton icrbActivityAntiaddictionFreeTime1;
    @BindView(R.id.rg_activity_antiaddiction_free)
    RadioGroup rgActivityAntiaddictionFree;
    @BindView(R.id.icrb_activity_antiaddiction_free_time2)
    IconCenterRadioButton icrbActivityAntiaddictionFreeTime2;
    @BindView(R.id.icrb_activity_antiaddiction_free_time3)
    IconCenterRadioButton icrbActivityAntiaddictionFreeTime3;
    @BindView(R.id.icrb_activity_antiaddiction_free_time4)
    IconCenterRadioButton icrbActivityAntiaddictionFreeTime4;
    @BindView(R.id.icrb_activity_antiaddiction_free_time5)
    IconCenterRadioButton icrbActivityAntiaddictionFreeTime5;

    /**
     * Epoch milliseconds, moved onto today's date before use and persisted under
     * key_antiaddiction_exittime.
     */
    private long exitTime;
    /**
     * Holds "on" or "off" after initViews. It is set to the requested state when a command is
     * sent, before any confirmation, and onDestroy reports that value.
     */
    private String antiAddictedStatus;
    /**
     * Follows the same rules as antiAddictedStatus, for the exit switch.
     */
    private String regularExitStatus;
    /**
     * Minute strings that match the radio buttons: antiTime is one of 15, 20, 25, 30 or 45, and
     * freeTime one of 15, 30, 45, 60 or 120. Each choice updates them in memory, but they reach
     * preferences only in onReceive.
     */
    private String antiTime;
    private String freeTime;
    private FreeTimeListener freeTimeListener;
    private AntiTimeListener antiTimeListener;
    private TimePickerView timePicker;
    private LoadingDialog loadingDialog;
    // message 1: 30 s timeout after sending a command, message 2: sending failed
    private Handler handler = new Handler() {

        // Runs on the main thread that created the handler, so send callbacks post here instead of
        // touching the UI themselves.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The timeout passed with no confirmation broadcast, so the command is reported as
                // passed on and the dialog closes.
                case 1:
                    showToast("已通知机器人");
                    dismissLoadingDialog();
                    break;
                // A send error was reported by the callback in one of the send methods.
                case 2:
                    showToast("操作失败");
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_addiction);
        // Binding must come before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        initViews();

        // The filter lists the same two names the send methods use as command names, and onReceive
        // treats either as a confirmation.
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_anti-addiction_status");
        filter.addAction("set_regular_exit_status");
        registerBroadcast(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Either action closes the dialog, saves all three values and removes the pending timeout,
        // so the timeout toast does not follow the success toast. Both actions save both groups,
        // so confirming one command also stores whatever the other group currently holds.
        switch (intent.getAction()) {
            case "set_anti-addiction_status":
            case "set_regular_exit_status": {
                dismissLoadingDialog();
                showToast("操作成功");
                PrefsUtil.putString("key_antiaddiction_antitime", antiTime);
                PrefsUtil.putString("key_antiaddiction_freetime", freeTime);
                PrefsUtil.putLong("key_antiaddiction_exittime", exitTime);
                handler.removeMessages(1);
                break;
            }
        }
    }

    /**
     * Order matters here. Each switch gets its initial state either before its listener exists or
     * while the ini tag is set, so restoring the screen sends no command.
     */
    private void initViews() {
        commonTitle.setText("定时休息");

        regularExitStatus = getIntent().getStringExtra("regular_exit_status");
        // A missing extra or "off" counts as off and is normalized, so onDestroy never broadcasts
        // null; any other value checks the switch.
        if (TextUtils.isEmpty(regularExitStatus) || "off".equals(regularExitStatus)) {
            regularExitStatus = "off";
            cbActivityAntiaddictionExitSwitch.setChecked(false);
        } else {
            cbActivityAntiaddictionExitSwitch.setChecked(true);
        }

        // Attached after the initial setChecked so that restoring state sends nothing; from here
        // each toggle sends the new status with the current exitTime.
        cbActivityAntiaddictionExitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendRegularExitStatus(isChecked);
            }
        });

        exitTime = PrefsUtil.getLong("key_antiaddiction_exittime");
        Calendar calendar;
        // A stored 0 means there is no saved time, so the default is 21:00 today with the current
        // seconds kept. Otherwise the saved time of day moves onto today's date; for example,
        // 22:15 saved on an earlier day becomes 22:15 today.
        if (exitTime == 0) {
            calendar = new GregorianCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 0);
        } else {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(exitTime);

            Calendar c = new GregorianCalendar();
            calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
        }
        exitTime = calendar.getTimeInMillis();
        // Written back at once, so preferences hold a value dated today even before any
        // confirmation.
        PrefsUtil.putLong("key_antiaddiction_exittime", exitTime);
        tvActivityAntiaddictionExittime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + CommonHelper.padNumber(2, calendar.get(Calendar.MINUTE)));

        antiAddictedStatus = getIntent().getStringExtra("anti_addicted_status");
        antiTime = PrefsUtil.getStringOrEmpty("key_antiaddiction_antitime");
        // Empty preferences fall back to 20 minutes of play and 30 of rest, the second button of
        // each group.
        if (TextUtils.isEmpty(antiTime)) {
            antiTime = "20";
        }
        freeTime = PrefsUtil.getStringOrEmpty("key_antiaddiction_freetime");
        if (TextUtils.isEmpty(freeTime)) {
            freeTime = "30";
        }
        antiTimeListener = new AntiTimeListener();
        freeTimeListener = new FreeTimeListener();
        // Fires for user toggles and for the programmatic setChecked(true) below.
        // sendAntiAddictionStatus decides whether anything is sent, but the button setup here runs
        // either way.
        cbActivityAntiaddictionAntiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendAntiAddictionStatus(isChecked);
                KLog.d(antiTime + " : " + freeTime + " : " + isChecked);
                if (isChecked) {
                    icrbActivityAntiaddictionAntiTime1.setClickable(true);
                    icrbActivityAntiaddictionAntiTime2.setClickable(true);
                    icrbActivityAntiaddictionAntiTime3.setClickable(true);
                    icrbActivityAntiaddictionAntiTime4.setClickable(true);
                    icrbActivityAntiaddictionAntiTime5.setClickable(true);

                    icrbActivityAntiaddictionFreeTime1.setClickable(true);
                    icrbActivityAntiaddictionFreeTime2.setClickable(true);
                    icrbActivityAntiaddictionFreeTime3.setClickable(true);
                    icrbActivityAntiaddictionFreeTime4.setClickable(true);
                    icrbActivityAntiaddictionFreeTime5.setClickable(true);

                    // The groups are cleared and re-checked while no group listener is attached,
                    // so showing the saved choice sends nothing. A stored value outside the listed
                    // cases leaves its group with nothing checked.
                    rgActivityAntiaddictionAnti.clearCheck();
                    rgActivityAntiaddictionFree.clearCheck();
                    switch (antiTime) {
                        case "15":
                            icrbActivityAntiaddictionAntiTime1.setChecked(true);
                            break;
                        case "20":
                            icrbActivityAntiaddictionAntiTime2.setChecked(true);
                            break;
                        case "25":
                            icrbActivityAntiaddictionAntiTime3.setChecked(true);
                            break;
                        case "30":
                            icrbActivityAntiaddictionAntiTime4.setChecked(true);
                            break;
                        case "45":
                            icrbActivityAntiaddictionAntiTime5.setChecked(true);
                            break;
                    }
                    switch (freeTime) {
                        case "15":
                            icrbActivityAntiaddictionFreeTime1.setChecked(true);
                            break;
                        case "30":
                            icrbActivityAntiaddictionFreeTime2.setChecked(true);
                            break;
                        case "45":
                            icrbActivityAntiaddictionFreeTime3.setChecked(true);
                            break;
                        case "60":
                            icrbActivityAntiaddictionFreeTime4.setChecked(true);
                            break;
                        case "120":
                            icrbActivityAntiaddictionFreeTime5.setChecked(true);
                            break;
                    }
                    // The group listeners are attached only after the saved choice is shown, so
                    // from here each new choice sends once.
                    rgActivityAntiaddictionAnti.setOnCheckedChangeListener(antiTimeListener);
                    rgActivityAntiaddictionFree.setOnCheckedChangeListener(freeTimeListener);
                } else {
                    // The listeners are detached first so the clearCheck calls below do not reach
                    // AntiTimeListener or FreeTimeListener.
                    rgActivityAntiaddictionAnti.setOnCheckedChangeListener(null);
                    rgActivityAntiaddictionFree.setOnCheckedChangeListener(null);

                    rgActivityAntiaddictionAnti.clearCheck();
                    icrbActivityAntiaddictionAntiTime1.setClickable(false);
                    icrbActivityAntiaddictionAntiTime2.setClickable(false);
                    icrbActivityAntiaddictionAntiTime3.setClickable(false);
                    icrbActivityAntiaddictionAntiTime4.setClickable(false);
                    icrbActivityAntiaddictionAntiTime5.setClickable(false);
                    rgActivityAntiaddictionFree.clearCheck();
                    icrbActivityAntiaddictionFreeTime1.setClickable(false);
                    icrbActivityAntiaddictionFreeTime2.setClickable(false);
                    icrbActivityAntiaddictionFreeTime3.setClickable(false);
                    icrbActivityAntiaddictionFreeTime4.setClickable(false);
                    icrbActivityAntiaddictionFreeTime5.setClickable(false);
                }
            }
        });
        // the "ini" tag keeps the initial setChecked below from sending a command
        cbActivityAntiaddictionAntiSwitch.setTag("ini");
        KLog.d("antiAddictionStatus : " + antiAddictedStatus);
        // This off path repeats the listener's unchecked branch directly, because
        // setChecked(false) fires no listener when the box is already unchecked.
        if (TextUtils.isEmpty(antiAddictedStatus) || "off".equals(antiAddictedStatus)) {
            antiAddictedStatus = "off";
            cbActivityAntiaddictionAntiSwitch.setChecked(false);

            rgActivityAntiaddictionAnti.setOnCheckedChangeListener(null);
            rgActivityAntiaddictionFree.setOnCheckedChangeListener(null);

            rgActivityAntiaddictionAnti.clearCheck();
            icrbActivityAntiaddictionAntiTime1.setClickable(false);
            icrbActivityAntiaddictionAntiTime2.setClickable(false);
            icrbActivityAntiaddictionAntiTime3.setClickable(false);
            icrbActivityAntiaddictionAntiTime4.setClickable(false);
            icrbActivityAntiaddictionAntiTime5.setClickable(false);
            rgActivityAntiaddictionFree.clearCheck();
            icrbActivityAntiaddictionFreeTime1.setClickable(false);
            icrbActivityAntiaddictionFreeTime2.setClickable(false);
            icrbActivityAntiaddictionFreeTime3.setClickable(false);
            icrbActivityAntiaddictionFreeTime4.setClickable(false);
            icrbActivityAntiaddictionFreeTime5.setClickable(false);
        } else {
            // Changing the box to checked fires the listener, so the buttons are set up and the
            // ini tag makes sendAntiAddictionStatus clear the tag instead of sending.
            cbActivityAntiaddictionAntiSwitch.setChecked(true);
        }
    }

    /**
     * Toggles of the anti-addiction switch are handled by its check-change listener, so only the
     * back button and the exit-time row act here.
     */
    @OnClick({R.id.cb_activity_antiaddiction_anti_switch, R.id.common_back, R.id.prl_activity_antiaddiction_exittime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                goBack();
                break;
            case R.id.prl_activity_antiaddiction_exittime:
                // The picker opens only while the exit switch is on. Any picker still showing is
                // dismissed first, so only one is on screen.
                if (cbActivityAntiaddictionExitSwitch.isChecked()) {
                    if (timePicker != null && timePicker.isShowing()) {
                        timePicker.dismiss();
                    }
                    timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
                    timePicker.show();
                    timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Only the hour and minute of the picked date are used, placed onto
                            // today's date with seconds and milliseconds zeroed; picking 7:05
                            // gives today at 07:05:00.000.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date.getTime());
                            Calendar c = new GregorianCalendar();
                            c.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            c.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            exitTime = c.getTimeInMillis();
                            KLog.d("exitTime : " + exitTime);
                            // The time is saved and shown at once, but the command is sent only if
                            // the switch is still on when the choice is made.
                            PrefsUtil.putLong("key_antiaddiction_exittime", exitTime);
                            tvActivityAntiaddictionExittime.setText(c.get(Calendar.HOUR_OF_DAY) + ":" + CommonHelper.padNumber(2, c.get(Calendar.MINUTE)));
                            if (cbActivityAntiaddictionExitSwitch.isChecked()) {
                                sendRegularExitStatus(true);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Maps the checked button to its minute value. Any other id, such as the -1 a RadioGroup
     * reports when cleared, keeps the previous antiTime, and a change is sent only while the
     * switch is on.
     */
    private class AntiTimeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.icrb_activity_antiaddiction_anti_time1:
                    antiTime = "15";
                    break;
                case R.id.icrb_activity_antiaddiction_anti_time2:
                    antiTime = "20";
                    break;
                case R.id.icrb_activity_antiaddiction_anti_time3:
                    antiTime = "25";
                    break;
                case R.id.icrb_activity_antiaddiction_anti_time4:
                    antiTime = "30";
                    break;
                case R.id.icrb_activity_antiaddiction_anti_time5:
                    antiTime = "45";
                    break;
            }
            KLog.d("antiTime : " + antiTime + " : " + checkedId);
            if (cbActivityAntiaddictionAntiSwitch.isChecked()) {
                sendAntiAddictionStatus(true);
            }
        }
    }

    /**
     * Same scheme as AntiTimeListener, for rest durations of 15, 30, 45, 60 and 120 minutes.
     */
    private class FreeTimeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.icrb_activity_antiaddiction_free_time1:
                    freeTime = "15";
                    break;
                case R.id.icrb_activity_antiaddiction_free_time2:
                    freeTime = "30";
                    break;
                case R.id.icrb_activity_antiaddiction_free_time3:
                    freeTime = "45";
                    break;
                case R.id.icrb_activity_antiaddiction_free_time4:
                    freeTime = "60";
                    break;
                case R.id.icrb_activity_antiaddiction_free_time5:
                    freeTime = "120";
                    break;
            }
            if (cbActivityAntiaddictionAntiSwitch.isChecked()) {
                sendAntiAddictionStatus(true);
            }
        }
    }

    private void sendAntiAddictionStatus(final boolean isChecked) {
        // A non-empty tag marks the one programmatic toggle from initViews. That call clears the
        // tag and sends nothing, so every later call sends.
        String iniTag = (String) cbActivityAntiaddictionAntiSwitch.getTag();
        if (TextUtils.isEmpty(iniTag)) {
            // createLoadingDialog dismisses any dialog still showing, so repeated sends leave only
            // the newest on screen. The timeout is restarted so it counts from this send.
            loadingDialog = createLoadingDialog();
            loadingDialog.show();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 30000);
            Map<String, String> params = new HashMap<>();
            // The status is recorded as requested before the outcome is known. The command carries
            // the current minute strings, for example status on, anti_time 20 and free_time 30.
            antiAddictedStatus = isChecked ? "on" : "off";
            params.put("status", antiAddictedStatus);
            params.put("anti_time", antiTime);
            params.put("free_time", freeTime);
            // onSuccess does nothing because confirmation comes from the broadcast in onReceive.
            // onError swaps the pending timeout for message 2, so the failure toast replaces the
            // timeout toast.
            CmdMessageSender.sendCommandWithCallback("set_anti-addiction_status", params, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } else {
            cbActivityAntiaddictionAntiSwitch.setTag(null);
        }
    }

    /**
     * Follows the same send pattern as sendAntiAddictionStatus but has no tag check, so every
     * exit-switch toggle and every picked time sends. exit_time is exitTime in milliseconds as a
     * decimal string.
     */
    private void sendRegularExitStatus(boolean isChecked) {
        loadingDialog = createLoadingDialog();
        loadingDialog.show();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 30000);
        Map<String, String> params = new HashMap<>();
        regularExitStatus = isChecked ? "on" : "off";
        params.put("status", regularExitStatus);
        params.put("exit_time", exitTime + "");
        CmdMessageSender.sendCommandWithCallback("set_regular_exit_status", params, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Returns a new dialog without storing it. Callers assign the result to loadingDialog, so this
     * method and dismissLoadingDialog act on that one field.
     */
    public LoadingDialog createLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return new LoadingDialog(this);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog is showing, and the field is cleared only after a dismissal.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears an ini tag left behind when the setChecked in initViews did not change the box
        // and so never reached sendAntiAddictionStatus. Without this, the tag would swallow the
        // user's first toggle.
        String iniTag = (String) cbActivityAntiaddictionAntiSwitch.getTag();
        if (!TextUtils.isEmpty(iniTag)) {
            cbActivityAntiaddictionAntiSwitch.setTag(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout or failure message and the dialog end with the screen.
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        // Reports the last requested on/off states, which are set whenever a command is sent, so
        // receivers get them even if no confirmation arrived.
        Intent intent = new Intent("flush_home_screentime_status");
        intent.putExtra("regular_exit_status", regularExitStatus);
        intent.putExtra("anti_addicted_status", antiAddictedStatus);
        sendBroadcast(intent);
    }
}
