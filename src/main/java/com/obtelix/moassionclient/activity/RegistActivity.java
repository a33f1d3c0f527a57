/*
 * Drives a phone-number sign-up screen where the user enters phone, SMS code, password and
 * nickname, may attach an avatar image, and submits. ButterKnife binding in onCreate must finish
 * before initViews configures the widgets. The action on the code field posts a send-code request
 * and starts a Timer whose ticks update the label on the UI thread. countdownTimer is shared with
 * the back, failure, success and destroy paths, which cancel it. submitRegister validates the
 * inputs and posts them with the optional base64 avatar produced by handleImageUri; on success it
 * stores the user, starts the IM login and moves on to the next screen.
 */
package com.obtelix.moassionclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.obtelix.moassionclient.view.NativeEditTextView;
import com.jph.takephoto.model.TResult;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class RegistActivity extends ITakePhotoActivity {

    @BindView(R.id.iv_fragment_regist_icon)
    ImageView ivFragmentRegistIcon;
    @BindView(R.id.et_fragment_regist_phonenumber)
    NativeEditTextView etFragmentRegistPhonenumber;
    @BindView(R.id.et_fragment_regsit_smsvalistr)
    NativeEditTextView etFragmentRegsitSmsvalistr;
    @BindView(R.id.et_fragment_regist_pwd)
    NativeEditTextView etFragmentRegistPwd;
    @BindView(R.id.et_fragment_regist_nackname)
    NativeEditTextView etFragmentRegistNickName;
    @BindView(R.id.cb_fragment_regist_userag)
    CheckBox cbFragmentRegistUserag;
    @BindView(R.id.btn_fragment_regist_regist)
    TextView btnFragmentRegistRegist;
    @BindView(R.id.tv_fragment_regist_userag)
    TextView tvFragmentRegistUserag;
    @BindView(R.id.cb_fragment_regist_callback)
    CheckBox cbFragmentRegistCallback;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_extendbtn)
    Button commonExtendbtn;
    @BindView(R.id.common_extendtext)
    TextView commonExtendtext;
    @BindView(R.id.pic_select_way_camera)
    TextView picSelectWayCamera;
    @BindView(R.id.pic_select_way_album)
    TextView picSelectWayAlbum;
    @BindView(R.id.pic_select_way_cancle)
    Button picSelectWayCancle;
    @BindView(R.id.pic_select_ways_container)
    PercentLinearLayout picSelectWaysContainer;
    @BindView(R.id.fragment_regist_uploadicon_notify)
    TextView fragmentRegistUploadNotify;
    private ProgressDialog progressDialog;
    /**
     * Set only by handleImageUri; while it is null or empty, submitRegister sends no avatar
     * parameter.
     */
    private String avatarBase64;
    private String registUrl;
    private String phoneNumber;
    private String password;
    private boolean registInProgress;
    /**
     * Replaced by a new Timer on each resend, so only the latest one can be cancelled by the paths
     * that check this field.
     */
    private Timer countdownTimer;
    private String smsCode;
    /**
     * Seconds left in the resend countdown; reset to 60 on each resend tap and decremented once
     * per tick on the UI thread.
     */
    private int countdownSeconds;
    private String nickname;
    private String[] relations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_regist);
        // Must precede initViews, which dereferences the bound fields immediately.
        ButterKnife.bind(this);
        initViews();

    }

    public void initViews() {
        etFragmentRegistNickName.setMaxLength(12);
        // The password variation masks input only when combined with TYPE_CLASS_TEXT, which
        // supplies the text class.
        etFragmentRegistPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etFragmentRegsitSmsvalistr.setInputType(InputType.TYPE_CLASS_NUMBER);
        etFragmentRegistPhonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        cbFragmentRegistCallback.setChecked(true);
        // Checked before the listener is attached, so no change callback runs here; the register
        // button stays clickable because the binder's setOnClickListener made it clickable.
        cbFragmentRegistUserag.setChecked(true);
        // Unchecking the agreement greys the register button and makes it unclickable, so taps no
        // longer reach submitRegister; checking it again restores both.
        cbFragmentRegistUserag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnFragmentRegistRegist.setBackgroundColor(getResources().getColor(R.color.common_active));
                    btnFragmentRegistRegist.setClickable(true);
                } else {
                    btnFragmentRegistRegist.setBackgroundColor(getResources().getColor(R.color.common_color_3d5));
                    btnFragmentRegistRegist.setClickable(false);
                }
            }
        });
        commonTitle.setText("新用户注册");
        tvFragmentRegistUserag.setText("我同意 ");
        // Only the appended HTML part is coloured; tapping the whole label opens the agreement
        // through onClick.
        tvFragmentRegistUserag.append(Html.fromHtml("<html><body><p><font color=\"#39B7FF\">用户协议</p></body></html>"));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.registing));
        progressDialog.setCancelable(false);
        registUrl = "https://service.example/api/client/v1/auth/register";
        relations = getResources().getStringArray(R.array.array_relation);

        //重发验证码
        etFragmentRegsitSmsvalistr.setOnActionClickListener(new NativeEditTextView.OnTextActionClickListener() {
            @Override
            public void onActionClick(final TextView textView) {
                // Reset on every tap, before the phone check, so the next successful attempt
                // always counts down from 60.
                countdownSeconds = 60;
                final String phone = etFragmentRegistPhonenumber.getText().toString();
                // When the number fails the helper's check, nothing is sent and the action remains
                // clickable.
                if (CommonHelper.checkPhoneNumber(RegistActivity.this, phone)) {

                    // Disabled before the request so repeated taps cannot request several codes; a
                    // failure callback or the end of the countdown re-enables it.
                    textView.setClickable(false);
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("mobile", phone);
                    params.put("type", "reg");
                    // Both failure callbacks stop the countdown and restore the resend action at
                    // once; success only shows the server message and leaves the countdown
                    // running.
                    NetRequestManager.create(getBaseContext()).setUrl("https://service.example/api/client/v1/sms/sendVerificationCode").addParams(params).requestHidden(new LoadCallback() {
                        @Override
                        public void onLoadFailed() {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            textView.setTextColor(getResources().getColor(R.color.common_active));
                            textView.setText("重新发送");
                            textView.setClickable(true);
                        }

                        @Override
                        public void onLoadErrorCode(int code) {
                            super.onLoadErrorCode(code);
                            KLog.d("onException");
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            textView.setTextColor(getResources().getColor(R.color.common_active));
                            textView.setText("重新发送");
                            textView.setClickable(true);
                        }

                        @Override
                        public void onLoadSuccess(String jsonString) {
                            showToast(JsonParser.parseMsg(jsonString));
                        }
                    });

                    countdownTimer = new Timer();

                    // The first tick comes after 1000 ms, then one every 1000 ms; Timer runs its
                    // task on its own thread, so the label change is posted with runOnUiThread.
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setTextColor(getResources().getColor(R.color.gray_light));
                                    // Post-decrement shows the value, then lowers it, so the label
                                    // reads 60s, 59s and so on. The tick that would show 0s drops
                                    // the counter to -1, and the check below restores the plain
                                    // label in the same step. The visible count therefore runs
                                    // from 60s to 1s, and the action re-enables about 61 seconds
                                    // after the tap.
                                    textView.setText("重新发送 " + (countdownSeconds--) + "s");
                                    if (countdownSeconds < 0) {
                                        textView.setTextColor(getResources().getColor(R.color.common_active));
                                        textView.setText("重新发送");
                                        textView.setClickable(true);
                                        // Cancelling from inside the timer's own task stops any
                                        // further ticks.
                                        countdownTimer.cancel();
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }
            }
        });
        registInProgress = false;
    }

    @Override
    public void onBackPressed() {
        switch (picSelectWaysContainer.getVisibility()) {
            case View.GONE:
            case View.INVISIBLE:
                // The countdown is stopped before leaving so its thread stops posting label
                // updates to this screen.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                super.onBackPressed();
            // While the photo-source panel is visible, back hides the panel.
            case View.VISIBLE:
                picSelectWaysContainer.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private void submitRegister() {
        // All four inputs are copied into fields first; phone, code and password are trimmed,
        // while the nickname is taken as typed.
        phoneNumber = etFragmentRegistPhonenumber.getText().toString().trim();
        smsCode = etFragmentRegsitSmsvalistr.getText().toString().trim();
        password = etFragmentRegistPwd.getText().toString().trim();
        nickname = etFragmentRegistNickName.getText().toString();
        // Validation stops at the first failing check; the helpers receive the activity, and the
        // nickname check shows its own toast. The SMS code is sent as entered.
        if (!CommonHelper.checkPhoneNumber(this, phoneNumber)) {
            return;
        }


        if (!CommonHelper.checkPassword(this, password)) {
            return;
        }

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.no_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", phoneNumber);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("sms_code", smsCode);
        // is_visit reports the callback checkbox as Y or N.
        params.put("is_visit", cbFragmentRegistCallback.isChecked() ? "Y" : "N");
        params.put("device_id", CommonHelper.getDeviceId(this));
        // TextUtils.isEmpty treats null and empty alike, so the avatar parameter is sent only
        // after an image was picked.
        if (!TextUtils.isEmpty(avatarBase64)) {
            params.put("avatar", avatarBase64);
        }
        NetRequestManager.create(this).setUrl("https://service.example/api/client/v1/auth/register").addParams(params).setTipText("注册中...").requestNoReload(new LoadCallback() {
            @Override
            public void onLoadFailed() {
                // A failed registration records the user as logged out. It also stops any resend
                // countdown and restores the resend action on the code field so a new code can be
                // requested.
                PrefsUtil.putBoolean("is_login", false);
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                etFragmentRegsitSmsvalistr.setActionTextColor(getResources().getColor(R.color.common_active));
                etFragmentRegsitSmsvalistr.setActionText("重新发送");
                etFragmentRegsitSmsvalistr.setActionClickable(true);
            }

            @Override
            public void onLoadSuccess(String jsonString) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                ExtraInfoEntry extraInfoEntry = JsonParser.parseUser(jsonString);

                // The login flag and user info are saved before the IM login starts and before the
                // next screen is opened.
                PrefsUtil.putBoolean("is_login", true);
                CommonHelper.saveUserInfo(extraInfoEntry);
                EaseIMManager.getInstance().login(RegistActivity.this, extraInfoEntry.getSixthText(), extraInfoEntry.getSeventhText());
                Intent intent = new Intent(RegistActivity.this, AddRootActivity.class);
                intent.putExtra("from_or_to", "from_login");
                CommonHelper.startActivityAnimated(RegistActivity.this, intent);
                // The closeloginactivity broadcast goes out before finish, and this screen then
                // closes, so back from the next screen does not return here.
                sendBroadcast(new Intent("closeloginactivity"));
                finish();
            }
        });
    }

    @OnClick({R.id.pic_select_way_camera, R.id.pic_select_way_album, R.id.pic_select_way_cancle, R.id.common_back, R.id.tv_fragment_regist_userag, R.id.fragment_regist_callback, R.id.btn_fragment_regist_regist,
            R.id.iv_fragment_regist_icon, R.id.cb_fragment_regist_userag, R.id.common_extendbtn})
    public void onClick(View view) {
        // Dispatch for the ids bound in the binder; cb_fragment_regist_userag and common_extendbtn
        // have no case and do nothing here, because the checkbox's effect comes from its
        // checked-change listener.
        switch (view.getId()) {
            case R.id.common_back:   //返回
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                finish();
                break;
            case R.id.iv_fragment_regist_icon:  //选择头像
                picSelectWaysContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fragment_regist_userag:  //用户协议
                CommonHelper.startActivityAnimated(this, new Intent(this, WebViewActivity.class).putExtra("title", "新用户注册").putExtra("url", "http://agreement.example/account_protocal"));
                break;
            case R.id.fragment_regist_callback:
                // Tapping the callback row flips the checkbox, so the whole row acts as its touch
                // target.
                cbFragmentRegistCallback.setChecked(!cbFragmentRegistCallback.isChecked());
                break;
            case R.id.btn_fragment_regist_regist:  //注册
                submitRegister();
                break;
            case R.id.pic_select_ways_container:  //获取图片的方式点击了空白的背景
                picSelectWaysContainer.setVisibility(View.GONE);
                break;
            case R.id.pic_select_way_camera:  //获取图片的方式--拍照点击
                // The panel is hidden before capture or picking starts, so it is not left showing
                // over the form.
                picSelectWaysContainer.setVisibility(View.GONE);
                takeFromCamera();
                break;
            case R.id.pic_select_way_album:  //获取图片的方式--从相册选点击
                picSelectWaysContainer.setVisibility(View.GONE);
                pickFromGallery();
                break;
            case R.id.pic_select_way_cancle:  //获取图片的方式--取消点击
                picSelectWaysContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void handleImageUri(Uri result) {
        // The file is decoded from the URI's path, so only a file-path URI works here. The rounded
        // bitmap feeds just the preview, while the unrounded bitmap is the one encoded to base64
        // for upload.
        Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());
        ivFragmentRegistIcon.setImageBitmap(CommonHelper.toRoundBitmap(bitmap));
        avatarBase64 = CommonHelper.encodeBitmapToBase64(bitmap);
        // Hiding the upload hint shows the user that an avatar is now attached.
        fragmentRegistUploadNotify.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen is destroyed without passing through back or the
        // back button.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        showToast(msg);
    }
}
