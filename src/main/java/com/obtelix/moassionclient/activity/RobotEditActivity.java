/*
 * Shows and edits one robot picked from a list passed in the starting intent. The avatar row opens
 * a photo picker sheet, the nickname and relation rows open separate editor screens, and an unbind
 * control removes the robot from the account. onCreate sets the layout and binds views before
 * initViews reads the intent, fills the rows and registers for two broadcast actions; onReceive
 * then applies nickname and relation values delivered by broadcast, or closes the screen. A picked
 * photo reaches handleImageUri, which shows it and passes it as Base64 through avatarData to
 * uploadAvatar. Both network success paths update the local robot database and send broadcasts.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.nativeclass.CircleTransform;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.litepal.crud.DataSupport;

public class RobotEditActivity extends ITakePhotoActivity {


    /**
     * Sent to the nickname editor as info_action. It equals the action initViews registers and
     * onReceive matches, so an update broadcast using it reaches this screen.
     */
    private final String    actionName = "roboteditfragment";
    @BindView(R.id.common_title)
    TextView                commonTitle;
    @BindView(R.id.iv_fragment_robot_edit_icon)
    ImageView               ivFragmentRobotEditIcon;
    @BindView(R.id.prl_fragment_robot_edit_icon)
    PercentRelativeLayout   prlFragmentRobotEditIcon;
    @BindView(R.id.prl_fragment_robot_edit_naickname)
    PercentRelativeLayout   prlFragmentRobotEditNaickname;
    @BindView(R.id.prl_fragment_robot_edit_relation)
    PercentRelativeLayout   prlFragmentRobotEditRelation;
    @BindView(R.id.tv_fragment_robot_edit_unbind)
    TextView                tvFragmentRobotEditUnbind;
    @BindView(R.id.pic_select_way_album)
    TextView                picSelectWayAlbum;
    @BindView(R.id.pic_select_way_camera)
    TextView                picSelectWayCamera;
    @BindView(R.id.pic_select_way_cancle)
    Button                  picSelectWayCancle;
    @BindView(R.id.pic_select_ways_container)
    PercentLinearLayout picSelectWaysContainer;
    @BindView(R.id.tv_fragment_robot_edit_nickname_nickname)
    TextView                tvFragmentRobotEditNicknameNickname;
    @BindView(R.id.tv_fragment_robot_edit_relation_relation)
    TextView                tvFragmentRobotEditRelationRelation;
    /**
     * Index into robotList taken from the position extra; it is 0 when the extra is absent.
     */
    private int position;
    private RobotEntry robotEntry;
    /**
     * The list read from the intent; unbindRobot removes the current entry from it and checks its
     * size afterwards.
     */
    private List<RobotEntry>          robotList;
    /**
     * These two must stay final with literal values, because onReceive uses them as case labels. 1
     * is also sent as info_flag to the nickname editor.
     */
    private final int flagNickname = 1;
    private final int flagRelation = 2;
    /**
     * Base64 of the last picked photo; uploadAvatar sends nothing while it is null or empty.
     */
    private String      avatarData;


    /**
     * Reused for every avatar upload and cleared first each time. As a TreeMap it keeps keys
     * sorted, so avatar comes before select_robot_sn.
     */
    private TreeMap<String, String> requestParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_robot_edit);
        // Binding must come after setContentView so the ids resolve, and before initViews, which
        // writes to the bound views.
        ButterKnife.bind(this);

        initViews();

    }


    public void initViews() {
        requestParams = new TreeMap<>();
        commonTitle.setText("编辑资料");
        position = getIntent().getIntExtra("position", 0);
        // The list extra is cast unchecked and indexed by position; for example, position 2 picks
        // the third robot. Everything else on the screen edits this one entry.
        robotList = (List<RobotEntry>) getIntent().getSerializableExtra("list");
        robotEntry = robotList.get(position);
        // An empty or null icon loads the default drawable through the same 200x200 circular
        // pipeline as a real URL. In both cases the error drawable replaces a failed load.
        if (TextUtils.isEmpty(robotEntry.getIcon())) {
            Picasso.with(this)
                    .load(R.drawable.icon_moren_blue)
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.pic_jiazaishibai)
                    .centerCrop()
                    .into(ivFragmentRobotEditIcon);
        } else {
            Picasso.with(this)
                    .load(robotEntry.getIcon())
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.pic_jiazaishibai)
                    .centerCrop()
                    .into(ivFragmentRobotEditIcon);
        }
        tvFragmentRobotEditNicknameNickname.setText(robotEntry.getNickName());
        tvFragmentRobotEditRelationRelation.setText(robotEntry.getRelation());
        // Both actions are registered through the base class's registerBroadcast, and onReceive
        // below switches on the same two strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("roboteditfragment");
        filter.addAction("switchrobot");
        registerBroadcast(filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        switch (intent.getAction()) {
            case "roboteditfragment":
                // A missing info_flag reads as 0 and matches neither case. The nickname branch
                // only updates the text view, while the relation branch also writes into
                // robotEntry, so a later relation editor receives the new relation.
                switch (intent.getIntExtra("info_flag", 0)) {
                    case flagNickname:
                        tvFragmentRobotEditNicknameNickname.setText(intent.getStringExtra("info_content"));
                        break;
                    case flagRelation:
                        robotEntry.setRelation(intent.getStringExtra("info_content"));
                        tvFragmentRobotEditRelationRelation.setText(intent.getStringExtra("info_content"));
                        break;
                }
                break;
            case "switchrobot":
                finish();
                break;
        }
    }

    /**
     * 将机器人从账户中解绑
     */
    private void unbindRobot() {
        //解绑机器人
        NetRequestManager.create(this).setUrl("https://service.example/api/client/v1/bindRobot/delete")
                .setShouldCache(false)
                .setParam("robot_sn", robotEntry.getSn())
                .requestNoReload(new LoadCallback() {
                    // A failed request leaves the list, the database and the screen unchanged.
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadSuccess(String jsonStr) {

                        // The selected robot is cleared only when the stored robot_sn equals this
                        // robot's serial, so unbinding a different robot keeps the current choice.
                        // The entry is then removed from robotList by reference, since it is the
                        // very object taken from that list.
                        showToast("解除绑定成功");
                        //判断是不是将选中的机器人移除了
                        if (PrefsUtil.getStringOrEmpty("robot_sn").equals(robotEntry.getSn())) {
                            //清除当前选中的机器人信息
                            CommonHelper.clearRobotInfo();
                        }
                        //从机器人列表中移除
                        robotList.remove(robotEntry);
                        // Deletes every stored row whose sn matches, so the database matches the
                        // shortened list.
                        DataSupport.deleteAll(RobotEntry.class, "sn=?", robotEntry.getSn());
                        // An empty list means the last robot was unbound. The add-robot screen is
                        // started with from_or_to set to from_robotedit, and a worker thread then
                        // sleeps 600 ms before posting the kill broadcast and finish back to the
                        // UI thread.
                        if (robotList.size() == 0) {
                            //没有机器人了，跳转到添加机器人界面
                            Intent intent = new Intent(RobotEditActivity.this,AddRootActivity.class);
                            intent.putExtra("from_or_to","from_robotedit");
                            CommonHelper.startIntent(RobotEditActivity.this,intent);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(600);
                                    RobotEditActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBroadcast(new Intent("action_kill_self_nohome"));
                                            RobotEditActivity.this.finish();
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            //返回上一界面
                            goBack();
                            // Other robots remain, so the screen closes through goBack and then
                            // broadcasts the unbind action and two list-refresh actions.
                            sendBroadcast(new Intent("unbindrobot"));
                            sendBroadcast(new Intent("flushrobotlist"));
                            sendBroadcast(new Intent("flushrobotlistmanager"));
                        }

                    }

                });

    }

    /**
     * One handler for all nine clickable ids, which it tells apart by view id.
     */
    @OnClick({R.id.pic_select_way_camera, R.id.pic_select_way_album, R.id.pic_select_way_cancle, R.id.pic_select_ways_container, R.id.common_back, R.id.prl_fragment_robot_edit_icon, R.id.prl_fragment_robot_edit_naickname, R.id.prl_fragment_robot_edit_relation, R.id.tv_fragment_robot_edit_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                goBack();
                break;
            case R.id.prl_fragment_robot_edit_icon:
                // The avatar row only reveals the picker sheet. Every choice inside it, including
                // a tap on the sheet's container itself, hides the sheet again.
                picSelectWaysContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.prl_fragment_robot_edit_naickname:

                Intent nicknameIntent = new Intent(this, ResetInfoActivity.class);
                // The editor gets the nickname currently shown, which may already reflect an
                // earlier broadcast. It also gets flag 1 so its reply takes the nickname branch,
                // max_length 10, and the field name, URL and robot serial to update.
                nicknameIntent.putExtra("info_content", tvFragmentRobotEditNicknameNickname.getText().toString());
                nicknameIntent.putExtra("info_flag", flagNickname);
                nicknameIntent.putExtra("info_hint", "输入昵称");
                nicknameIntent.putExtra("max_length", 10);
                nicknameIntent.putExtra("info_name", "昵称");
                nicknameIntent.putExtra("info_title", "修改昵称");
                nicknameIntent.putExtra("robot_sn", robotEntry.getSn());
                nicknameIntent.putExtra("info_action", actionName);
                nicknameIntent.putExtra("info_field", "name");
                nicknameIntent.putExtra("info_url", "https://service.example/api/client/v1/user/updateRobotInfo");
                CommonHelper.startIntent(this, nicknameIntent);

                break;
            case R.id.prl_fragment_robot_edit_relation:
                Intent intent = new Intent(this, EditRelationActivity.class);
                // The whole RobotEntry goes as a serializable extra, so the editor sees the
                // relation as last set by onReceive.
                intent.putExtra("key_model", robotEntry);
                CommonHelper.startIntent(this, intent);
                break;
            case R.id.tv_fragment_robot_edit_unbind:
                //将机器人从账户中解绑
                unbindRobot();
                break;
            case R.id.pic_select_ways_container:
                picSelectWaysContainer.setVisibility(View.GONE);
                break;
            case R.id.pic_select_way_camera:
                // The sheet is hidden before handing off to the base class's camera or gallery
                // flow.
                picSelectWaysContainer.setVisibility(View.GONE);
                takeFromCamera();
                break;
            case R.id.pic_select_way_album:
                picSelectWaysContainer.setVisibility(View.GONE);
                pickFromGallery();
                break;
            case R.id.pic_select_way_cancle:
                picSelectWaysContainer.setVisibility(View.GONE);
                break;
        }
    }





    /**
     * 处理选中的照片：显示圆形头像并上传。
     */
    @Override
    public void handleImageUri(Uri imageUri) {
        // The Uri's path is read as a plain file path. The same decoded bitmap feeds both the
        // rounded preview and the Base64 payload.
        KLog.d("path : " + imageUri.getPath());

        Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());

        ivFragmentRobotEditIcon.setImageBitmap(CommonHelper.toRoundBitmap(bitmap));


        //上传图片

        avatarData = CommonHelper.encodeBitmapToBase64(bitmap);

        // The upload starts right after the preview is shown, using avatarData as the payload.
        uploadAvatar();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calls only super and neither stores the new intent nor reruns initViews, so the robot
        // shown stays the one from the first launch.
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void uploadAvatar() {
        // Guarded by avatarData so nothing is sent before a photo has been picked and encoded.
        if (!TextUtils.isEmpty(avatarData)) {
            // Needed because the map is a field reused across uploads, and old keys would
            // otherwise be sent again.
            requestParams.clear();
            requestParams.put("select_robot_sn", robotEntry.getSn());
            requestParams.put("avatar", avatarData);

            NetRequestManager.create(this)
                    .setUrl("https://service.example/api/client/v1/user/updateRobotInfo")
                    .setShouldCache(false)
                    .setParams(requestParams)
                    .request(new LoadCallback() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoadSuccess(String jsonStr) {
                            // The response is parsed into the updated robot, then the stored list
                            // is rebuilt from the database rather than from robotList.
                            RobotEntry newRobot = JsonParser.parseRobot(jsonStr);

                            List<RobotEntry> robots = DataSupport.findAll(RobotEntry.class);
                            List<RobotEntry> newRobots = new ArrayList<RobotEntry>();

                            //用已经更新的 Robot 信息替换当前机器人，其余机器人复制后保留
                            for (int i = 0; i < robots.size(); i++) {
                                // Matching is by serial. For example, stored robots A, B and C
                                // while editing B give [copy of A, parsed B, copy of C], in
                                // database order.
                                if (robotEntry.getSn().equals(robots.get(i).getSn())) {
                                    newRobots.add(newRobot);
                                } else {
                                    // Every other robot is copied into a new object; only the six
                                    // fields set below carry over.
                                    RobotEntry otherRobot = new RobotEntry();
                                    otherRobot.setSn(robots.get(i).getSn());
                                    otherRobot.setIcon(robots.get(i).getIcon());
                                    otherRobot.setEasemobUsername(robots.get(i).getEasemobUsername());
                                    otherRobot.setNickName(robots.get(i).getNickName());
                                    otherRobot.setRelation(robots.get(i).getRelation());
                                    otherRobot.setModel(robots.get(i).getModel());
                                    newRobots.add(otherRobot);
                                }
                            }

                            CommonHelper.saveRobotList(newRobots);

                            // After saving, the server's message is shown and a flushrobotlist
                            // broadcast asks list screens to reload.
                            showToast(JsonParser.parseMsg(jsonStr));

                            //发送广播，刷新机器人列表
                            sendBroadcast(new Intent("flushrobotlist"));
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
