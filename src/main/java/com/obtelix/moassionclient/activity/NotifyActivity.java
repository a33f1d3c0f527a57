/*
 * Lists the user's reminders in a sliding list and sends delete, change and list commands through
 * CmdMessageSender; replies come back as cmd_alarm broadcasts. Each command shows a LoadingDialog
 * and posts a 30 second timeout message on uiHandler, which a matching broadcast, a send error or
 * onDestroy cancels. Each cmd_alarm broadcast rebuilds alarmItems from CommonHelper.getAlarmList
 * and redraws the adapter that shares that list. On Android 6 and later, onResume asks for storage
 * permissions before loading and closes the screen if they are denied. Tapping a row or the add
 * button opens AddNotifyActivity.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CmdMessageSender;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.adapter.SlideViewAdapter;
import com.obtelix.moassionclient.model.AlarmBean;
import com.obtelix.moassionclient.model.AlarmBeanWrapper;
import com.obtelix.moassionclient.view.ListViewCompat;
import com.obtelix.moassionclient.widget.LoadingDialog;
import com.hyphenate.EMCallBack;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifyActivity extends AnimationActivity {
    @BindView(R.id.common_back)
    TextView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendbtn)
    Button commonExtendbtn;
    @BindView(R.id.lvc_activity_notify)
    ListViewCompat lvcActivityNotify;
    private LoadingDialog loadingDialog;
    /**
     * The adapter holds this list, so it must be changed in place and never replaced.
     */
    private List<AlarmBeanWrapper> alarmItems;
    private SlideViewAdapter alarmAdapter;

    /**
     * Message 1 is a 30 second timeout. If no cmd_alarm reply, send error or onDestroy removes it
     * first, it closes the dialog, shows a notice and redraws the list.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showToast("已通知小墨");
                    alarmAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        ButterKnife.bind(this);
        commonTitle.setText("提醒");
        commonExtendbtn.setVisibility(View.VISIBLE);
        commonExtendbtn.setBackgroundResource(R.drawable.selector_notify_add);
        alarmItems = new ArrayList<>();
        alarmAdapter = new SlideViewAdapter(this, alarmItems);
        alarmAdapter.setListener(new SlideViewAdapter.OnAlarmActionListener() {
            @Override
            public void onSwitchClick(int position) {
                AlarmBeanWrapper bw = alarmItems.get(position);
                AlarmBean bean = bw.getAlarmBean();
                // Flips the bean in place before sending action 3, so the row shows the new state
                // once the adapter redraws.
                bean.setEnable(!bean.isEnable());
                sendAlarmCommand(3, bean);
            }

            @Override
            public void onContentClick(int position) {
                AlarmBeanWrapper bw = alarmItems.get(position);
                AlarmBean bean = bw.getAlarmBean();
                bean.setEnable(bean.isEnable());
                sendAlarmCommand(2, bean);
            }
        });
        lvcActivityNotify.setAdapter(alarmAdapter);
        lvcActivityNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's bean goes to the editor as the data extra. The add button opens
                // the same screen without that extra.
                Intent intent = new Intent(getBaseContext(), AddNotifyActivity.class);
                intent.putExtra("data", alarmItems.get(position).getAlarmBean());
                CommonHelper.startActivityAnimated(NotifyActivity.this, intent);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("cmd_alarm");
        // registerBroadcast is inherited. Only cmd_alarm replies reach onReceive.
        registerBroadcast(filter);
    }

    /**
     * 发送提醒指令
     *
     * @param action 指令类型（2 删除，3 修改，4 获取列表）
     * @param alarm  指令对应的提醒
     */
    private void sendAlarmCommand(final int action, final AlarmBean alarm) {
        // Any earlier dialog is closed first, so only the newest one stays referenced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // 30 * 1000 = 30000 ms. The timeout is removed by onReceive, by a failed send or by
        // onDestroy.
        uiHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        // Each call posts another timeout message, and removeMessages(1) drops all pending ones at
        // once.
        CmdMessageSender.sendAlarm(activity, action, alarm, new EMCallBack() {
            @Override
            public void onSuccess() {
                switch (action) {
                    case 2:
                        // For action 2, the alarm's row is removed once the send succeeds.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Walking backwards keeps the indexes not yet visited valid after
                                // a removal. The == test matches only the exact bean instance that
                                // was sent.
                                for (int i = alarmItems.size() - 1; i >= 0; i--) {
                                    if (alarmItems.get(i).getAlarmBean() == alarm) {
                                        alarmItems.remove(i);
                                    }
                                }
                                alarmAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                // The dialog is closed at once, while the toast and the timeout removal are posted
                // to the main thread.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.removeMessages(1);
                        // Action 4 and other actions show no toast here.
                        switch (action) {
                            case 2:
                                showToast("删除失败，请重试");
                                break;
                            case 3:
                                showToast("修改失败，请重试");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        switch (intent.getAction()) {
            case "cmd_alarm":
                // The extra is cast without a check; a missing extra gives null, which skips the
                // switch.
                Map<String, Object> data = (Map<String, Object>) intent.getSerializableExtra("data");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                uiHandler.removeMessages(1);
                if (data != null) {
                    // Every action falls to the default branch, so all replies lead to the same
                    // reload below.
                    switch ((int) data.get("action")) {
                        default:
                            break;
                    }
                }
                // The list is cleared and refilled in place, so the adapter sees the new rows
                // after notifyDataSetChanged.
                alarmItems.clear();
                // 刷新listView
                List<AlarmBean> alarms = CommonHelper.getAlarmList(context);
                for (AlarmBean bean : alarms) {
                    alarmItems.add(new AlarmBeanWrapper(bean));
                }
                KLog.d("alarm list : " + JSON.toJSONString(alarmItems));
                alarmAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the list is requested again each time.
        if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) {
            Acp.getInstance(this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            loadAlarms();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // 直接返回
                            finish();
                        }
                    });
        } else {
            loadAlarms();
        }
    }

    /**
     * 获取用户的提醒
     */
    public void loadAlarms() {
        // The old dialog is closed and dropped before a new one is shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        uiHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        // Action 4 carries no alarm. Success does nothing here, because the list arrives later as
        // a cmd_alarm broadcast.
        CmdMessageSender.sendAlarm(activity, 4, null, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.removeMessages(1);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        showToast("无法获取数据");
                        // When the list cannot be fetched, the screen is left.
                        goBack();
                    }
                });
            }
        });
    }

    /**
     * The binder wires both the back and the extend button to this method.
     */
    @OnClick({R.id.common_back, R.id.common_extendbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                goBack();
                break;
            case R.id.common_extendbtn:
                Intent intent = new Intent(this, AddNotifyActivity.class);
                CommonHelper.startActivityAnimated(activity, intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout ends with the screen.
        uiHandler.removeMessages(1);
        // The dialog is closed and released along with the screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
