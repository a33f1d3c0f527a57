/*
 * Screen that edits one text value and is configured entirely by Intent extras. loadIntentData
 * reads the title, label, hint, current value, length cap, URL, request field name, broadcast
 * action and robot serial, then fills the views. On save, non-empty input is posted to that URL
 * under that field name. The field "nickname" goes through submitUserInfo; every other field goes
 * through submitRobotInfo, which also requires a locally stored robot and sends select_robot_sn.
 * On success, both paths broadcast the new value, refresh the local user or robot data chosen by
 * the URL path, and close the screen.
 */
package com.obtelix.moassionclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ResetInfoActivity extends AnimationActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.tv_fragment_restinfo_name)
    TextView tvFragmentRestinfoName;
    @BindView(R.id.btn_fragment_resetinfo_clear)
    Button btnFragmentResetinfoClear;
    @BindView(R.id.et_fragment_resetinfo_input)
    EditText etFragmentResetinfoInput;

    /**
     * All of these come from the launching Intent. infoField is both the POST parameter name and
     * the switch between the two submit paths. The path of infoUrl decides which local data is
     * refreshed on success.
     */
    private String infoName, infoHint, infoTitle, infoContent, infoAction, infoField, infoUrl, robotSn;
    /**
     * Defaults to -1 when the extra is absent. It is echoed back in the success broadcast so
     * receivers can tell which value changed.
     */
    private int infoFlag;
    /**
     * Defaults to 10 when the Intent has no max_length extra.
     */
    private int maxLength;

    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reset_info);
        // Binding must come before loadIntentData, which writes into the bound views.
        ButterKnife.bind(this);
        loadIntentData();
    }

    /**
     * Called once from onCreate. It must run after ButterKnife.bind, because every view reference
     * it touches is a bound field.
     */
    public void loadIntentData(){
        intent = getIntent();
        infoName = intent.getStringExtra("info_name");
        infoHint = intent.getStringExtra("info_hint");
        infoTitle = intent.getStringExtra("info_title");
        infoContent = intent.getStringExtra("info_content");
        infoFlag = intent.getIntExtra("info_flag", -1);
        infoAction = intent.getStringExtra("info_action");
        infoField = intent.getStringExtra("info_field");
        infoUrl = intent.getStringExtra("info_url");
        robotSn = intent.getStringExtra("robot_sn");
        maxLength = intent.getIntExtra("max_length", 10);

        commonTitle.setText(infoTitle);
        etFragmentResetinfoInput.setHint(infoHint);
        tvFragmentRestinfoName.setText(infoName);
        etFragmentResetinfoInput.setText(infoContent);

        KLog.d("maxLength : " + maxLength);

        // Limits typed or pasted input to maxLength characters, for example 10 when the Intent
        // gives none.
        etFragmentResetinfoInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });

    }

    /**
     * One handler serves all three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.common_back, R.id.btn_fragment_resetinfo_clear, R.id.btn_fragment_resetinfo_save})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.common_back:
            goBack();
            break;
            case R.id.btn_fragment_resetinfo_clear:
            etFragmentResetinfoInput.setText("");
            break;
            case R.id.btn_fragment_resetinfo_save:
            // The save button is a no-op apart from a toast when the box is empty, so neither
            // submit method is reached with empty text from here.
            if(TextUtils.isEmpty(etFragmentResetinfoInput.getText().toString())){
                showToast("内容为空");
            }else {
                CommonHelper.hideKeyboard(this, view);
                // Only an exact "nickname" takes the user path. Any other field, including a null
                // infoField, takes the robot path, which first checks that the robot exists.
                if ("nickname".equals(infoField)) {
                    submitUserInfo();
                } else {
                    submitRobotInfo();
                }
            }
            break;
        }
    }
/**
 * Posts infoField=input to infoUrl without caching and shows a progress tip. A failed request does
 * nothing, and the screen stays open. The success handler's behaviour depends on the URL path, not
 * on which submit method ran.
 */
private void submitUserInfo(){
    KLog.d("url : " + infoUrl);
    KLog.d("field : " + infoField);
    KLog.d("robotSn : " + robotSn);
        // infoContent is overwritten with the edited text, so the field now holds the value being
        // sent.
        infoContent = etFragmentResetinfoInput.getText().toString();
    if(TextUtils.isEmpty(infoContent)){
        showToast("内容为空");
    }else{
        NetRequestManager.create(this)
                .setUrl(infoUrl)
                .setShouldCache(false)
                .addParam(infoField, infoContent)
                .setTipText("修改中...")
                .requestNoReload(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadSuccess(String json) {
                        showToast(JsonParser.parseMsg(json));
                        // Carries infoFlag and the text as it reads at success time, under the
                        // action passed in as info_action.
                        Intent intent = new Intent();
                        intent.putExtra("info_flag", infoFlag);
                        intent.putExtra("info_content", etFragmentResetinfoInput.getText().toString());
                        intent.setAction(infoAction);
                        sendBroadcast(intent);
                        // Uri.getPath drops the scheme, host and query, so only the path chooses
                        // the refresh. Any other path skips both cases and just closes.
                        switch (Uri.parse(infoUrl).getPath()) {
                            case "/api/client/v1/user/updateUserInfo":
                                ExtraInfoEntry extraInfoEntry = JsonParser.parseUser(json);
                                CommonHelper.saveUserInfo(extraInfoEntry);
                                break;
                            case "/api/client/v1/user/updateRobotInfo":
                                RobotEntry robotEntry = JsonParser.parseRobot(json);
                                // Rebuilds the full stored robot list. The robot whose sn equals
                                // robotSn is replaced by the parsed response, and every other
                                // robot is copied into a fresh RobotEntry. For example, stored sns
                                // A, B, C with robotSn B give [copy of A, parsed B, copy of C].
                                List<RobotEntry> robotEntryList = DataSupport.findAll(RobotEntry.class);
                                List<RobotEntry> robotList = new ArrayList<>();
                                for (int i = 0; i < robotEntryList.size(); i++) {
                                    if (robotSn.equals(robotEntryList.get(i).getSn())) {
                                        robotList.add(robotEntry);
                                    } else {
                                        // Only sn, icon, username, nickname, model and relation
                                        // are copied. Any other stored field is not carried into
                                        // the saved list.
                                        RobotEntry mRobotEntry = new RobotEntry();
                                        mRobotEntry.setSn(robotEntryList.get(i).getSn());
                                        mRobotEntry.setIcon(robotEntryList.get(i).getIcon());
                                        mRobotEntry.setEasemobUsername(robotEntryList.get(i).getEasemobUsername());
                                        mRobotEntry.setNickName(robotEntryList.get(i).getNickName());
                                        mRobotEntry.setModel(robotEntryList.get(i).getModel());
                                        mRobotEntry.setRelation(robotEntryList.get(i).getRelation());

                                        robotList.add(mRobotEntry);
                                    }

                                }
                                CommonHelper.saveRobotList(robotList);
                                // Sent after the save, so a receiver reading the stored list sees
                                // the updated entry.
                                sendBroadcast(new Intent("flushrobotlist"));
                                break;
                        }
                        // Runs on every success, whichever case of the switch matched.
                        goBack();
                    }
                });
    }
}
    /**
     * Sends the same request as submitUserInfo plus select_robot_sn. The request is sent only when
     * robotSn is non-null and a RobotEntry with that sn exists in the local database. Otherwise a
     * toast is shown and nothing is sent.
     */
    private void submitRobotInfo(){
        KLog.d("url : " + infoUrl);
        KLog.d("field : " + infoField);
        KLog.d("robotSn : " + robotSn);
        infoContent = etFragmentResetinfoInput.getText().toString();
        if(TextUtils.isEmpty(infoContent)){
            showToast("内容为空");
        }else{
            // The null test short-circuits before the query, so the where clause never receives a
            // null serial.
            if(robotSn == null || DataSupport.where("sn=?", robotSn).findFirst(RobotEntry.class) == null){
                showToast("机器人不存在");
            }else{
                NetRequestManager.create(this)
                        .setUrl(infoUrl)
                        .setShouldCache(false)
                        .addParam(infoField, infoContent)
                        .addParam("select_robot_sn", (robotSn == null ? "" : robotSn))
                        .setTipText("修改中...")
                        .requestNoReload(new LoadCallback() {
                            @Override
                            public void onLoadFailed() {

                            }

                            @Override
                            public void onLoadSuccess(String json) {
                                showToast(JsonParser.parseMsg(json));
                                Intent intent = new Intent();
                                intent.putExtra("info_flag", infoFlag);
                                intent.putExtra("info_content", etFragmentResetinfoInput.getText().toString());
                                intent.setAction(infoAction);
                                sendBroadcast(intent);
                                // Same path-based refresh as in submitUserInfo. Here robotSn has
                                // already passed the null check, so the equals call inside the
                                // loop is always on a real serial.
                                switch (Uri.parse(infoUrl).getPath()) {
                                    case "/api/client/v1/user/updateUserInfo":
                                        ExtraInfoEntry extraInfoEntry = JsonParser.parseUser(json);
                                        CommonHelper.saveUserInfo(extraInfoEntry);
                                        break;
                                    case "/api/client/v1/user/updateRobotInfo":
                                        RobotEntry robotEntry = JsonParser.parseRobot(json);
                                        List<RobotEntry> robotEntryList = DataSupport.findAll(RobotEntry.class);
                                        List<RobotEntry> robotList = new ArrayList<>();
                                        for (int i = 0; i < robotEntryList.size(); i++) {
                                            if (robotSn.equals(robotEntryList.get(i).getSn())) {
                                                robotList.add(robotEntry);
                                            } else {
                                                RobotEntry mRobotEntry = new RobotEntry();
                                                mRobotEntry.setSn(robotEntryList.get(i).getSn());
                                                mRobotEntry.setIcon(robotEntryList.get(i).getIcon());
                                                mRobotEntry.setEasemobUsername(robotEntryList.get(i).getEasemobUsername());
                                                mRobotEntry.setNickName(robotEntryList.get(i).getNickName());
                                                mRobotEntry.setModel(robotEntryList.get(i).getModel());
                                                mRobotEntry.setRelation(robotEntryList.get(i).getRelation());

                                                robotList.add(mRobotEntry);
                                            }

                                        }
                                        CommonHelper.saveRobotList(robotList);
                                        sendBroadcast(new Intent("flushrobotlist"));
                                        break;
                                }
                                goBack();
                            }
                        });
            }
        }

    }

}
