/*
 * Lets the user choose their relation to a robot and save it. The RobotEntry from the starting
 * intent seeds a grid adapter with its current relation. Each onResume refetches the relation
 * choices from the server into the list given to that adapter. Tapping the extend text validates
 * the choice and posts it. On success it broadcasts the change, rewrites the locally stored robot
 * list and closes the screen. robot, relations and adapter are set only in initViews from
 * onCreate, and the later steps depend on them.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.adapter.RelationGvAdapter;
import com.obtelix.moassionclient.model.RelationEntry;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class EditRelationActivity extends AnimationActivity {
    @BindView(R.id.common_back)
    TextView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExendText;
    @BindView(R.id.gv_activity_eidt_relation)
    GridView gvActivityEidtRelation;

    private RobotEntry robot;
    private List<RelationEntry> relations;
    private RelationGvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_relation);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        commonTitle.setText("与宝贝的关系");
        commonExendText.setVisibility(View.VISIBLE);
        commonExendText.setText("保存");
        // The starting intent must carry a RobotEntry under "key_model", because the next lines
        // call robot.getRelation() and later robot.getSn() without a null check.
        robot = (RobotEntry) getIntent().getSerializableExtra("key_model");
        relations = new ArrayList<>();
        adapter = new RelationGvAdapter(this, relations, robot.getRelation());
        gvActivityEidtRelation.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the choices; each load
        // replaces the earlier contents.
        loadRelations();
    }

    private void loadRelations() {
        NetRequestManager.create(this).setUrl("https://api.example/api/client/v1/user/robotRelationList").addParam("select_robot_sn", robot.getSn()).requestNoReload(new LoadCallback() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(String response) {
                // The list is cleared and refilled in place rather than reassigned, so the object
                // handed to the adapter in initViews is the one that changes before
                // notifyDataSetChanged.
                relations.clear();
                relations.addAll(JsonParser.parseRelations(response));
                adapter.notifyDataSetChanged();
                KLog.d("relations  : " + relations);
            }
        });
    }

    @OnClick({R.id.common_back, R.id.common_extendtext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finishWithAnimation();
                break;
            case R.id.common_extendtext:
                saveRelation();
                break;
        }
    }

    private void saveRelation() {
        // Two checks run before any request. A relation must be chosen, and the robot must still
        // exist in the local LitePal table, looked up by sn. Either failure shows a toast and
        // returns without contacting the server.
        if (TextUtils.isEmpty(adapter.getSelectedRelation())) {
            showToast("请选择关系");
            return;
        }
        if (robot == null || DataSupport.where("sn=?", robot.getSn()).findFirst(RobotEntry.class) == null) {
            showToast("机器人不存在");
            return;
        }
        // Unlike the list request, this update sets setShouldCache(false). Both parameters are
        // read from the current selection and robot at the moment of the tap.
        NetRequestManager.create(this).setUrl("https://api.example/api/client/v1/user/updateRobotInfo").setShouldCache(false).addParam("relation", adapter.getSelectedRelation()).addParam("select_robot_sn", robot.getSn()).setTipText("修改中...").requestNoReload(new LoadCallback() {

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(String response) {
                showToast(JsonParser.parseMsg(response));
                Intent intent = new Intent();
                // Receivers of action "roboteditfragment" get info_flag 2 and the newly chosen
                // relation text in info_content.
                intent.putExtra("info_flag", 2);
                intent.putExtra("info_content", adapter.getSelectedRelation());
                intent.setAction("roboteditfragment");
                sendBroadcast(intent);
                //根据服务器的url的不同，选择新的JsonParser去解析这个response
                switch ("https://api.example/api/client/v1/user/updateRobotInfo") {
                    case "https://api.example/api/client/v1/user/updateUserInfo":
                        CommonHelper.saveUserInfo(JsonParser.parseUser(response));
                        break;
                    case "https://api.example/api/client/v1/user/updateRobotInfo":
                        // The stored list is rebuilt in its stored order, with the edited robot
                        // swapped for the server's version. For stored A, B, C where B has robot's
                        // sn, newList becomes a copy of A, entry, then a copy of C. Every stored
                        // robot whose sn matches is replaced by that same entry.
                        RobotEntry entry = JsonParser.parseRobot(response);
                        List<RobotEntry> oldList = DataSupport.findAll(RobotEntry.class);
                        List<RobotEntry> newList = new ArrayList<>();
                        for (int i = 0; i < oldList.size(); i++) {
                            if (robot.getSn().equals(oldList.get(i).getSn())) {
                                newList.add(entry);
                            } else {
                                // Other robots are copied with six fields: sn, icon, easemob
                                // username, nickname, model and relation.
                                RobotEntry newEntry = new RobotEntry();
                                newEntry.setSn(oldList.get(i).getSn());
                                newEntry.setIcon(oldList.get(i).getIcon());
                                newEntry.setEasemobUsername(oldList.get(i).getEasemobUsername());
                                newEntry.setNickName(oldList.get(i).getNickName());
                                newEntry.setModel(oldList.get(i).getModel());
                                newEntry.setRelation(oldList.get(i).getRelation());
                                newList.add(newEntry);
                            }
                        }
                        // The rebuilt list is saved before "flushrobotlist" is broadcast, and the
                        // screen closes only after both broadcasts have been sent.
                        CommonHelper.saveRobotList(newList);
                        sendBroadcast(new Intent("flushrobotlist"));
                        break;
                }
                finishWithAnimation();
            }

        });
    }

}
