/*
 * Drives the home screen for the selected robot: its name and online dot, three feature ticks, an
 * unread-message flag, a pie chart and list of play time for a chosen period, and tiles that open
 * call, watch, notify and control screens. initData uses the views bound in initView. It builds
 * the period selector, robot popup and lists from the local database, registers broadcast actions
 * and sends switchrobot. That broadcast picks the robot, requests its status and covers the
 * controls until updateRobotStatus receives the result. Status strings, awaitingStatus and
 * timeRange are shared by the handlers.
 */
package com.obtelix.moassionclient.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.activity.AddRootActivity;
import com.obtelix.moassionclient.activity.AntiAddictionActivity;
import com.obtelix.moassionclient.activity.ControlActivity;
import com.obtelix.moassionclient.activity.EyeshieldActivity;
import com.obtelix.moassionclient.activity.MsgActivity;
import com.obtelix.moassionclient.activity.MyVideoCallActivity;
import com.obtelix.moassionclient.activity.MyVoiceCallActivity;
import com.obtelix.moassionclient.activity.MyWatchCallActivity;
import com.obtelix.moassionclient.activity.NotifyActivity;
import com.obtelix.moassionclient.activity.SevenColorsActivity;
import com.obtelix.moassionclient.adapter.HomeBindRobotsLvAdapter;
import com.obtelix.moassionclient.adapter.UsedRecordOnceWeekLvAdapter;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.model.UsedRecordOnceWeekEntry;
import com.obtelix.moassionclient.nativeclass.DateCycle;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.nativeclass.LoadOnceFragment;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.DeviceChecker;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.view.ActionOption;
import com.obtelix.moassionclient.view.ActionOptionControl;
import com.obtelix.moassionclient.view.NativeListView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeFragment extends LoadOnceFragment implements ActionOption.OnActionClickListener {

    /**
     * True from a switchrobot broadcast until the next status callback. While it is set, a tap on
     * the cover reports that status is refreshing, and the next updateRobotStatus call hides the
     * loading animation.
     */
    private boolean awaitingStatus;
    /**
     * The selected statistics period. Its start and end dates feed loadUsageRecords and the period
     * label, and its type (1, 2 or 3) picks which of the week, month and year buttons is
     * highlighted.
     */
    private DateCycle timeRange;
    /**
     * These bound fields are assigned from the binder class in the same package, so none of them
     * may be made private.
     */
    @BindView(R.id.fragment_home_control)
    ActionOptionControl fragmentHomeControl;
    @BindView(R.id.fragment_home_video)
    ActionOption fragmentHomeVideo;
    @BindView(R.id.fragment_home_watch)
    ActionOption fragmentHomeWatch;
    @BindView(R.id.fragment_home_voice)
    ActionOption fragmentHomeVoice;
    @BindView(R.id.fragment_home_notify)
    ActionOption fragmentHomeNotify;
    @BindView(R.id.prl_fragment_home_box)
    PercentRelativeLayout prlFragmentHomeBox;
    @BindView(R.id.iv_fragment_home_head)
    ImageView ivFragmentHomeHead;
    @BindView(R.id.tv_fragment_home_recordtitle)
    TextView tvFragmentHomeRecordtitle;
    @BindView(R.id.nlv_fragment_home_record)
    NativeListView nlvFragmentHomeRecord;
    @BindView(R.id.pc_fragment_home_record)
    PieChart pcFragmentHomeRecord;
    @BindView(R.id.tv_fragment_home_bindname)
    TextView tvFragmentHomeBindname;
    @BindView(R.id.iv_fragment_home_point)
    ImageView ivFragmentHomePoint;
    @BindView(R.id.fragment_home_point_red)
    ImageView fragmentHomePointRed;
    @BindView(R.id.fragment_home_msg)
    PercentRelativeLayout fragmentHomeMsg;
    @BindView(R.id.cb_fragment_home_anti_addiction)
    TextView cbFragmentHomeAntiAddiction;
    @BindView(R.id.cb_fragment_home_eyeshield)
    TextView cbFragmentHomeEyeshield;
    @BindView(R.id.iv_fragment_home_addiction)
    ImageView ivFragmentHomeAddiction;
    @BindView(R.id.iv_fragment_home_eyeshield)
    ImageView ivFragmentHomeEyeshield;
    @BindView(R.id.iv_framgnet_home_arrow)
    ImageView ivFramgnetHomeArrow;
    @BindView(R.id.fragment_home_bindroot_info)
    PercentRelativeLayout fragmentHomeBindrootInfo;
    @BindView(R.id.prl_fragment_home_option_container)
    PercentRelativeLayout prlFragmentHomeOptionContainer;
    @BindView(R.id.iv_fragment_home_msgflag)
    ImageView ivFragmentHomeMsgflag;
    @BindView(R.id.v_fragment_home_cover)
    View vFragmentHomeCover;
    @BindView(R.id.iv_fragment_home_colors)
    ImageView ivFragmentHomeColors;
    @BindView(R.id.iv_fragment_home_flush)
    ImageView ivFragmentHomeFlush;
    @BindView(R.id.prl_fragment_home_record_footer)
    View prlFragmentHomeRecordFooter;
    @BindView(R.id.tv_fragment_home_time_week)
    TextView tvFragmentHomeTimeWeek;
    @BindView(R.id.tv_fragment_home_time_month)
    TextView tvFragmentHomeTimeMonth;
    @BindView(R.id.tv_fragment_home_time_year)
    TextView tvFragmentHomeTimeYear;
    @BindView(R.id.iv_fragment_home_time_pan_pre)
    ImageView ivFragmentHomeTimePanPre;
    @BindView(R.id.tv_fragment_home_time_pan_time)
    TextView tvFragmentHomeTimePanTime;
    @BindView(R.id.iv_fragment_home_time_pan_next)
    ImageView ivFragmentHomeTimePanNext;
    /**
     * A drop-down listing the bound robots plus an add-robot footer, shown under the robot name
     * area.
     */
    private PopupWindow robotPopup;
    private View popupView;
    private ListView popupListView;
    private View footerView;
    private TextView addRootText;
    /**
     * The last known status values. They start as null, so the first status callback redraws every
     * indicator. updateRobotStatus turns empty values into "off", while the flush broadcasts store
     * their extras as received. Anything other than "on" in onlineStatus counts as offline in the
     * click handlers.
     */
    private String onlineStatus;
    private String antiAddictedStatus;
    private String eyeshieldStatus;
    private String colorfulLightStatus;
    private String regularExitStatus;
    //用量记录adapter
    private List<UsedRecordOnceWeekEntry> usageRecords;
    /**
     * The adapter receives usageRecords, and the code only clears and refills that list and then
     * calls notifyDataSetChanged. The field must therefore not be reassigned.
     */
    private UsedRecordOnceWeekLvAdapter usageAdapter;
    //机器人adapter
    private List<RobotEntry> robotEntries;
    /**
     * The same rule applies here: robotEntries is refilled in place for the popup adapter, never
     * replaced.
     */
    private HomeBindRobotsLvAdapter robotAdapter;

    @Override
    public void initView(View view) {
        // Fills the @BindView fields and @OnClick handlers from view; initData and every handler
        // below depend on those fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        //默认选中时间周期
        timeRange = new DateCycle();
        // Resets all three period buttons to the plain background, then highlights only the one
        // matching cycleType. Any other value leaves all three plain.
        timeRange.setListener(new DateCycle.CycleListener() {
            @Override
            public void onCycleChanged(int cycleType) {
                tvFragmentHomeTimeWeek.setBackgroundResource(R.drawable.shape_circle_width_radius_left_f3f3f3);
                tvFragmentHomeTimeMonth.setBackgroundResource(R.drawable.shape_rectangle_f3f3f3);
                tvFragmentHomeTimeYear.setBackgroundResource(R.drawable.shape_circle_width_radius_right_f3f3f3);
                switch (cycleType) {
                    case 1:
                        tvFragmentHomeTimeWeek.setBackgroundResource(R.drawable.shape_circle_width_radius_left_d7f1ff);
                        break;
                    case 2:
                        tvFragmentHomeTimeMonth.setBackgroundResource(R.drawable.shape_rectangle_d7f1ff);
                        break;
                    case 3:
                        tvFragmentHomeTimeYear.setBackgroundResource(R.drawable.shape_circle_width_radius_right_d7f1ff);
                        break;
                }
            }
        });
        // Starts on type 1, which the listener above maps to the week button.
        timeRange.setCycleType(1);
        //设置动作接口
        fragmentHomeControl.setOnActionClickListener(this);
        // All five action tiles report to onActionClick, which branches on the tapped tile's id.
        fragmentHomeVideo.setOnActionClickListener(this);
        fragmentHomeVideo.setTextSize(25);
        fragmentHomeWatch.setOnActionClickListener(this);
        fragmentHomeVoice.setOnActionClickListener(this);
        fragmentHomeNotify.setOnActionClickListener(this);
        //创建绑定机器人弹窗
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pw_bindroot_info, null);
        popupListView = (ListView) popupView.findViewById(R.id.lv_pw_bindroot_info);
        // The width is 23% of the screen width truncated to int, so 1080 px gives 248. The last
        // argument makes the window focusable while it is shown.
        robotPopup = new PopupWindow(popupView, (int) (CommonHelper.getScreenWidth(getActivity()) * 0.23), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        robotPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tankuang_black));
        //初始化机器人列表
        robotEntries = DataSupport.findAll(RobotEntry.class);
        // At first the popup lists the robots already stored locally. loadRobots and the
        // flushrobotlist broadcast refill robotEntries later.
        robotAdapter = new HomeBindRobotsLvAdapter(robotEntries, getContext());
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_lv_bindroot_info, null);
        //弹窗默认添加绑定机器人条目
        popupListView.addFooterView(footerView);
        // The footer is added before setAdapter, which older Android versions require for list
        // footers. It sits after the last robot row.
        popupListView.setAdapter(robotAdapter);
        //添加绑定机器人监听器
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Kept so that the footer click and the popup's dismiss listener can switch its text color
        // between pressed and normal.
        addRootText = (TextView) footerView.findViewById(R.id.tv_bindroot_addroot);
        addRootText.setTextColor(getResources().getColor(R.color.add_root_noraml));
        // No header view is added, so position indexes robotEntries directly. The footer row has
        // its own click listener below.
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击条目后切换机器人
                bindRobot(robotEntries.get(position));
                robotPopup.dismiss();
            }
        });
        // Opens the add-robot screen with from_or_to set to from_home, then closes the popup. The
        // pressed color set first is reset by the dismiss listener.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRootText.setTextColor(getResources().getColor(R.color.add_root_pressed));
                Intent toAddRoot=new Intent(getContext(),AddRootActivity.class);
                toAddRoot.putExtra("from_or_to","from_home");
                CommonHelper.startIntent(getContext(),toAddRoot);
                robotPopup.dismiss();
            }
        });
        robotPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the footer's normal color whenever the popup closes, whether through a
                // robot row, the footer or otherwise.
                addRootText.setTextColor(getResources().getColor(R.color.add_root_noraml));
            }
        });
        // Shows the records saved by the last successful loadUsageRecords until a new response
        // replaces them.
        usageRecords = DataSupport.findAll(UsedRecordOnceWeekEntry.class);
        usageAdapter = new UsedRecordOnceWeekLvAdapter(usageRecords, getContext());
        nlvFragmentHomeRecord.setAdapter(usageAdapter);
        //注册广播监听
        IntentFilter filter = new IntentFilter();
        // Each action added here has a matching case in onCustomBroadcast, and every case there is
        // listed here. An action added to one place must be added to the other.
        filter.addAction("flushrobotlist");
        filter.addAction("flushrobotlistdata");
        filter.addAction("callback_robot_status_info");
        filter.addAction("switchrobot");
        filter.addAction("flush_msg_flag");
        filter.addAction("flush_home_screentime_status");
        filter.addAction("flush_home_eyeshield_status");
        filter.addAction("flush_home_colorful_light_status");
        filter.addAction("action_toast");
        // Registered before the switchrobot broadcast that follows, so this fragment's own handler
        // can receive it and load the current robot.
        registerReceiver(filter);
        //读取当前选择机器人,刷新列表
        getContext().sendBroadcast(new Intent("switchrobot"));
        //初始化饼图
        setupPieChart();
        //时间轴
        ivFragmentHomeTimePanNext.setVisibility(View.GONE);
    }

    /**
     * 初始化饼图
     */
    private void setupPieChart() {
        pcFragmentHomeRecord.setEntryLabelTextSize(15f);
        pcFragmentHomeRecord.setEntryLabelColor(Color.parseColor("#555555"));
        // Only the later radius of 0 stays in effect. With it, the hole enabled below has no size,
        // so the slices fill the whole circle.
        pcFragmentHomeRecord.setHoleRadius(100);
        //修改圆心
        pcFragmentHomeRecord.setHoleRadius(0);
        //不使用描述
        Description description = new Description();
        // An empty description text keeps the chart from drawing its default description label in
        // the corner.
        description.setText("");
        pcFragmentHomeRecord.setDescription(description);
        //不显示中心文字
        pcFragmentHomeRecord.setDrawCenterText(false);
        //显示孔
        pcFragmentHomeRecord.setDrawHoleEnabled(true);
        //起始角度
        pcFragmentHomeRecord.setRotationAngle(90f);
        //禁止拖动
        pcFragmentHomeRecord.setRotationEnabled(false);
        //不显示百分比
        pcFragmentHomeRecord.setUsePercentValues(false);
        // Animates both axes over 1000 ms each. fillUsagePieChart repeats this after setting data,
        // because at this point the chart holds none.
        pcFragmentHomeRecord.animateXY(1000, 1000);
    }

    /**
     * 刷新控制显示
     */
    private void refreshControlVisibility() {
        //无小小默返回true
        if (CommonHelper.isUnsupportedRobot(getContext())) {
            //显示控制
            fragmentHomeControl.setVisibility(View.VISIBLE);
            prlFragmentHomeBox.setBackgroundResource(R.drawable.bg_box_blue);
        } else {
            //隐藏控制,设置占位
            fragmentHomeControl.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the control tile's space, so the other tiles in the
            // box do not shift.
            prlFragmentHomeBox.setBackgroundResource(R.drawable.bg_box_blue_xiaoxiaomo);
        }
    }

    /**
     * Shows the opaque cover over the controls whenever onlineStatus is not exactly "on",
     * including null before the first status arrives. Taps on the cover then produce the offline
     * toast in onClick.
     */
    private void updateCoverVisibility() {
        if ("on".equals(onlineStatus)) {
            vFragmentHomeCover.setVisibility(View.GONE);
        } else {
            vFragmentHomeCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载机器人
     */
    public void loadRobots() {
        // The failure callback is empty, so a failed request leaves robotEntries, the popup and
        // the stored list as they were.
        NetRequestManager.create(getContext()).setUrl("https://api.service.example/api/client/v1/bindRobot/robots").requestHidden(new LoadCallback() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadSuccess(String response) {
                // The in-memory list and the popup follow the response even when it holds no
                // robots, but the stored list is then left unchanged.
                List<RobotEntry> robots = JsonParser.parseRobots(response);
                robotEntries.clear();
                robotEntries.addAll(robots);
                robotAdapter.notifyDataSetChanged();
                if (robots.size() != 0) {
                    // Once saved, the flushrobotlist broadcast makes onCustomBroadcast reload
                    // robotEntries from the database and rebind the current robot.
                    CommonHelper.saveRobotList(robots);
                    getContext().sendBroadcast(new Intent("flushrobotlist"));
                }
            }
        });
    }

    /**
     * 切换机器人
     *
     * @param itemEntry
     */
    private void bindRobot(RobotEntry itemEntry) {
        // Compares against the stored serial before saveRobotInfo runs. When the switchrobot case
        // passes in the robot it found by a non-empty stored serial, the two match, so no second
        // switchrobot broadcast is sent.
        if (!itemEntry.getSn().equals(PrefsUtil.getStringOrEmpty("robot_sn"))) {
            //通知主页刷新机器人数据
            getContext().sendBroadcast(new Intent("switchrobot"));
        }
        // Runs on every call, even when the serial is unchanged, and before the name and usage
        // updates below.
        CommonHelper.saveRobotInfo(itemEntry);
        // Names longer than four characters are cut to four plus an ellipsis, so "Robot One"
        // becomes "Robo...". A name of exactly four characters is shown whole.
        if (itemEntry.getNickName().length() > 4) {
            tvFragmentHomeBindname.setText(itemEntry.getNickName().substring(0, 4) + "...");
        } else {
            tvFragmentHomeBindname.setText(itemEntry.getNickName());
        }
        // Set before loadUsageRecords, whose guard needs is_bind to be true along with a non-empty
        // robot_sn.
        PrefsUtil.putBoolean("is_bind", true);
        //加载使用记录
        loadUsageRecords();
    }

    /**
     * The binder routes these ids here; the period buttons and arrows go to onViewClicked instead.
     */
    @OnClick({R.id.cb_fragment_home_anti_addiction, R.id.iv_fragment_home_addiction, R.id.iv_fragment_home_eyeshield,
            R.id.cb_fragment_home_eyeshield, R.id.iv_fragment_home_colors, R.id.tv_fragment_home_colors, R.id.fragment_home_bindroot_info, R.id.fragment_home_msg,
            R.id.v_fragment_home_cover})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_home_colors:
            case R.id.tv_fragment_home_colors:
                // The three feature screens open only while the robot is online, and each receives
                // the last known status values as extras.
                if ("on".equals(onlineStatus)) {
                    CommonHelper.startIntent(getContext(), new Intent(getContext(), SevenColorsActivity.class).putExtra("status", colorfulLightStatus));
                } else {
                    showToast(R.string.robot_off_line);
                }
                break;
            case R.id.cb_fragment_home_anti_addiction:
            case R.id.iv_fragment_home_addiction:
                if ("on".equals(onlineStatus)) {
                    // Both screen-time values are passed, because the tick on this screen reflects
                    // either one being on.
                    CommonHelper.startIntent(getContext(), new Intent(getContext(), AntiAddictionActivity.class).putExtra("anti_addicted_status", antiAddictedStatus).putExtra("regular_exit_status", regularExitStatus));
                } else {
                    showToast(R.string.robot_off_line);
                }
                break;
            case R.id.iv_fragment_home_eyeshield:
            case R.id.cb_fragment_home_eyeshield:
                if ("on".equals(onlineStatus)) {
                    CommonHelper.startIntent(getContext(), new Intent(getContext(), EyeshieldActivity.class).putExtra("protect_eyes_status", eyeshieldStatus));
                } else {
                    showToast(R.string.robot_off_line);
                }
                break;
            case R.id.v_fragment_home_cover:
                // While a status query is pending the cover is transparent (see
                // showFlushAnimation). Taps on it then get the refreshing toast instead of the
                // offline one.
                if (awaitingStatus) {
                    showToast(R.string.robot_status_flush);
                } else {
                    showToast(R.string.robot_off_line);
                }
                break;
            case R.id.fragment_home_bindroot_info:
                // Opens the robot list below the name area, shifted 8 px left and 16 px down.
                robotPopup.showAsDropDown(fragmentHomeBindrootInfo, -8, 16);
                break;
            case R.id.fragment_home_msg:
                // The message list opens regardless of online status.
                CommonHelper.startIntent(getContext(), new Intent(getContext(), MsgActivity.class));
                break;
        }
    }

    /**
     * 接收自定义广播接口回调
     *
     * @param context
     * @param intent
     */
    @Override
    public void onCustomBroadcast(Context context, Intent intent) {
        // The action is compared as a String, so each case matches by equals.
        switch (intent.getAction()) {
            //切换机器人
            case "switchrobot":
                //读取当前机器人
                RobotEntry curEntry;
                // With no stored serial, the first robot in the database is used; otherwise the
                // robot with that serial is used. If none is found nothing is bound, but the
                // status query and loading cover below still run.
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
                    curEntry = DataSupport.findFirst(RobotEntry.class);
                } else {
                    curEntry = DataSupport.where("sn=?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                }
                if (curEntry != null){
                    //重置db版本
                    PrefsUtil.putInt("dbVersion", 0);
                    bindRobot(curEntry);
                }
                //查询绑定机器人状态
                getContext().sendBroadcast(new Intent("start_query_robot_status_info"));
                //刷新是否有消息
                refreshMessageFlag();
                //显示动画并盖住控制,等待结果广播
                awaitingStatus = true;
                // awaitingStatus is set together with showFlushAnimation, and updateRobotStatus
                // clears both when the status callback arrives. Until then the transparent cover
                // sits over the controls.
                showFlushAnimation();
                break;
            // The list is fetched from the server. On success, loadRobots saves it and sends
            // flushrobotlist, which is handled in the case below.
            case "flushrobotlistdata":
                //刷新机器人列表
                loadRobots();
                break;
            case "flushrobotlist":
                // The unread flag is refreshed together with the robot list.
                refreshMessageFlag();
                //刷新机器人列表
                robotEntries.clear();
                // The database is the source here; loadRobots saves to it before sending
                // this action.
                robotEntries.addAll(DataSupport.findAll(RobotEntry.class));
                // Rebinding the current robot also reloads its usage statistics through bindRobot.
                if (robotEntries.size() != 0) {
                    robotAdapter.notifyDataSetChanged();
                    //读取当前机器人
                    RobotEntry curItemEntry;
                    if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
                        curItemEntry = DataSupport.findFirst(RobotEntry.class);
                    } else {
                        curItemEntry = DataSupport.where("sn=?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                    }
                    if (curItemEntry != null) {
                        bindRobot(curItemEntry);
                    }
                }
                break;
            //刷新是否有未读消息
            case "flush_msg_flag":
                refreshMessageFlag();
                break;
            case "flush_home_screentime_status":
                // Stores both extras as received, without turning missing ones into "off", and
                // shows the addiction tick when either is "on". updateRobotStatus later compares
                // against these stored values.
                antiAddictedStatus = intent.getStringExtra("anti_addicted_status");
                regularExitStatus = intent.getStringExtra("regular_exit_status");
                if ("on".equals(regularExitStatus) || "on".equals(antiAddictedStatus)) {
                    ivFragmentHomeAddiction.setImageResource(R.drawable.checkbox_checked_blue);
                } else {
                    ivFragmentHomeAddiction.setImageResource(R.drawable.checkbox_unchecked_gray2);
                }
                break;
            case "flush_home_eyeshield_status":
                // The same pattern applies here and in the colorful-light case: the status extra
                // is kept as received, and the tick is checked only for "on".
                eyeshieldStatus = intent.getStringExtra("status");
                if ("on".equals(intent.getStringExtra("status"))) {
                    ivFragmentHomeEyeshield.setImageResource(R.drawable.checkbox_checked_blue);
                } else {
                    ivFragmentHomeEyeshield.setImageResource(R.drawable.checkbox_unchecked_gray2);
                }
                break;
            case "flush_home_colorful_light_status":
                colorfulLightStatus = intent.getStringExtra("status");
                if ("on".equals(intent.getStringExtra("status"))) {
                    ivFragmentHomeColors.setImageResource(R.drawable.checkbox_checked_blue);
                } else {
                    ivFragmentHomeColors.setImageResource(R.drawable.checkbox_unchecked_gray2);
                }
                break;
            case "callback_robot_status_info":
                // Missing extras reach updateRobotStatus as null and are treated there as "off".
                updateRobotStatus(intent.getStringExtra("online_status"), intent.getStringExtra("anti_addicted_status"), intent.getStringExtra("protect_eyes_status"), intent.getStringExtra("colorful_light_status"), intent.getStringExtra("regular_exit_status"));
                break;
            case "action_toast":
                // Only a non-empty key_toast text produces a toast.
                if (!TextUtils.isEmpty(intent.getStringExtra("key_toast"))) {
                    showToast(intent.getStringExtra("key_toast"));
                }
                break;
        }
    }

    private void showFlushAnimation() {
        // The cover is made visible but fully transparent below, so it still takes taps while the
        // controls show through.
        vFragmentHomeCover.setVisibility(View.VISIBLE);
        ivFragmentHomeFlush.setVisibility(View.VISIBLE);
        ivFragmentHomeFlush.setImageResource(R.drawable.image_loading_blue);
        // The resource set just before must be a frame animation, because the cast fails for any
        // other drawable type.
        AnimationDrawable animation = (AnimationDrawable) ivFragmentHomeFlush.getDrawable();
        animation.start();
        // The box is forced to the blue background during the wait. refreshControlVisibility in
        // hideFlushAnimation picks the right background afterwards.
        prlFragmentHomeBox.setBackgroundResource(R.drawable.bg_box_blue);
        vFragmentHomeCover.setAlpha(0);
    }

    /**
     * Called only from updateRobotStatus while awaitingStatus is true, and that flag is only set
     * alongside showFlushAnimation. The drawable here is therefore the animation started there.
     */
    private void hideFlushAnimation() {
        // The cover is hidden first, and then updateCoverVisibility shows it again if the robot is
        // not online. Alpha returns to 1 at the end, so a cover that is shown is opaque.
        vFragmentHomeCover.setVisibility(View.GONE);
        ivFragmentHomeFlush.setVisibility(View.INVISIBLE);
        AnimationDrawable animation = (AnimationDrawable) ivFragmentHomeFlush.getDrawable();
        animation.stop();
        refreshControlVisibility();
        updateCoverVisibility();
        vFragmentHomeCover.setAlpha(1);
    }

    /**
     * 更新机器人状态
     *
     * @param onlineStatus        在线状态
     * @param antiAddictedStatus  防沉迷状态
     * @param eyeshieldStatus     保护眼睛状态
     * @param colorfulLightStatus 七彩灯状态
     * @param regularExitStatus   规定时段状态
     */
    private void updateRobotStatus(String onlineStatus, String antiAddictedStatus, String eyeshieldStatus, String colorfulLightStatus, String regularExitStatus) {
        // Each missing value becomes "off", so the equals calls below never run on null. For
        // example, an empty online_status extra is handled as "off".
        if (TextUtils.isEmpty(onlineStatus)) {
            onlineStatus = "off";
        }
        if (TextUtils.isEmpty(antiAddictedStatus)) {
            antiAddictedStatus = "off";
        }
        if (TextUtils.isEmpty(eyeshieldStatus)) {
            eyeshieldStatus = "off";
        }
        if (TextUtils.isEmpty(colorfulLightStatus)) {
            colorfulLightStatus = "off";
        }
        if (TextUtils.isEmpty(regularExitStatus)) {
            regularExitStatus = "off";
        }
        // Indicators are redrawn only when a value differs from the stored one, and while the
        // stored value is null every check passes. Online values other than "on" and "off" are
        // stored and saved but leave the dot image unchanged.
        if (!onlineStatus.equals(this.onlineStatus)) {
            // The saved online_status preference is written only when the value changes.
            PrefsUtil.putString("online_status", onlineStatus);
            if ("on".equals(onlineStatus)) {
                ivFragmentHomePoint.setImageResource(R.drawable.icon_dian_green);
            } else if ("off".equals(onlineStatus)) {
                ivFragmentHomePoint.setImageResource(R.drawable.icon_dian_gray);
            }
        }
        // The addiction tick combines two settings and is checked when either is "on". A change in
        // either one triggers the redraw.
        if (!antiAddictedStatus.equals(this.antiAddictedStatus) || !regularExitStatus.equals(this.regularExitStatus)) {
            if ("on".equals(antiAddictedStatus) || "on".equals(regularExitStatus)) {
                ivFragmentHomeAddiction.setImageResource(R.drawable.checkbox_checked_blue);
            } else {
                ivFragmentHomeAddiction.setImageResource(R.drawable.checkbox_unchecked_gray2);
            }
        }
        if (!eyeshieldStatus.equals(this.eyeshieldStatus)) {
            if ("on".equals(eyeshieldStatus)) {
                ivFragmentHomeEyeshield.setImageResource(R.drawable.checkbox_checked_blue);
            } else if ("off".equals(eyeshieldStatus)) {
                ivFragmentHomeEyeshield.setImageResource(R.drawable.checkbox_unchecked_gray2);
            }
        }
        if (!colorfulLightStatus.equals(this.colorfulLightStatus)) {
            //七彩灯开启
            if ("on".equals(colorfulLightStatus)) {
                ivFragmentHomeColors.setImageResource(R.drawable.checkbox_checked_blue);
            } else if ("off".equals(colorfulLightStatus)) {
                ivFragmentHomeColors.setImageResource(R.drawable.checkbox_unchecked_gray2);
            }
        }
        //更新
        this.onlineStatus = onlineStatus;
        this.antiAddictedStatus = antiAddictedStatus;
        this.eyeshieldStatus = eyeshieldStatus;
        this.colorfulLightStatus = colorfulLightStatus;
        this.regularExitStatus = regularExitStatus;
        // During a pending switch, the animation is hidden, which also refreshes control and cover
        // visibility. Otherwise only the cover follows the new online state.
        if (!awaitingStatus) {
            updateCoverVisibility();
        } else {
            awaitingStatus = false;
            hideFlushAnimation();
        }
    }

    private void loadUsageRecords() {
        // Skipped entirely unless a robot is bound and its serial is stored; the list and chart
        // then keep their old content.
        if (PrefsUtil.getBoolean("is_bind") && !TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
            //设置日期显示
            tvFragmentHomeTimePanTime.setText(timeRange.getStartDateText() + "-" + timeRange.getEndDateText());
            //重新加载数据
            NetRequestManager.create(getContext()).setUrl("https://api.service.example/api/client/v1/video/playStatistics").addParam("start_time", timeRange.getStartDateText()).addParam("end_time", timeRange.getEndDateText()).setLogEnabled(true).requestNoReload(new LoadCallback() {
                // A failed request leaves the list, the chart and the stored records as they were.
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onLoadSuccess(String response) {
                    // Stored records are deleted before parsing, so an empty response also empties
                    // the database and the list.
                    DataSupport.deleteAll(UsedRecordOnceWeekEntry.class);
                    List<UsedRecordOnceWeekEntry> records = JsonParser.parseUsedRecords(response);
                    usageRecords.clear();
                    // With records, the list and chart are shown and the empty-state footer is
                    // hidden. With none, only the footer shows.
                    if (records.size() > 0) {
                        prlFragmentHomeRecordFooter.setVisibility(View.GONE);
                        nlvFragmentHomeRecord.setBackgroundResource(R.drawable.bg_tongji_box_white);
                        nlvFragmentHomeRecord.setVisibility(View.VISIBLE);
                        pcFragmentHomeRecord.setVisibility(View.VISIBLE);
                        usageRecords.addAll(records);
                        //填充饼图
                        fillUsagePieChart(records);
                        // Saves the records just shown so that initData can display them on the
                        // next start.
                        CommonHelper.saveUsedRecords(usageRecords);
                    } else {
                        prlFragmentHomeRecordFooter.setVisibility(View.VISIBLE);
                        nlvFragmentHomeRecord.setBackgroundResource(R.drawable.shape_rectangle_white);
                        nlvFragmentHomeRecord.setVisibility(View.GONE);
                        pcFragmentHomeRecord.setVisibility(View.GONE);
                    }
                    // Called in both branches, because usageRecords was cleared either way.
                    usageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Splits total play time into two slices. Records whose class name is "动画" or "KTV" count as
     * entertainment, and all others as study. For example, 动画 120, KTV 60 and any other class 300
     * give study 300 and entertainment 180. Both slices are added even when a total is 0.
     */
    private void fillUsagePieChart(List<UsedRecordOnceWeekEntry> usageRecords) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int studyTotal = 0, entertainmentTotal = 0;
        for (int i = 0; i < usageRecords.size(); i++) {
            UsedRecordOnceWeekEntry itemEntry = usageRecords.get(i);
            switch (itemEntry.getVideoClassName()) {
                case "动画":
                case "KTV":
                    entertainmentTotal += itemEntry.getPlayTimeCount();
                    break;
                default:
                    studyTotal += itemEntry.getPlayTimeCount();
                    break;
            }
        }
        // Colors pair with entries by order: the first color goes to the study slice and the
        // second to entertainment.
        colors.add(Color.parseColor("#eaeaea"));
        colors.add(Color.parseColor("#6bc9ff"));
        entries.add(new PieEntry(studyTotal, "学习", 0));
        entries.add(new PieEntry(entertainmentTotal, "娱乐", 1));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(colors);
        PieData chartData = new PieData(dataSet);
        //数值显示为时长
        chartData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Each slice shows its total through formatDuration, with the float value
                // truncated to long.
                return CommonHelper.formatDuration((long) entry.getY());
            }
        });
        chartData.setValueTextSize(12f);
        chartData.setValueTextColor(Color.parseColor("#a0a0a0a0"));
        pcFragmentHomeRecord.setData(chartData);
        Legend legend = pcFragmentHomeRecord.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
        // Replays the 1000 ms animation so that each new data set animates in.
        pcFragmentHomeRecord.animateXY(1000, 1000);
    }

    /**
     * 是否有新消息
     */
    private void refreshMessageFlag() {
        // Checked only when logged in; otherwise the flag keeps its current visibility.
        if (PrefsUtil.getBoolean("is_login")) {
            NetRequestManager.create(getContext()).setUrl("https://api.service.example/api/client/v1/message/isNews").setLogEnabled(false).requestHidden(new LoadCallback() {
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onLoadSuccess(String response) {
                    // The flag shows only when data.is_news is exactly "Y"; any other value hides
                    // it.
                    if ("Y".equals(JSONObject.parseObject(response).getJSONObject("data").getString("is_news"))) {
                        ivFragmentHomeMsgflag.setVisibility(View.VISIBLE);
                    } else {
                        ivFragmentHomeMsgflag.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @OnClick({R.id.tv_fragment_home_time_week, R.id.tv_fragment_home_time_month, R.id.tv_fragment_home_time_year, R.id.iv_fragment_home_time_pan_pre, R.id.iv_fragment_home_time_pan_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_home_time_week:
                // Choosing the period type already selected does nothing, while a new type reloads
                // statistics for it.
                if (timeRange.getCycleType() != 1) {
                    timeRange.setCycleType(1);
                    loadUsageRecords();
                }
                break;
            case R.id.tv_fragment_home_time_month:
                if (timeRange.getCycleType() != 2) {
                    timeRange.setCycleType(2);
                    loadUsageRecords();
                }
                break;
            case R.id.tv_fragment_home_time_year:
                if (timeRange.getCycleType() != 3) {
                    timeRange.setCycleType(3);
                    loadUsageRecords();
                }
                break;
            case R.id.iv_fragment_home_time_pan_pre:
                //取前一个周期
                timeRange.toPrevious();
                // The arrows always move one period and reload, with no check that the type
                // changed.
                loadUsageRecords();
                break;
            case R.id.iv_fragment_home_time_pan_next:
                //取后一个周期
                timeRange.toNext();
                loadUsageRecords();
                break;
        }
        // Re-evaluated after every click, so the next arrow is hidden whenever the period ends
        // today. initData also hides it at start.
        if (timeRange.isEndToday()) {
            ivFragmentHomeTimePanNext.setVisibility(View.GONE);
        } else {
            ivFragmentHomeTimePanNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionClick(View v) {
        // Every tile requires the stored online status to be "on"; otherwise only the offline
        // toast shows.
        if ("on".equals(this.onlineStatus)) {
            //视频或者电话
            switch (v.getId()) {
                case R.id.fragment_home_voice:
                    // From Android 6.0 (M), microphone access is requested at runtime through Acp.
                    // Older versions have no runtime grant, so DeviceChecker.canRecordAudio
                    // decides instead.
                    if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) {
                        //如果6.0以上的手机
                        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.RECORD_AUDIO)
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                switch (v.getId()) {
                                    case R.id.fragment_home_voice:
                                        //电话
                                        RobotEntry rootEntry = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                                        Intent intent = new Intent(getContext(), MyVoiceCallActivity.class);
                                        intent.putExtra("type","voice");
                                        intent.putExtra("entry", rootEntry);
                                        CommonHelper.startIntent(getContext(), intent);
                                        break;
                                }
                            }

                            // A denial does nothing further, and no call starts.
                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                            }
                        });
                    } else {
                        if (!DeviceChecker.canRecordAudio()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
                            builder.setCancelable(false);
                            // The dialog has a single close button with no action, and the call is
                            // not started.
                            builder.setNegativeButton("关闭", null);
                            builder.show();
                        }else {
                            //不用检测摄像头

                            startVoiceCall();
                        }
                    }
                    break;
                case R.id.fragment_home_video:
                case R.id.fragment_home_watch:
                    // Video and watch need both camera and microphone. After the grant they are
                    // checked in that order, camera first.
                    if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) {
                        //如果6.0以上的手机
                        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // The camera is checked first. If it fails, the microphone check
                                // waits until that dialog is closed, so at most one dialog
                                // opens at a time.
                                if (!DeviceChecker.canOpenCamera()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("无法获摄像头数据，可能被占用或者没有权限");
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("关闭", null);
                                    // The dialog is not cancelable and only has a close button, so
                                    // the check runs when that button dismisses it.
                                    builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!DeviceChecker.canRecordAudio()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("关闭", null);
                                                builder.show();
                                            }
                                        }
                                    });
                                } else {
                                    if (!DeviceChecker.canRecordAudio()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
                                        builder.setCancelable(false);
                                        builder.setNegativeButton("关闭", null);
                                        builder.show();
                                    } else {
                                        // v is the tapped tile, so its id chooses between a video
                                        // call and watching.
                                        switch (v.getId()) {
                                            case R.id.fragment_home_video:
                                                //视频
                                                RobotEntry rootEntry = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                                                Intent intent = new Intent(getContext(), MyVideoCallActivity.class);
                                                intent.putExtra("entry", rootEntry);
                                                KLog.d("拨打电话 : " + rootEntry.toString());
                                                intent.putExtra("type", "video");
                                                CommonHelper.startIntent(getContext(), intent);
                                                break;
                                            case R.id.fragment_home_watch:
                                                //围观
                                                RobotEntry rootEntry2 = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                                                Intent intent2 = new Intent(getContext(), MyWatchCallActivity.class);
                                                intent2.putExtra("entry", rootEntry2);
                                                intent2.putExtra("type", "watch");
                                                CommonHelper.startIntent(getContext(), intent2);
                                                break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                            }
                        });
                    } else {
                        // Before Android 6.0, the same camera-then-microphone checks run without a
                        // permission request, with the same dismiss chaining as the granted branch
                        // above.
                        if (!DeviceChecker.canOpenCamera()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("无法获摄像头数据，可能被占用或者没有权限");
                            builder.setCancelable(false);
                            builder.setNegativeButton("关闭", null);
                            builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!DeviceChecker.canRecordAudio()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
                                        builder.setCancelable(false);
                                        builder.setNegativeButton("关闭", null);
                                        builder.show();
                                    }
                                }
                            });
                        } else {
                            if (!DeviceChecker.canRecordAudio()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("无法获取麦克风数据，可能被占用或者没有权限");
                                builder.setCancelable(false);
                                builder.setNegativeButton("关闭", null);
                                builder.show();
                            } else {
                                switch (v.getId()) {
                                    case R.id.fragment_home_video:
                                        //视频
                                        RobotEntry rootEntry = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                                        Intent intent = new Intent(getContext(), MyVideoCallActivity.class);
                                        intent.putExtra("entry", rootEntry);
                                        KLog.d("拨打电话 : " + rootEntry.toString());
                                        intent.putExtra("type", "video");
                                        CommonHelper.startIntent(getContext(), intent);
                                        break;
                                    case R.id.fragment_home_watch:
                                        //围观
                                        RobotEntry rootEntry2 = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
                                        Intent intent2 = new Intent(getContext(), MyWatchCallActivity.class);
                                        intent2.putExtra("entry", rootEntry2);
                                        intent2.putExtra("type", "watch");
                                        CommonHelper.startIntent(getContext(), intent2);
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // Notify and control open without any device check, but still only while the robot
                // is online.
                case R.id.fragment_home_notify:
                    //通知
                    CommonHelper.openActivity(getContext(), NotifyActivity.class);
                    break;
                case R.id.fragment_home_control:
                    //控制
                    CommonHelper.openActivity(getContext(), ControlActivity.class);
                    break;
            }
        } else {
            showToast(R.string.robot_off_line);
        }
    }

    /**
     * Used only by the pre-6.0 voice path after the microphone check passes. It looks up the robot
     * by the stored serial and passes it as entry.
     */
    private void startVoiceCall() {
        //电话
        RobotEntry rootEntry = DataSupport.where("sn==?", PrefsUtil.getStringOrEmpty("robot_sn")).findFirst(RobotEntry.class);
        Intent intent = new Intent(getContext(), MyVoiceCallActivity.class);
        intent.putExtra("entry", rootEntry);
        KLog.d("拨打电话 : " + rootEntry.toString());
        intent.putExtra("type", "voice");
        CommonHelper.startIntent(getContext(), intent);
    }
}
