/*
 * Shows a swipeable full-screen gallery of the album photos handed over in the launching Intent. A
 * tap hides or shows the title bar and the bottom bar, which offers share, delete and download for
 * the shown photo. When paging extras are present, reaching the last photo fetches the next page
 * and appends it to the same list that PhotoViewPagerAdapter renders, so the photos list, the
 * adapter and the pager must change together. A delete posts the photo id, removes the photo
 * locally and, through finish and onDestroy, broadcasts flushphotos or flushphotos_clear so other
 * screens can reload. Share results come back through onActivityResult into the share library and
 * then reach shareListener.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.HttpClient;
import com.obtelix.moassionclient.adapter.PhotoViewPagerAdapter;
import com.obtelix.moassionclient.model.AlbumEntry;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 图像展示画廊
 */
public class MyPhotoActivity extends AnimationActivity implements PhotoViewPagerAdapter.PhotoTapCallback {
    // 标题栏
    private RelativeLayout titleBar;
    // 标题栏文字按钮
    private TextView backButton;
    private TextView titleText;
    // 底部操作
    private RelativeLayout bottomBar;
    // 标题栏和底部操作栏是否隐藏
    private boolean barsHidden;
    // 图片集合
    private List<AlbumEntry> photos;
    // 图片展示适配器
    private PhotoViewPagerAdapter photoAdapter;
    // 图片展示活动控件
    private ViewPager photoPager;
    // 当前显示图片索引
    private int currentIndex;
    // 下一页页码
    private int nextPage;
    // 最后一页页码
    private int lastPage;
    /**
     * Reused for every page request. loadPage clears it first, so only page and per_page are sent,
     * signed with the current robot's sn as AlbumFragment's requests are.
     */
    private TreeMap<String, String> requestParams;
    // 是否已经在载入中
    private boolean loadingMore;
    // 是否需要刷新页面
    private boolean needsRefresh;

    // 图片是否被删除
    private boolean photoDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoDeleted = false;
        setContentView(R.layout.activity_my_photo);
        loadingMore = false;
        needsRefresh = false;
        // Cancels pending Picasso loads tagged with the application context. Loads that this
        // screen tags with itself are cancelled in onDestroy instead.
        Picasso.with(this).cancelTag(getApplicationContext());
        requestParams = new TreeMap<>();
        photoPager = (ViewPager) findViewById(R.id.vp_activity_photo);
        bottomBar = (RelativeLayout) findViewById(R.id.prl_fragment_album);
        // Both bars start visible, which matches barsHidden being false below.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.findViewById(R.id.iv_fragment_album_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or opening the share panel is logged here,
                // so a share failure does not end the screen.
                try {
                    sharePhoto();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    KLog.d("分享出错");
                }
            }
        });
        bottomBar.findViewById(R.id.iv_fragment_album_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto();
            }
        });
        bottomBar.findViewById(R.id.pll_fragment_album_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载图片
                CommonHelper.saveImageFromUrl(photos.get(currentIndex).getImageUrl(), MyPhotoActivity.this);
            }
        });
        titleBar = (RelativeLayout) findViewById(R.id.common_title_container);
        backButton = (TextView) findViewById(R.id.common_back);
        titleText = (TextView) findViewById(R.id.common_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        backButton.setText("返回");
        titleText.setVisibility(View.GONE);
        barsHidden = false;

        // The adapter holds this same list object. Appends in loadPage and removals in deletePhoto
        // act on it directly, followed by notifyDataSetChanged.
        photos = (List<AlbumEntry>) getIntent().getSerializableExtra("list");
        currentIndex = getIntent().getIntExtra("position", 0);
        // With the defaults, page 1 and last_page -1, the check 1 <= -1 fails, so paging is off.
        // With page 3 and last_page 5, pages 3, 4 and 5 can still be fetched.
        nextPage = getIntent().getIntExtra("page", 1);
        lastPage = getIntent().getIntExtra("last_page", -1);
        photoAdapter = new PhotoViewPagerAdapter(photos, this);

        photoPager.setAdapter(photoAdapter);
        photoAdapter.setPhotoTapListener(this);
        // The position is set after the adapter is attached, because an empty pager would reject
        // it.
        photoPager.setCurrentItem(currentIndex);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one drag. The loadingMore flag lets only
                // one request start until loadPage's onAfter clears it. currentIndex is set here
                // only while pages remain, and onPageSelected covers the other cases.
                if (nextPage <= lastPage) {
                    currentIndex = position;
                    // With 28 photos loaded, resting on or dragging at position 27 starts the next
                    // page request.
                    if (position == photos.size() - 1 && !loadingMore) {
                        loadingMore = true;
                        // nextPage is advanced before the reply. loadPage steps it back on an
                        // empty page, an error code or a failed request, so that page is asked
                        // for again.
                        loadPage(nextPage++);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 删除一张图片
    private void deletePhoto() {
        setLoadingMessage("正在删除图片...");
        // The photo is taken from the pager's current item and captured, so the same photo is
        // removed when the reply arrives even if the user has swiped away.
        final AlbumEntry photo = photos.get(photoPager.getCurrentItem());
        TreeMap<String, String> params = new TreeMap<>();
        // The server receives the ids as a JSON array; an id of 42 is sent as "[42]".
        int[] ids = {
                photo.getId()
        };
        params.clear();
        params.put("ids", JSON.toJSONString(ids));
        // Tagging the request with this activity ties it to this screen, as loadPage does.
        HttpClient.newAuthorizedBuilder().setUrl("https://api.example/api/client/v1/photos/delete").addSignedParams(params).tag(this)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(Call call, String response) {
                final int code = JsonParser.parseCode(response);
                if (code == 0) {
                    photoDeleted = true;
                    showToast("删除成功");
                    photos.remove(photo);
                    // When the last photo is deleted the screen closes, and finish sends
                    // flushphotos_clear because photoDeleted is already true.
                    if (photos.size() == 0) {
                        finish();
                    } else {
                        photoAdapter.notifyDataSetChanged();
                        // This flag makes onDestroy broadcast flushphotos.
                        needsRefresh = true;
                    }
                } else {
                    showToast(JsonParser.parseMsg(response));
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                showToastResource(R.string.net_exception);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onPhotoTap(View view) {
        // Each tap on a photo flips both bars together.
        barsHidden = !barsHidden;
        setBarsHidden(barsHidden);
    }

    private void setBarsHidden(boolean hidden) {
        if (hidden) {
            titleBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the image loads tagged with this activity before it goes away.
        Picasso.with(this).cancelTag(this);
        if (needsRefresh) {
            sendBroadcast(new Intent("flushphotos"));
        }
        super.onDestroy();
    }

    private void loadPage(final int page) {
        setLoadingMessage("数据加载中...");
        requestParams.clear();
        // Each request asks for 28 photos, so page n covers items (n-1)*28+1 to n*28 of the album.
        requestParams.put("page", "" + page);
        requestParams.put("per_page", "28");
        HttpClient.newAuthorizedBuilder().setUrl("https://api.example/api/client/v1/photos").addSignedParams(requestParams).tag(this)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(Call call, String response) {
                final int code = JsonParser.parseCode(response);
                if (code == 0) {
                    List<AlbumEntry> newPhotos = JsonParser.parseAlbums(response);
                    if (newPhotos.size() == 0) {
                        nextPage--;
                    } else {
                        // Appending to the shared list and notifying the adapter lets the pager
                        // swipe past the previous last photo.
                        photos.addAll(newPhotos);
                        photoAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(JsonParser.parseMsg(response));
                    nextPage--;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToastResource(R.string.net_exception);
                nextPage--;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after either a response or an error, so the next scroll to the end
                // can request again.
                loadingMore = false;
                hideLoading();
            }
        });
    }

    /**
     * 分享图片
     */
    private void sharePhoto() {
        // 清除之前的授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
        UMShareAPI.get(this).release();
        // The thumbnail URL is shared as a URL image, with the app name as the text.
        AlbumEntry entry = photos.get(currentIndex);
        UMImage image = new UMImage(this, entry.getThumbnailUrl());
        image.asUrlImage();
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA
                .WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText(getString(R.string.app_name)).withMedia(image)
                .setCallback(shareListener).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享结果交给 UMShareAPI 处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome shows a toast that names the platform through platformName.
            Toast.makeText(MyPhotoActivity.this, platformName(platform) + " 分享成功啦", Toast
                    .LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyPhotoActivity.this, platformName(platform) + " 分享失败啦", Toast
                    .LENGTH_SHORT).show();
            // The throwable can be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyPhotoActivity.this, platformName(platform) + " 分享取消了", Toast
                    .LENGTH_SHORT).show();
        }
    };

    /**
     * Maps the five platforms offered in sharePhoto to display names. Any other platform falls
     * back to its enum constant name.
     */
    private String platformName(SHARE_MEDIA type) {
        if (type == SHARE_MEDIA.WEIXIN) {
            return "微信";
        } else if (type == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "微信朋友圈";
        } else if (type == SHARE_MEDIA.QQ) {
            return "QQ";
        } else if (type == SHARE_MEDIA.QZONE) {
            return "QQ空间";
        } else if (type == SHARE_MEDIA.SINA) {
            return "新浪微博";
        }
        return type.name();
    }

    @Override
    public void finish() {
        // Broadcasts only when a delete succeeded: flushphotos_clear when no photos remain,
        // otherwise flushphotos.
        if (photoDeleted) {
            if (photos.size() == 0) {
                sendBroadcast(new Intent("flushphotos_clear"));
            } else {
                sendBroadcast(new Intent("flushphotos"));
            }
        }
        super.finish();
    }
}
