/*
 * Shows and edits the user's avatar, nickname and birthday, which are first read from the
 * PrefsUtil keys avatar_url, nickname and birthday. Taps come in through onClick. The avatar row
 * opens an in-layout panel for camera or album, the nickname row starts ResetInfoActivity with the
 * editor's labels and field, and the birthday row opens a DatePicker. A picked date or a returned
 * image goes through uploadUserInfo, which posts that one field to the update endpoint and saves
 * the returned user. A nickname change comes back as a broadcast handled in onReceive, and finish
 * broadcasts flush_user_info on the way out.
 */
package com.obtelix.moassionclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.obtelix.moassionclient.R;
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

import java.util.Calendar;
import java.util.TreeMap;

public class UserInfoActivity extends ITakePhotoActivity {


    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.fragment_userinfo_icon_icon)
    ImageView fragmentUserinfoIconIcon;
    @BindView(R.id.fragment_userinfo_icon)
    PercentRelativeLayout fragmentUserinfoIcon;
    @BindView(R.id.fragment_userinfo_nickname)
    PercentRelativeLayout fragmentUserinfoNickname;
    @BindView(R.id.fragment_userinfo_birthday)
    PercentRelativeLayout fragmentUserinfoBirthday;
    @BindView(R.id.pic_select_way_camera)
    TextView picSelectWayCamera;
    @BindView(R.id.pic_select_way_album)
    TextView picSelectWayAlbum;
    @BindView(R.id.pic_select_way_cancle)
    Button picSelectWayCancle;
    @BindView(R.id.pic_select_ways_container)
    PercentLinearLayout picSelectWaysContainer;
    @BindView(R.id.fragment_userinfo_nickname_nickname)
    TextView fragmentUserinfoNicknameNickname;
    @BindView(R.id.fragment_userinfo_birthday_birthday)
    TextView fragmentUserinfoBirthdayBirthday;

    /**
     * Built once in initViews and reused, so its range and starting selection are fixed at the
     * date the screen was created.
     */
    private DatePicker datePicker;
    /**
     * Written by the date listener just before uploadUserInfo(1) reads it.
     */
    private String selectedBirthday;
    /**
     * Written by handleImageUri just before uploadUserInfo(2) reads it; holds the full decoded
     * image, not the rounded copy shown on screen.
     */
    private String avatarBase64;
    /**
     * Action the nickname editor is told to broadcast on. The receiver in initViews
     * registers this same string, so the two stay in step.
     */
    private final String actionName="userinfofragment";
    private final int defaultFlag=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_info);
        // Binding has to happen before initViews, which writes to the bound views immediately.
        ButterKnife.bind(this);
        initViews();

    }

    /**
     * Sets up the date picker, avatar, nickname and birthday text, and the broadcast receiver.
     */
    public void initViews(){
        commonTitle.setText("个人资料");
        Calendar calendar= Calendar.getInstance();
        datePicker=new DatePicker(this, 0);
        // The range runs from 1 January a hundred years back to today; Calendar.MONTH counts from
        // 0, hence the +1, so with current year Y the range is Y-100/1/1 through today's month and
        // day.
        datePicker.setRangeStart(calendar.get(Calendar.YEAR)-100,1,1);
        datePicker.setRangeEnd(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
        KLog.d("生日："+PrefsUtil.getStringOrEmpty("birthday"));
        if(TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("birthday"))){
            // With no stored birthday, the wheel starts at 15 June fifty years before the current
            // year.
            datePicker.setSelectedItem(calendar.get(Calendar.YEAR)-50,6,15);
        }else {
            String birthday=PrefsUtil.getStringOrEmpty("birthday");
            // Expects year, month and day joined by dashes, the same form onDatePicked writes;
            // each part is parsed as a number, so a month stored as 06 still becomes 6.
            String[] birth=birthday.split("-");
            datePicker.setSelectedItem(Integer.valueOf(birth[0]),Integer.valueOf(birth[1]),Integer.valueOf(birth[2]));
        }

        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The label and selectedBirthday are both set before the upload starts, so
                // uploadUserInfo(1) sends this date.
                fragmentUserinfoBirthdayBirthday.setText(year+"-"+month+"-"+day);
                selectedBirthday=year+"-"+month+"-"+day;
                uploadUserInfo(1);
            }
        });

        // An empty URL loads the bundled default icon; otherwise the URL is fetched with that icon
        // as placeholder and error image. Either way the result is resized to 200 by 200 and
        // rounded by CircleTransform.
        if(TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("avatar_url"))){
            Picasso.with(this)
                    .load(R.drawable.icon_moren_blue)
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue)
                    .resize(200,200)
                    .transform(new CircleTransform())
                    .into(fragmentUserinfoIconIcon);
        }else {
            Picasso.with(this)
                    .load(PrefsUtil.getStringOrEmpty("avatar_url"))
                    .placeholder(R.drawable.icon_moren_blue)
                    .error(R.drawable.icon_moren_blue)
                    .resize(200,200)
                    .transform(new CircleTransform())
                    .into(fragmentUserinfoIconIcon);
        }
        fragmentUserinfoNicknameNickname.setText(PrefsUtil.getStringOrEmpty("nickname"));
        fragmentUserinfoBirthdayBirthday.setText(PrefsUtil.getStringOrEmpty("birthday"));
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(actionName);
        // Listens on the same actionName that onClick hands to the nickname editor; onReceive
        // handles what arrives.
        registerBroadcast(intentFilter);
    }

    @Override
    public void onBackPressed(){
        // While the photo panel is visible, back hides it instead of leaving the screen.
        switch (picSelectWaysContainer.getVisibility()){
            case View.INVISIBLE:
            case View.GONE:
                super.onBackPressed();
            case View.VISIBLE:
                picSelectWaysContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent){
        // Only flag 1, the nickname flag sent in onClick, updates a view; a missing flag reads as
        // 0 and changes nothing.
        switch (intent.getIntExtra("info_flag",0)){
            case 1:
                fragmentUserinfoNicknameNickname.setText(intent.getStringExtra("info_content"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.common_back, R.id.fragment_userinfo_icon, R.id.fragment_userinfo_nickname, R.id.fragment_userinfo_birthday
            ,R.id.pic_select_way_camera,R.id.pic_select_way_album,R.id.pic_select_way_cancle,R.id.pic_select_ways_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                 finishWithAnimation();
                break;
            // The avatar row only opens the panel; the actual image choice is made with the
            // panel's own buttons.
            case R.id.fragment_userinfo_icon:
                picSelectWaysContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_userinfo_nickname:
                // The extras describe the editor: the current text, flag 1 for the nickname
                // (matched in onReceive), a hint, a 10-character limit, labels, the action to
                // reply on, and the field name and URL handed over for the update.
                Intent intent=new Intent(this,ResetInfoActivity.class);
                intent.putExtra("info_content",fragmentUserinfoNicknameNickname.getText().toString());
                intent.putExtra("info_flag",1);
                intent.putExtra("info_hint","输入昵称");
                intent.putExtra("max_length",10);
                intent.putExtra("info_name","昵称");
                intent.putExtra("info_title","修改昵称");
                intent.putExtra("info_action",actionName);
                intent.putExtra("info_field", "nickname");
                intent.putExtra("info_url", "https://client-api.example/api/client/v1/user/updateUserInfo");
                CommonHelper.startIntent(this,intent);
                break;
            case R.id.fragment_userinfo_birthday:
                datePicker.show();
                break;
            case R.id.pic_select_ways_container:
                picSelectWaysContainer.setVisibility(View.GONE);
                break;
            // Each image option hides the panel before starting the camera or gallery, so the
            // panel is already gone when a result comes back.
            case R.id.pic_select_way_camera:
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
            default:
                break;
        }
    }

    @Override
    public void handleImageUri(Uri imageUri){
        KLog.d("path : " + imageUri.getPath());
        Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
        fragmentUserinfoIconIcon.setImageBitmap(CommonHelper.toRoundBitmap(bitmap));
        avatarBase64 = CommonHelper.encodeBitmapToBase64(bitmap);
        // Runs after avatarBase64 is set, since uploadUserInfo(2) reads that field.
        uploadUserInfo(2);
    }

    // flag 1 sends the birthday, flag 2 the avatar
    private void uploadUserInfo(int flag){
        // The map gets one entry for flag 1 or 2; any other flag posts an empty map to the same
        // URL.
        TreeMap<String,String> params=new TreeMap<>();
        switch (flag){
            case 1:
                params.put("birthday", selectedBirthday);
                break;
            case 2:
                params.put("avatar",avatarBase64);
                break;
            default:
                break;
        }
        // Both flags use the same update endpoint; only the parameter name, birthday or avatar,
        // differs.
        NetRequestManager.create(this)
                .setUrl("https://client-api.example/api/client/v1/user/updateUserInfo")
                .setParams(params)
                .setTipText("数据修改中...")
                .request(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadSuccess(String response) {
                        // Shows the message parsed from the response, then saves the user parsed
                        // from the same response through CommonHelper.
                        UserInfoActivity.this.showToast(JsonParser.parseMsg(response));
                        CommonHelper.saveUserInfo(JsonParser.parseUser(response));
                    }
                });
    }

    @Override
    public void finish(){
        // Sent before super.finish, so any exit that goes through finish announces flush_user_info
        // first.
        sendBroadcast(new Intent("flush_user_info"));
        super.finish();
    }
}
