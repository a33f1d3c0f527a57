/*
 * Shows a paged grid of videos for one resource class and lets the user play, request or download
 * a chosen entry. initData reads the class id and title from the arguments, sets up the grid and
 * starts loading. Pull gestures call loadVideoPage, which replaces or extends videoList and tracks
 * the next page in pageNumber. A class filter arrives as a "resfirstfragment" broadcast that
 * switches currentClassId and reloads, and tapping the filter bar returns to rootClassId. Robot
 * actions are sent only when the stored online status is "on".
 */
package com.obtelix.moassionclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.activity.FragmentPlatformActivity;
import com.obtelix.moassionclient.activity.VideoPlayActivity;
import com.obtelix.moassionclient.adapter.ResVideoListGvAdapter;
import com.obtelix.moassionclient.model.CmdMsg;
import com.obtelix.moassionclient.model.VideoEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.nativeclass.PlatformLoadOnceFragment;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.widget.VideoPlayDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResFirstFragment extends PlatformLoadOnceFragment {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.common_title_container)
    PercentRelativeLayout commonTitleContainer;
    @BindView(R.id.gv_fragment_res_first)
    PullToRefreshGridView gvFragmentResFirst;
    @BindView(R.id.tv_fragment_res_first)
    TextView tvFragmentResFirst;
    @BindView(R.id.pll_fragment_res_first)
    PercentLinearLayout pllFragmentResFirst;
    /**
     * Arguments read from the "data" key; expected to hold "class_id" as a decimal string and
     * "type_name".
     */
    private HashMap<String, String> argumentData;
    /**
     * Next page to request: pull-down resets it to 1, each request moves it on by one, and a
     * failed or empty result moves it back.
     */
    private int pageNumber;
    /**
     * rootClassId stays fixed from the arguments, while currentClassId is the class actually
     * queried and changes with the chosen filter.
     */
    private int rootClassId;
    private int currentClassId;
    private String typeName;
    private List<VideoEntry> videoList;
    private ResVideoListGvAdapter videoAdapter;
    private VideoPlayDialog videoPlayDialog;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_res_first;
    }

    @Override
    public void initData() {
        commonExtendtext.setVisibility(View.VISIBLE);
        commonExtendtext.setText("选择分类");
        // Assumes the arguments hold a HashMap under "data"; a missing bundle or key fails here.
        argumentData = (HashMap<String, String>) getArguments().getSerializable("data");
        pllFragmentResFirst.setVisibility(View.GONE);
        // Integer.valueOf throws NumberFormatException when class_id is absent or not a number;
        // for "12", both ids start at 12.
        currentClassId = rootClassId = Integer.valueOf(argumentData.get("class_id"));
        typeName = argumentData.get("type_name");
        commonTitle.setText(typeName);
        videoList = new ArrayList<>();
        // The adapter is given videoList itself, so each clear or addAll on the list must be
        // followed by notifyDataSetChanged to show up.
        videoAdapter = new ResVideoListGvAdapter(getContext(), videoList);
        gvFragmentResFirst.setAdapter(videoAdapter);
        gvFragmentResFirst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh always restarts at page 1: it requests page 1 and leaves pageNumber at
                // 2 for the next pull-up.
                pageNumber = 1;
                loadVideoPage(pageNumber++);
            }

            // Requests the current page and moves pageNumber on; an empty or failed result moves it
            // back so the same page is asked for again.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //上拉要加载更多
                loadVideoPage(pageNumber++);
            }
        });
        gvFragmentResFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes videoList directly, which holds because the adapter displays
                // that same list.
                final VideoEntry entry = videoList.get(position);
                KLog.d(entry.toString());
                // Only a "video" entry with no urls is rejected; an album opens the dialog even
                // without urls.
                if(entry.getUrls().size() == 0 && entry.getType().equals("video")) {
                    showToast("无效视频");
                } else {
                    // A new dialog is made on every tap, and each of its buttons acts on the entry
                    // captured from this tap.
                    videoPlayDialog = new VideoPlayDialog(getContext());
                    videoPlayDialog.show();
                    videoPlayDialog.setOnButtonClickListener(new VideoPlayDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int id) {
                            switch (id) {
                                case R.id.tv_dialog_videodisplay_local:
                                    startVideoActivity(entry);
                                    break;

                                case R.id.tv_dialog_videodisplay_dianbo:
                                    // The task is sent only when the stored online_status equals
                                    // "on"; any other value, including empty, shows the offline
                                    // message.
                                    if(!TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("online_status")) && "on".equals(PrefsUtil.getStringOrEmpty("online_status"))) {
                                        showToast("已通知机器人播放");
                                        sendRobotTask("play_resource", entry); //点播
                                    } else {
                                        showToast(R.string.robot_online_status_off);
                                    }
                                    break;

                                case R.id.tv_dialog_videodisplay_download:
                                    if(!TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("online_status")) && "on".equals(PrefsUtil.getStringOrEmpty("online_status"))) {
                                        showToast("已通知机器人下载");
                                        sendRobotTask("download_resource", entry);
                                    } else {
                                        showToast(R.string.robot_online_status_off);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Placed after the adapter and both listeners are set, so the refresh it starts finds them
        // in place.
        CommonHelper.refreshFromStart(gvFragmentResFirst);
        IntentFilter filter = new IntentFilter();
        filter.addAction("resfirstfragment");
        // Listens for the same action string that onCustomBroadcast switches on.
        registerReceiver(filter);
    }

    private void startVideoActivity(VideoEntry entry) {
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("video_title", entry.getName());
        // Albums leave out video_url; every other type sends its first url.
        if(entry.getType().equals("album")) {
            //album不传video_url
        } else {
            intent.putExtra("video_url", entry.getUrls().get(0));
        }
        intent.putExtra("video_face", entry.getImageUrl());
        intent.putExtra("is_album", entry.getType()); //播放视频或是相册
        intent.putExtra("class_id", entry.getClassId());
        intent.putExtra("id", entry.getId());
        startActivity(intent);
    }

    private void loadVideoPage(final int page) {
        // Returns without a request when the fragment has no context; the caller's increment of
        // pageNumber then stays in place.
        if(getContext() == null) {
            return;
        }
        // Each page is requested for currentClassId, so after a filter change the pages come from
        // the chosen sub-class.
        NetRequestManager
                .create(getContext())
                .setUrl("https://video-api.example/api/client/v1/video/videoList")
                .addParam("class_id", "" + currentClassId)
                .addParam("page", "" + page)
                .setLogEnabled(true)
                .requestHidden(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        // Undoes the caller's increment so the next pull-up asks for the same
                        // page; for example, a failed page 3 leaves pageNumber at 3.
                        pageNumber--;
                    }

                    @Override
                    public void onLoadErrorCode(int code) {
                        pageNumber--;
                    }

                    @Override
                    public void onLoadSuccess(String response) {
                        // An empty parse counts as no more data; after an empty page 1, pageNumber
                        // falls back to 1, so the next pull-up requests page 1 again and replaces
                        // the list.
                        List<VideoEntry> videos = JsonParser.parseVideos(response);
                        if (videos.size() == 0) {
                            //没有数据
                            pageNumber--;
                        } else {
                            // Page 1 replaces the list and later pages append. Clearing only when
                            // results arrive keeps the old items shown if a refresh of the same
                            // class comes back empty.
                            if (page == 1) videoList.clear();
                            videoList.addAll(videos);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onLoadFinish() {
                        super.onLoadFinish();
                        // Resets the grid's refresh mode through CommonHelper when the request
                        // finishes.
                        CommonHelper.setRefreshModeBoth(gvFragmentResFirst);
                    }
                });
    }

    @OnClick({R.id.common_back, R.id.common_extendtext, R.id.pll_fragment_res_first})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                getPlatformActivity().goBack();
                break;

            case R.id.common_extendtext:
                // Opens the class chooser in a new platform activity with rootClassId rather than
                // currentClassId, so the choices start from the root class even while a filter is
                // shown.
                HashMap<String, String> mapData = new HashMap<>();
                Intent intent = new Intent(getContext(), FragmentPlatformActivity.class);
                intent.putExtra("fragmentName", "com.obtelix.moassionclient.fragment.ResTypeFragment");
                intent.putExtra("datatype", 2);
                mapData.put("class_id", "" + rootClassId);
                mapData.put("type_name", typeName);
                intent.putExtra("data", mapData);
                CommonHelper.startFragmentActivity(this, intent);
                break;

            case R.id.pll_fragment_res_first:
                // Removing the filter returns to the root class and reloads from the first page. The
                // grid is cleared first, so the filter's videos do not stay if the root has none.
                currentClassId = rootClassId;
                pllFragmentResFirst.setVisibility(View.GONE);
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                CommonHelper.refreshFromStart(gvFragmentResFirst);
                break;
        }
    }

    @Override
    public void onCustomBroadcast(Context context, Intent intent) {
        // Only the "resfirstfragment" action is handled; any other action is ignored.
        switch (intent.getAction()) {
            case "resfirstfragment":
                // Falls back to -1 when the extra is missing, and that value is sent to the server
                // as is. The grid is cleared first, so an empty sub-class does not show the
                // previous class's videos.
                currentClassId = intent.getIntExtra("class_id", -1);
                // Shows the filter bar with the chosen class name; tapping it later runs the
                // pll_fragment_res_first branch, which removes the filter.
                pllFragmentResFirst.setVisibility(View.VISIBLE);
                tvFragmentResFirst.setText(intent.getStringExtra("type_name"));
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                CommonHelper.refreshFromStart(gvFragmentResFirst);
                break;
        }
    }

    /**
     * Sends the entry's first url, or an empty one when it has none (an album has no url of its
     * own).
     */
    private void sendRobotTask(String action, VideoEntry entry) {
        CmdMsg cmdMsg = new CmdMsg();
        cmdMsg.setAction(action)
                .createExt()
                .setType("video")
                .putInfo("id", entry.getId())
                .putInfo("title", entry.getName())
                .putInfo("image_url", entry.getImageUrl())
                .putInfo("url", entry.getUrls().isEmpty() ? "" : entry.getUrls().get(0));
        CommonHelper.sendTransparentMessage(cmdMsg);
    }
}
