/*
 * Lists the robots bound to the account, filled by a network fetch at startup and then kept in
 * step by broadcasts. robotList is the one list shared by the adapter, the row click handler and
 * onReceive. Each change clears or edits it in place, then notifies the adapter or disables its
 * placeholder, and most changes also write the list back through CommonHelper.saveRobotList.
 * Tapping a row opens RobotEditActivity with the whole list and that row's index, and the index is
 * kept so a later unbind broadcast removes the same row. The add text opens AddRootActivity.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.adapter.BindedRobotLvAdapter;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RobotManagerActivity extends AnimationActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.lv_fragment_root_manager)
    ListView lvFragmentRootManager;

    private List<RobotEntry> robotList;
    private BindedRobotLvAdapter adapter;
    /**
     * Index of the last tapped row, read by the unbindrobot case, so it only has meaning once a
     * row has been clicked.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_root_manager);
        ButterKnife.bind(this);
        initViews();
    }


    public void initViews() {
        commonTitle.setText(R.string.root_manager);
        commonExtendtext.setVisibility(View.VISIBLE);
        commonExtendtext.setText("添加");
        // The adapter holds this same list object, so later clear and addAll calls show up after a
        // notify without setting a new adapter.
        robotList = new ArrayList<>();
        adapter = new BindedRobotLvAdapter(robotList, this);
        lvFragmentRootManager.setAdapter(adapter);

        fetchRobots();
        lvFragmentRootManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                CommonHelper.startActivityAnimated(RobotManagerActivity.this,
                        new Intent(RobotManagerActivity.this, RobotEditActivity.class)
                                .putExtra("list", (ArrayList) robotList).putExtra("position", position));

            }
        });

        // Registration goes through the base class's registerBroadcast, and deliveries for these
        // three actions arrive in onReceive below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unbindrobot");
        intentFilter.addAction("flushrobotlistmanager");
        intentFilter.addAction("flushrobotlist");
        registerBroadcast(intentFilter);
    }


    @OnClick({R.id.common_back, R.id.common_extendtext})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                goBack();
                break;
            case R.id.common_extendtext:
                // The from_or_to extra tells AddRootActivity it was opened from this settings
                // screen; ScanFailActivity sends from_home instead.
                Intent intent = new Intent(this, AddRootActivity.class);
                intent.putExtra("from_or_to", "from_setting");
                CommonHelper.startActivityAnimated(this, intent);
                break;
        }
    }

    public void fetchRobots() {

        NetRequestManager.create(this).setUrl("https://robot-api.example/api/client/v1/bindRobot/robots")
                .setTipText("获取列表中...").requestNoReload(new LoadCallback() {
            // On failure nothing changes, and the list keeps whatever it held before.
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(String response) {
                // The list is rebuilt from the payload given to onLoadSuccess. If nothing parses,
                // the list stays empty and nothing is saved or redrawn.
                robotList.clear();
                robotList.addAll(JsonParser.parseRobots(response));
                if (robotList.size() != 0) {
                    CommonHelper.saveRobotList(robotList);
                    adapter.notifyDataSetChanged();
                }

            }
        });


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        switch (intent.getAction()) {
            case "unbindrobot":
                // Removes the row last tapped: with three robots and selectedPosition 1, the list
                // drops to two and the second robot is gone.
                robotList.remove(selectedPosition);
                // An empty list closes the screen, but finish does not end this method, so the
                // shortened list is still saved below.
                if (robotList.size() == 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                    // No robot is current robot
                    if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
                        // When no current robot serial is stored, the first remaining robot
                        // becomes the current one and a switchrobot broadcast tells other screens.
                        CommonHelper.saveRobotInfo(robotList.get(0));
                        sendBroadcast(new Intent("switchrobot"));
                    }


                }


                CommonHelper.saveRobotList(robotList);
                break;
            case "flushrobotlistmanager":

                robotList.clear();
                // Both refresh actions reload the list from the local LitePal table, not the
                // server; only flushrobotlistmanager also writes the list back through
                // saveRobotList.
                robotList.addAll(DataSupport.findAll(RobotEntry.class));
                adapter.disablePlaceholder();
                CommonHelper.saveRobotList(robotList);
                break;
            case "flushrobotlist":
                robotList.clear();
                robotList.addAll(DataSupport.findAll(RobotEntry.class));
                adapter.disablePlaceholder();

                break;

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
