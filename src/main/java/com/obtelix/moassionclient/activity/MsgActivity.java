/*
 * Shows the user's messages in a pull-to-refresh list that loads pages from the server, opens a
 * video or article when an entry is tapped, and lets the user mark entries and delete them.
 * onCreate sets the layout and binds views before initViews, which shares one msgEntries list with
 * MsgLvAdapter and starts the first refresh. loadPage fills that same list on each response and
 * toggles the empty view. The title-bar label switches the adapter between mode 1 (browsing) and
 * mode 2 (selecting), and back presses leave mode 2 before closing the screen.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.adapter.MsgLvAdapter;
import com.obtelix.moassionclient.model.MsgEntry;
import com.obtelix.moassionclient.model.VideoEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 消息界面
 */
public class MsgActivity extends AnimationActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.prlv_fragment_msg_msgs)
    PullToRefreshListView prlvFragmentMsgMsgs;
    @BindView(R.id.iv_activity_msg_all_deleted)
    ImageView ivActivityMsgAllDeleted;
    /**
     * Holds the delete-all icon; visible only while the adapter is in mode 2.
     */
    @BindView(R.id.prl_activity_msg_action_container)
    PercentRelativeLayout prlActivityMsgActionContainer;
    /**
     * Shown after a load that leaves the list with no entries.
     */
    @BindView(R.id.prl_activity_msg_empty)
    PercentLinearLayout prlActivityMsgEmpty;

    /**
     * Next page to request: pull-down sets it to 1 and each load post-increments it, so after
     * requesting page 1 it holds 2.
     */
    private int pageIndex;
    private int lastPage;
    /**
     * Shared by reference with msgAdapter and changed in place, never replaced, so the adapter
     * sees each change once notifyDataSetChanged runs.
     */
    private List<MsgEntry> msgEntries;
    private MsgLvAdapter msgAdapter;
    /**
     * Reused by every loadPage call and cleared before each request, so no parameter from an
     * earlier request carries over.
     */
    private TreeMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_msg);
        // Must run after setContentView and before initViews, which uses the bound views at once.
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        prlActivityMsgActionContainer.setVisibility(View.GONE);
        commonExtendtext.setVisibility(View.VISIBLE);
        commonExtendtext.setText("编辑");
        commonTitle.setText("消息");
        msgEntries = new ArrayList<>();
        params = new TreeMap<>();
        msgAdapter = new MsgLvAdapter(msgEntries, this);
        prlvFragmentMsgMsgs.setAdapter(msgAdapter);
        prlvFragmentMsgMsgs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page, so page 1 is requested and pageIndex becomes 2 for the
                // next pull-up.
                pageIndex = 1;
                loadPage(pageIndex++);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current pageIndex and then advances it, e.g. page 2 and then page 3
                // on the next two pulls.
                loadPage(pageIndex++);
            }
        });
        prlvFragmentMsgMsgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of msgEntries, so position 1 maps to index 0.
                MsgEntry msgEntry = msgEntries.get(position-1);
                // An entry whose type matches none of these cases does nothing when tapped.
                switch (msgEntry.getType()) {
                    case "video":
                        VideoEntry videoEntry = msgEntry.getVideoEntry();
                        // Without video details there is nothing to play, so the tap only shows a
                        // toast.
                        if (videoEntry == null) {
                            showToast("无法获取视频的详细信息");
                            return;
                        }
                        Intent intent = new Intent(activityContext, VideoPlayActivity.class);
                        intent.putExtra("video_title", videoEntry.getName());
                        // Only the first URL of the video is passed to the player.
                        intent.putExtra("video_url", videoEntry.getUrls().get(0));
                        intent.putExtra("video_face", videoEntry.getImageUrl());
                        intent.putExtra("is_album", videoEntry.getType());
                        intent.putExtra("class_id", videoEntry.getClassId());
                        intent.putExtra("id", videoEntry.getId());
                        // With CLEAR_TOP, an existing player in the task is brought forward and
                        // the activities above it are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activityContext.startActivity(intent);
                        break;
                    case "article":
                        int messageId = msgEntry.getMessageId();
                        String title = msgEntry.getTitle();
                        Intent intent1 = new Intent(activityContext, ArticleActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The article screen receives the message's own id and title.
                        intent1.putExtra(ArticleActivity.EXTRA_ID, messageId);
                        intent1.putExtra(ArticleActivity.EXTRA_TITLE, title);
                        activityContext.startActivity(intent1);
                        break;
                    case "robot_action":
                        showToast("请在机器人上操作");
                        break;
                }
            }
        });
        // Starts the initial load by refreshing the list from its top.
        CommonHelper.refreshFromStart(prlvFragmentMsgMsgs);
    }

    @OnClick({R.id.common_back, R.id.iv_activity_msg_all_deleted, R.id.common_extendtext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                 // In mode 2 the back button only leaves selection mode; it closes the screen only
                 // when interceptBack declines.
                 if (!interceptBack()) {
                     goBack();
                 }
                break;
            // The label text records the edit state: 编辑 means browsing, so tapping enters mode 2;
            // any other text returns to mode 1.
            case R.id.common_extendtext:
                // adapter mode 1: normal, 2: selecting entries to delete
                if("编辑".equals(commonExtendtext.getText().toString())){
                    commonExtendtext.setText("取消");
                    prlActivityMsgActionContainer.setVisibility(View.VISIBLE);
                    msgAdapter.setMode(2);
                }else{
                    commonExtendtext.setText("编辑");
                    prlActivityMsgActionContainer.setVisibility(View.GONE);
                    msgAdapter.setMode(1);
                }
                break;
            case R.id.iv_activity_msg_all_deleted:
                deleteSelected();
                break;
        }
    }

    /**
     * Fetches one page through requestHidden. On success, page 1 replaces the list's contents,
     * while later pages are appended to it.
     */
    private void loadPage(final int page){
        params.clear();
        params.put("page", "" + page);
        NetRequestManager.create(this)
                .setUrl("https://api.example/api/client/v1/message/list")
                .setParams(params)
                .requestHidden(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onLoadSuccess(String result) {
                        // Clearing on success, not before the request, keeps the old entries on
                        // screen until page 1 arrives.
                        if (page == 1) {
                            msgEntries.clear();
                        }
                        lastPage = JsonParser.parseLastPage(result);
                        msgEntries.addAll(JsonParser.parseMessages(result));
                        // The check runs after appending, so an empty later page does not show the
                        // empty view while earlier entries remain.
                        if (msgEntries.isEmpty()) {
                            prlActivityMsgEmpty.setVisibility(View.VISIBLE);
                        } else {
                            prlActivityMsgEmpty.setVisibility(View.GONE);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadFinish() {
                        super.onLoadFinish();
                        // Re-enables both pull directions once a load finishes.
                        CommonHelper.setRefreshModeBoth(prlvFragmentMsgMsgs);
                    }
                });
    }

    @Override
    protected void onStop() {
        // Sends the flush_msg_flag broadcast each time the screen stops, including when another
        // activity only covers it.
        sendBroadcast(new Intent("flush_msg_flag"));
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it handled the back action by leaving mode 2, which restores the edit
     * label and hides the action bar. For mode 1, or any other mode, it returns false so the
     * caller goes on to close the screen.
     */
    private boolean interceptBack() {
        boolean intercept = false;
        int mode = msgAdapter.getMode();
        switch (mode) {
            case 1:
                intercept = false;
                break;
            case 2:
                commonExtendtext.setText("编辑");
                msgAdapter.setMode(1);
                prlActivityMsgActionContainer.setVisibility(View.GONE);
                intercept = true;
                break;
        }
        return intercept;
    }

    /**
     * Collects the checked entries and their ids, then sends the ids as a JSON array, e.g. ids 3
     * and 7 become [3,7], to the delete endpoint.
     */
    public void deleteSelected(){
        // With no entries there is nothing to check, so no request is sent.
        if(msgEntries==null||msgEntries.size()==0){
            return;
        }
        final List<Integer> messageIds=new ArrayList<Integer>();
        final List<MsgEntry> selectedEntries = new ArrayList<>();
        for(MsgEntry entry: msgEntries){
            if(entry.isChecked()){
                messageIds.add(entry.getMessageId());
                selectedEntries.add(entry);
            }
        }
        // No entry is checked, so the request is skipped.
        if(messageIds.size()==0){
            return;
        }
        NetRequestManager.create(this)
                .setUrl("https://api.example/api/client/v1/message/delete")
                .addParam("ids", JSONArray.toJSONString(messageIds))
                .requestNoReload(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onLoadSuccess(String result) {
                        // removeAll drops the entries equal to the selected ones before the list
                        // is refreshed from the top.
                        msgEntries.removeAll(selectedEntries);
                        CommonHelper.refreshFromStart(prlvFragmentMsgMsgs);
                    }
                });
    }

}
