/*
 * Full-screen video player that loads either an album's videos or a single video, plays them one
 * after another in a VideoView, and lets the user step through them, pick from a list, seek,
 * pause, and send the current video to a robot. onCreate binds views and installs the player
 * callbacks. initData then reads the intent extras, picks the endpoint, sets the UI listeners and
 * starts the request. When the request succeeds it fills videoList, and playIndex starts the
 * chosen entry. The click handlers, player callbacks and lifecycle methods all share currentIndex,
 * savedPosition and videoList. One Handler drives a one-second progress refresh and a five-second
 * auto-hide of the controls.
 */
package com.obtelix.moassionclient.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.adapter.RelationVideosLvAdapter;
import com.obtelix.moassionclient.model.CmdMsg;
import com.obtelix.moassionclient.model.RelationOrAlbumVideoEntry;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.HttpClient;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentRelativeLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class VideoPlayActivity extends AnimationActivity {

    /**
     * Message code for the progress refresh, which re-posts itself every second once started.
     */
    private static final int UI_EVENT_UPDATE_CURRENT = 1;
    /**
     * Message code for the delayed hide of the controls, posted five seconds after the last
     * interaction.
     */
    private static final int UI_CONTROLLER_HIDE = 2;

    @BindView(R.id.player) VideoView player;
    @BindView(R.id.activity_display_pic) ImageView activityDisplayPic;
    @BindView(R.id.activity_display_back) TextView activityDisplayBack;
    @BindView(R.id.activity_display_title) TextView activityDisplayTitle;
    @BindView(R.id.tv_activity_display_robotdownload) TextView tvActivityDisplayRobotdownload;
    @BindView(R.id.tv_activity_display_robotdisplay) TextView tvActivityDisplayRobotdisplay;
    @BindView(R.id.activity_display_titlecontainer)
    PercentRelativeLayout activityDisplayTitlecontainer;
    @BindView(R.id.activity_display_pre) Button activityDisplayPre;
    @BindView(R.id.activity_display_play) CheckBox activityDisplayPlay;
    @BindView(R.id.activity_display_next) Button activityDisplayNext;
    @BindView(R.id.activity_display_currentposition) TextView activityDisplayCurrentposition;
    @BindView(R.id.activity_display_select) TextView activityDisplaySelect;
    @BindView(R.id.activity_display_total) TextView activityDisplayTotal;
    @BindView(R.id.activity_display_sb) SeekBar activityDisplaySb;
    @BindView(R.id.activity_display_bottomcontaniner)
    PercentRelativeLayout activityDisplayBottomcontaniner;
    @BindView(R.id.activity_display_collect) ListView activityDisplayCollect;
    @BindView(R.id.controller_container) PercentRelativeLayout controllerContainer;
    @BindView(R.id.buffering_progress) ProgressBar bufferingProgress;

    private String videoTitle;
    private String videoCover;
    private RelationVideosLvAdapter relationAdapter;
    private List<RelationOrAlbumVideoEntry> videoList;
    private String requestUrl;
    private Map<String, String> requestParams;
    private int classId;
    private int videoId;
    /**
     * "album" or "video" selects the endpoint; any other value leaves requestUrl null, so no
     * request is sent.
     */
    private String albumFlag;
    /**
     * Playback position in milliseconds, restored on resume and when play is re-checked; reset to
     * 0 whenever a new video starts.
     */
    private int savedPosition;
    /**
     * Index into videoList of the entry now playing; playIndex sets it only after wrapping its
     * argument.
     */
    private int currentIndex;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while a video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupWindowFlags();
        setContentView(R.layout.activity_video_play);
        // Must run before initPlayer and initData, since both use the bound views immediately.
        ButterKnife.bind(this);

        // Player callbacks are installed before initData starts the request that eventually calls
        // setVideoURI.
        initPlayer();
        initData();
    }

    private void initData() {
        requestParams = new TreeMap<String, String>();
        videoList = new ArrayList<RelationOrAlbumVideoEntry>();
        videoTitle = getIntent().getStringExtra("video_title");
        videoCover = getIntent().getStringExtra("video_face");
        albumFlag = getIntent().getStringExtra("is_album");
        // Read for both modes; in album mode it selects which entry of the album to start with.
        videoId = getIntent().getIntExtra("id", 0);
        if ("album".equals(albumFlag)) {
            classId = getIntent().getIntExtra("class_id", 0);
            requestParams.put("class_id", classId + "");
            requestUrl = "https://media.example/api/client/v1/video/albumVideos";
        } else if ("video".equals(albumFlag)) {
            videoId = getIntent().getIntExtra("id", 0);
            requestParams.put("id", videoId + "");
            requestUrl = "https://media.example/api/client/v1/video/videoInfo";
        }
        activityDisplaySb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // Stops the periodic refresh while dragging, so it cannot move the thumb out from
            // under the finger.
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                bufferingProgress.setVisibility(View.VISIBLE);
                handler.removeMessages(UI_EVENT_UPDATE_CURRENT);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                bufferingProgress.setVisibility(View.GONE);
                // The seek bar's max is the duration in milliseconds (set in onPrepared), so
                // progress is already a position that can go straight to seekTo.
                int position = seekBar.getProgress();
                player.seekTo(position);
                // Restarts the refresh that was cancelled when the drag began.
                handler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRENT, 1000);
            }
        });
        relationAdapter = new RelationVideosLvAdapter(videoList, this);
        activityDisplayCollect.setAdapter(relationAdapter);
        activityDisplayCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match videoList indices because the adapter wraps that same list.
                playIndex(position);
            }
        });
        activityDisplayPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showControllers();
                if (isChecked){
                    player.start();
                    // Resumes from the position captured when the box was unchecked; for a fresh
                    // video this is 0.
                    player.seekTo(savedPosition);
                } else {
                    savedPosition = player.getCurrentPosition();
                    player.pause();
                }
            }
        });
        // The request is asynchronous; showControllers starts the five-second hide timer right
        // away.
        requestVideoList();
        showControllers();
    }

    private void initPlayer() {
        // Fills the parent and pins the player to all four edges, so the video stretches across
        // the full-screen layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        player.setLayoutParams(params);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                // The underlying MediaPlayer is reached only through this callback, so the
                // buffering listener is attached here, once per prepared source.
                setupInfoListener(mp);
                // Setting max to the duration in milliseconds makes progress values equal playback
                // positions.
                activityDisplaySb.setMax(player.getDuration());
                activityDisplaySb.setProgress(0);
                activityDisplaySb.setSecondaryProgress(0);
                // Starts the refresh; playIndex cancels it before switching sources, and this
                // callback restarts it.
                handler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRENT, 1000);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                // Advances automatically; after the last entry, playIndex wraps the index back to
                // 0.
                playIndex(currentIndex + 1);
            }
        });
    }

    private void setupInfoListener(MediaPlayer mp) {
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
                KLog.d(what + " : " + extra);
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        bufferingProgress.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Rendering start also hides the spinner, since frames are now visible even if
                    // no buffering-end event follows.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        bufferingProgress.setVisibility(View.GONE);
                        break;
                }
                // Returning false reports the event as not handled.
                return false;
            }
        });
    }

    private void requestVideoList() {
        bufferingProgress.setVisibility(View.VISIBLE);
        // Without a URL nothing is requested, and the spinner shown above stays visible.
        if (!TextUtils.isEmpty(requestUrl)) {
            HttpClient.newAuthorizedBuilder().url(requestUrl)
                    .params(requestParams)
                    .build()
                    .execute(new StringCallback() {
                        @Override public void onResponse(Call call, String response) {
                            // Code 0 means success; anything else shows the server's message.
                            if (JsonParser.parseCode(response) == 0) {
                                // Entries are appended to the list the adapter already holds, so a
                                // notify is enough to refresh it.
                                videoList.addAll(JsonParser.parseVideoSeries(response));
                                // A title extra means a specific video was chosen; the matching id
                                // is marked playing. With no match, currentIndex keeps its
                                // previous value, 0 on first load.
                                if (!TextUtils.isEmpty(videoTitle)) {
                                    for (int i = 0; i < videoList.size(); i++) {
                                        RelationOrAlbumVideoEntry video = videoList.get(i);
                                        if (videoId == video.getId()) {
                                            video.setPlaying(true);
                                            currentIndex = i;
                                            break;
                                        }
                                    }
                                } else {
                                    currentIndex = 0;
                                }
                                relationAdapter.notifyDataSetChanged();
                                // Uses the field as the argument; playIndex then writes it back
                                // after wrapping.
                                playIndex(currentIndex);
                            } else {
                                showToast(JsonParser.parseMsg(response));
                            }
                        }

                        @Override public void onError(Call call, Exception e) {
                            // Any transport failure shows the same fixed toast, and nothing starts
                            // playing.
                            showToast("网络异常");
                        }
                    });
        }
    }

    /**
     * The parameter shadows the field and is wrapped before use. With 5 entries, -1 becomes 4,
     * with next disabled, and 5 becomes 0, with previous disabled; 0 disables previous, and 4
     * disables next. A single entry always plays index 0 with both buttons disabled.
     */
    public void playIndex(int currentIndex) {
        if (player.isPlaying()) {
            player.pause();
        }
        bufferingProgress.setVisibility(View.VISIBLE);
        // With an empty list, the old video stays paused and the spinner stays up.
        if (videoList.size() == 0) return;
        if (videoList.size() == 1){
            currentIndex = 0;
            setNextDisabled(true);
            setPreDisabled(true);
        } else {
            if (currentIndex < 0) {
                currentIndex = videoList.size() - 1;
                setNextDisabled(true);
                setPreDisabled(false);
            } else if (currentIndex == videoList.size()){
                setNextDisabled(false);
                setPreDisabled(true);
                currentIndex = 0;
            } else {
                if (currentIndex == 0){
                    setNextDisabled(false);
                    setPreDisabled(true);
                } else if (currentIndex == videoList.size() - 1){
                    setNextDisabled(true);
                    setPreDisabled(false);
                } else {
                    setNextDisabled(false);
                    setPreDisabled(false);
                }
            }
        }
        // Stops the refresh so that it does not read the old source; onPrepared restarts it for
        // the new one.
        handler.removeMessages(UI_EVENT_UPDATE_CURRENT);
        RelationOrAlbumVideoEntry video = videoList.get(currentIndex);
        activityDisplayTitle.setText(video.getName());
        activityDisplayTotal.setText(formatTime(0));
        activityDisplayCurrentposition.setText(formatTime(0));
        activityDisplaySb.setProgress(0);
        activityDisplaySb.setSecondaryProgress(0);
        // Only the first URL of an entry is ever played.
        player.setVideoURI(Uri.parse(video.getUrls().get(0)));
        // Reset so that a pause and resume within the new video starts from its own position.
        savedPosition = 0;
        player.start();
        // Written only now, after wrapping, so the field never holds an out-of-range value from
        // the argument.
        this.currentIndex = currentIndex;
        relationAdapter.setSelectedPosition(this.currentIndex);
        activityDisplayCollect.smoothScrollToPosition(this.currentIndex);
    }

    /**
     * Formats milliseconds as mm:ss; 125000 gives 125 s, which is 2 min 5 s, so "02:05". Minutes
     * are not capped, so 6000000 gives "100:00".
     */
    private String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long minute = totalSeconds / 60;
        long second = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (minute <= 0) {
            sb.append("00:");
        } else if (minute > 0 && minute <= 9) {
            sb.append("0" + minute + ":");
        } else {
            sb.append(minute + ":");
        }
        if (second <= 0) {
            sb.append("00");
        } else if (second > 0 && second <= 9) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    @OnClick({R.id.activity_display_pic, R.id.activity_display_titlecontainer, R.id.activity_display_bottomcontaniner, R.id.activity_display_back, R.id.tv_activity_display_robotdownload, R.id.tv_activity_display_robotdisplay, R.id.activity_display_pre, R.id.activity_display_next, R.id.activity_display_select}) public void onViewClicked(
            View view) {
        switch (view.getId()) {
            case R.id.activity_display_pic:
                toggleControllers();
                break;
            case R.id.activity_display_titlecontainer:
            case R.id.activity_display_bottomcontaniner:
                showControllers();
                break;
            case R.id.activity_display_back:
                goBack();
                break;
            case R.id.tv_activity_display_robotdownload:
                // Only an online status of exactly "on" lets the command through; otherwise the
                // off message is shown and nothing is sent.
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("online_status")) ||
                        !"on".equals(PrefsUtil.getStringOrEmpty("online_status"))) {
                    showToastResource(R.string.robot_online_status_off);
                    break;
                }
                reportRobotAction("download_resource");
                showToast("已通知机器人下载");
                showControllers();
                break;
            case R.id.tv_activity_display_robotdisplay:
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("online_status")) ||
                        !"on".equals(PrefsUtil.getStringOrEmpty("online_status"))) {
                    showToastResource(R.string.robot_online_status_off);
                    break;
                }
                reportRobotAction("play_resource");
                showToast("已通知机器人播放");
                showControllers();
                break;
            case R.id.activity_display_pre:
                // At index 0 the previous button is unclickable, and at the last index the next
                // button is, so these steps normally stay in range.
                playIndex(currentIndex - 1);
                showControllers();
                break;
            case R.id.activity_display_next:
                playIndex(currentIndex + 1);
                showControllers();
                break;
            case R.id.activity_display_select:
                // While the list is open, the auto-hide is suspended; closing the list schedules
                // it again.
                if (activityDisplayCollect.getVisibility() == View.GONE) {
                    activityDisplayCollect.setVisibility(View.VISIBLE);
                    handler.removeMessages(UI_CONTROLLER_HIDE);
                } else {
                    activityDisplayCollect.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(UI_CONTROLLER_HIDE, 5000);
                }
                break;
        }
    }

    /**
     * Passing true greys the button and makes it unclickable. Passing false restores the normal
     * selector and click handling. setPreDisabled below behaves the same way.
     */
    private void setNextDisabled(boolean disabled) {
        if (disabled) {
            activityDisplayNext.setBackgroundResource(R.drawable.icon_next_white_disable);
            activityDisplayNext.setClickable(false);
        } else {
            activityDisplayNext.setBackgroundResource(R.drawable.selector_display_next);
            activityDisplayNext.setClickable(true);
        }
    }

    private void setPreDisabled(boolean disabled) {
        if (disabled) {
            activityDisplayPre.setBackgroundResource(R.drawable.icon_pre_white_disable);
            activityDisplayPre.setClickable(false);
        } else {
            activityDisplayPre.setBackgroundResource(R.drawable.selector_display_pre);
            activityDisplayPre.setClickable(true);
        }
    }

    private void hideControllers(){
        // Cancels any pending hide so that a stale one cannot fire after the controls are shown
        // again.
        handler.removeMessages(UI_CONTROLLER_HIDE);
        activityDisplayCollect.setVisibility(View.GONE);
        controllerContainer.setVisibility(View.GONE);
    }

    private void showControllers(){
        controllerContainer.setVisibility(View.VISIBLE);
        // Removing before re-posting restarts the five-second countdown on every interaction.
        handler.removeMessages(UI_CONTROLLER_HIDE);
        handler.sendEmptyMessageDelayed(UI_CONTROLLER_HIDE, 5000);
    }

    private void toggleControllers() {
        if (controllerContainer.getVisibility() == View.GONE){
            showControllers();
        } else {
            hideControllers();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Also runs on first launch, before any source is set, with savedPosition still 0.
        player.start();
        player.seekTo(savedPosition);
        activityDisplaySb.setProgress(savedPosition);
        bufferingProgress.setVisibility(View.VISIBLE);
    }

    @Override protected void onPause() {
        super.onPause();
        // The position is saved only while playing; if the checkbox paused playback, the value
        // stored then is kept.
        if (player.isPlaying()) {
            savedPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    /**
     * The progress tick and the hiding of the controls end with the screen.
     */
    @Override protected void onDestroy() {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupWindowFlags() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(p);
        // Lets the layout extend under the system bars, together with the fullscreen flag set
        // above.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void reportRobotAction(String action) {
        // Keeps the index within the list before it is read; if the list is empty, the method
        // returns next.
        if (currentIndex >= videoList.size()) {
            currentIndex = videoList.size() - 1;
        }
        if (videoList.isEmpty() || videoList == null) {
            return;
        }
        RelationOrAlbumVideoEntry video = videoList.get(currentIndex);
        CmdMsg cmdMsg = new CmdMsg();
        cmdMsg.setAction(action)
                .createExt()
                .setType("video")
                .putInfo("id", video.getId())
                .putInfo("title", video.getName())
                .putInfo("image_url", video.getImageUrl())
                .putInfo("url", video.getUrls().get(0));
        // Sends the command with the current entry's id, name, image and first URL, under the
        // video type.
        CommonHelper.sendTransparentMessage(cmdMsg);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * can touch views.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRENT:
                    activityDisplaySb.setProgress(player.getCurrentPosition());
                    // Buffered percent is scaled to milliseconds: 40 percent of a 200000 ms video
                    // gives 80000.
                    activityDisplaySb.setSecondaryProgress(player.getBufferPercentage() * player.getDuration() / 100);
                    activityDisplayCurrentposition.setText(formatTime(player.getCurrentPosition()));
                    activityDisplayTotal.setText(formatTime(player.getDuration()));
                    // Removing before re-sending keeps at most one refresh pending.
                    handler.removeMessages(UI_EVENT_UPDATE_CURRENT);
                    handler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRENT, 1000);
                    break;
                case UI_CONTROLLER_HIDE:
                    KLog.d("UI_CONTROLLER_HIDE");
                    // Hiding is skipped while the list is open; closing the list posts a new hide.
                    if (activityDisplayCollect.getVisibility() != View.VISIBLE) {
                        hideControllers();
                    }
                    break;
            }
        }
    };
}
