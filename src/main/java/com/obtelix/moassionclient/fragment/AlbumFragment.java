/*
 * Shows a photo album as a pull-to-refresh grid loaded from the server one page at a time, with a
 * selection mode for saving or deleting several photos. page holds the next page to request:
 * pull-down resets it and loads page 1, pull-up loads the current value, and a failure or empty
 * result steps it back. Each AlbumEntry's delete flag marks it as selected and is read by both
 * download and delete, while onClick toggles the mode together with MainActivity's options bar and
 * scrolling. Broadcasts can empty the list, clear the selection or start a reload.
 */
package com.obtelix.moassionclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.MainActivity;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.activity.MyPhotoActivity;
import com.obtelix.moassionclient.adapter.AlbumGvAdapter;
import com.obtelix.moassionclient.model.AlbumEntry;
import com.obtelix.moassionclient.model.StringQueue;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.nativeclass.LoadOnceFragment;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.LogUtil;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AlbumFragment extends LoadOnceFragment {

    @BindView(R.id.common_back)
    TextView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendbtn)
    Button commonExtendbtn;
    @BindView(R.id.iv_fragment_album_delete)
    ImageView ivFragmentAlbumDelete;
    @BindView(R.id.gv_fragment_album)
    PullToRefreshGridView gvFragmentAlbum;
    @BindView(R.id.prl_fragment_album_empty)
    PercentLinearLayout prlFragmentAlbumEmpty;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.prl_fragment_album)
    PercentRelativeLayout prlFragmentAlbum;
    private AlbumGvAdapter gridAdapter;
    private ArrayList<AlbumEntry> albums;
    /**
     * Next page number to request; it stays one ahead of the last page asked for and is
     * decremented when that request fails or returns nothing.
     */
    private int page;
    /**
     * Shared parameter map, cleared before each request by both loadPage and deleteSelected.
     */
    private TreeMap<String, String> params;
    /**
     * True while selection mode is on; a grid tap then flips an entry's flag instead of opening
     * the photo.
     */
    private boolean deleteMode;
    /**
     * last_page value from the latest successful load, passed on to the photo viewer.
     */
    private int lastPage;
    private MainActivity mainActivity;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initData() {
        // Requires the host activity to be MainActivity; the cast throws otherwise.
        mainActivity = (MainActivity) getActivity();
        commonTitle.setText(R.string.album);
        commonBack.setVisibility(View.GONE);
        commonExtendtext.setVisibility(View.VISIBLE);
        prlFragmentAlbum.setVisibility(View.GONE);
        deleteMode = false;
        commonExtendtext.setText("选择");
        albums = new ArrayList<>();
        params = new TreeMap<>();
        // The adapter gets this same list object, so later clear and addAll calls on albums show
        // once notifyDataSetChanged runs.
        gridAdapter = new AlbumGvAdapter(getContext(), albums);
        gvFragmentAlbum.setAdapter(gridAdapter);
        gvFragmentAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AlbumEntry picEntry = albums.get(i);
                if (deleteMode) {
                    picEntry.setDelete(!picEntry.isDelete());
                    gridAdapter.notifyDataSetChanged();
                    LogUtil.log("isDelete : " + picEntry.isDelete());
                } else {
//                      照片大图展示
                    Intent intent = new Intent(getContext(), MyPhotoActivity.class);
                    // The viewer receives the tapped index, the whole loaded list, the next page
                    // number and lastPage.
                    intent.putExtra("position", i);
                    intent.putExtra("list", albums);
                    intent.putExtra("page", page);
                    intent.putExtra("last_page", lastPage);
                    CommonHelper.startIntent(getContext(), intent);
                }
            }
        });

        /**
         * 下拉刷新、上拉加载更多
         */

        gvFragmentAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Resets paging: loadPage(1) runs with the old value and page becomes 2, so the
                // next pull-up asks for page 2.
                page = 1;
                loadPage(page++);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Loads the current page and advances; if that load fails or comes back empty, the
                // callback's page-- undoes the advance, e.g. page 3 is requested, page becomes 4,
                // and an empty reply sets it back to 3.
                loadPage(page++);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loadimagescomplete");
        intentFilter.addAction("flushphotos");
        intentFilter.addAction("switchrobot");
        intentFilter.addAction("flushphotos_clear");
        registerReceiver(intentFilter);

        // The first load runs only when a robot_sn preference is stored; otherwise the grid stays
        // empty until a refresh is started.
        if (!TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
            CommonHelper.refreshFromStart(gvFragmentAlbum);
        }


    }

    @Override
    public void onCustomBroadcast(Context context, Intent intent) {
        // Any action other than the four registered above falls through unhandled.
        switch (intent.getAction()) {
            case "loadimagescomplete":
                // Clears every selection flag without leaving selection mode.
                for (AlbumEntry album : albums) {
                    album.setDelete(false);
                }
                gridAdapter.notifyDataSetChanged();
                break;
            case "flushphotos":
                CommonHelper.refreshFromStart(gvFragmentAlbum);
                break;
            case "switchrobot":
                // The list is emptied before reloading, so no old entries stay on screen while the
                // reload runs.
                albums.clear();
                gridAdapter.notifyDataSetChanged();
                CommonHelper.refreshFromStart(gvFragmentAlbum);
                break;
            case "flushphotos_clear":
                albums.clear();
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    @OnClick({R.id.iv_fragment_album_download, R.id.iv_fragment_album_delete, R.id.common_extendtext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_extendtext:
                // With no photos the mode is not toggled and only a toast is shown.
                if (albums.isEmpty()) {
                    showToast("没有可以选择的图片");
                    return;
                }
                // Leaving selection mode restores MainActivity's options and scrolling, clears
                // every flag and hides the selection panel; entering does the reverse and leaves
                // the flags alone.
                if (deleteMode) {
                    commonExtendtext.setText("选择");
                    mainActivity.setOptionsVisibility(View.VISIBLE);
                    mainActivity.setScrollEnabled(true);
                    for (int i = 0; i < albums.size(); i++) {
                        albums.get(i).setDelete(false);

                    }
                    gridAdapter.notifyDataSetChanged();
                    prlFragmentAlbum.setVisibility(View.GONE);
                } else {
                    mainActivity.setScrollEnabled(false);
                    mainActivity.setOptionsVisibility(View.GONE);
                    commonExtendtext.setText("取消");
                    prlFragmentAlbum.setVisibility(View.VISIBLE);
                }
                // The flag flips only after the UI has been switched for the current mode.
                deleteMode = !deleteMode;
                break;
            case R.id.iv_fragment_album_download:
                downloadSelected();
                break;
            case R.id.iv_fragment_album_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Collects the image URLs of flagged entries in list order and hands them to
     * CommonHelper.batchSaveImages; with none flagged it only shows a toast.
     */
    private void downloadSelected() {
        StringQueue imageList = new StringQueue();
        for (AlbumEntry album : albums) {
            if (album.isDelete()) {
                imageList.add(album.getImageUrl());
            }
        }
        if (imageList.size() == 0) {
            showToast("请选择保存的图片");
        } else {
            CommonHelper.batchSaveImages(imageList, getContext());
        }


    }

    /**
     * Requests one page of 28 photos; wantPage stays fixed for this request, while the callbacks
     * step the shared page counter back on failure or an empty reply.
     */
    private void loadPage(final int wantPage) {
        params.clear();
        params.put("page", wantPage + "");
        params.put("per_page", "28");
        NetRequestManager.create(getContext())
                .setUrl("https://robot-server.example/api/client/v1/photos")
                .setLogEnabled(true)
                .addParams(params).requestHidden(new LoadCallback() {
            @Override
            public void onLoadFailed() {
                page--;
                KLog.d("获取照片：onFail");
            }

            @Override
            public void onLoadErrorCode(int code) {
                page--;
            }

            @Override
            public void onLoadSuccess(String response) {
                // lastPage is taken from every successful reply, empty ones included.
                lastPage = JsonParser.parseLastPage(response);
                List<AlbumEntry> newAlbums = JsonParser.parseAlbums(response);
                KLog.d("获取照片：onSuccess");
                // A reply for page 1 replaces the list; later pages append to it.
                if (wantPage == 1) {
                    albums.clear();
                }
                // An empty page means nothing more to fetch, so page steps back and the next
                // pull-up asks for the same page again; the empty panel shows only when the whole
                // list is empty.
                if (newAlbums.size() == 0) {
                    if (albums.isEmpty()) {
                        prlFragmentAlbumEmpty.setVisibility(View.VISIBLE);
                    } else {
                        prlFragmentAlbumEmpty.setVisibility(View.GONE);
                    }
                    gridAdapter.notifyDataSetChanged();
                    page--;
                } else {
                    albums.addAll(newAlbums);
                    if (albums.isEmpty()) {
                        prlFragmentAlbumEmpty.setVisibility(View.VISIBLE);
                    } else {
                        prlFragmentAlbumEmpty.setVisibility(View.GONE);
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadFinish() {
                super.onLoadFinish();
                // Re-enables pulling in both directions once the request finishes.
                CommonHelper.setRefreshModeBoth(gvFragmentAlbum);
            }
        });
    }

    /**
     * Sends the ids of flagged entries as a JSON array string under ids, e.g. ids 4 and 9 become
     * [4,9]; with none flagged it only shows a toast.
     */
    private void deleteSelected() {
        List<Integer> imageIds = new ArrayList<>();
        for (AlbumEntry album : albums) {
            if (album.isDelete()) {
                imageIds.add(album.getId());
            }
        }
        if (imageIds.size() == 0) {
            showToast("请选择删除的图片");
        } else {
            final String sendParam = JSON.toJSONString(imageIds);
            KLog.d(sendParam);
            params.clear();
            params.put("ids", sendParam);
            NetRequestManager.create(getContext())
                    .setUrl("https://robot-server.example/api/client/v1/photos/delete")
                    .addParams(params)
                    .setTipText("正在删除...")
                    .requestNoReload(new LoadCallback() {
                        @Override
                        public void onLoadSuccess(String response) {
                            // Once the server confirms, flagged entries are dropped locally,
                            // keeping the rest in order, instead of reloading the list.
                            List<AlbumEntry> keptAlbums = new ArrayList<>();
                            for (AlbumEntry album : albums) {
                                if (!album.isDelete()) {
                                    keptAlbums.add(album);
                                }
                            }
                            albums.clear();
                            albums.addAll(keptAlbums);
                            commonExtendtext.setText("选择");
                            mainActivity.setOptionsVisibility(View.VISIBLE);
                            mainActivity.setScrollEnabled(true);
                            for (int i = 0; i < albums.size(); i++) {
                                albums.get(i).setDelete(false);

                            }
                            gridAdapter.notifyDataSetChanged();
                            prlFragmentAlbum.setVisibility(View.GONE);
                            // Flips deleteMode, so selection mode ends when the delete was started
                            // from it.
                            deleteMode = !deleteMode;
                            gridAdapter.notifyDataSetChanged();
                            // When every photo is gone, the grid is refreshed from the start.
                            if (albums.isEmpty()) {
                                CommonHelper.refreshFromStart(gvFragmentAlbum);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
        }


    }

}
