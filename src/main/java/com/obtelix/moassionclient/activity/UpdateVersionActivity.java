/*
 * Shows a version's name and notes from the VersionEntry passed as "entry", and downloads and
 * installs the package when an update is offered. The update button is disabled when getTop() is
 * "Y". Tapping update first asks for storage permission on Android 6.0 and later, and leaves the
 * screen if it is refused. downloadVersion shows a horizontal progress dialog and fetches the
 * entry's URL into a directory on external storage. On success the file goes to
 * CommonHelper.installApk.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StoragePaths;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.model.VersionEntry;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class UpdateVersionActivity extends AnimationActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.tv_activity_updateversion_verison)
    TextView tvActivityUpdateversionVerison;
    @BindView(R.id.tv_activity_updateversion_msg)
    TextView tvActivityUpdateversionMsg;
    @BindView(R.id.btn_activity_updateversion_update)
    TextView btnActivityUpdateversionUpdate;

    private VersionEntry versionEntry;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        ButterKnife.bind(this);
        commonTitle.setText("版本更新");

        // The intent must carry a VersionEntry under "entry", because it is used right away
        // without a check.
        versionEntry = (VersionEntry) getIntent().getSerializableExtra("entry");

        tvActivityUpdateversionVerison.setText("版本: " + versionEntry.getVersionName());

        if (versionEntry.getTop().equals("Y")) { //已是最新版本
            btnActivityUpdateversionUpdate.setText("已是最新版本");
            btnActivityUpdateversionUpdate.setBackgroundResource(R.drawable.shape_rectangle_round_radius_3c);
            btnActivityUpdateversionUpdate.setClickable(false);
        } else {
            btnActivityUpdateversionUpdate.setText("立刻升级");
            btnActivityUpdateversionUpdate.setBackgroundResource(R.drawable.selector_common_btn);
            btnActivityUpdateversionUpdate.setClickable(true);
        }
        tvActivityUpdateversionMsg.setText(versionEntry.getTips());
    }

    @OnClick({R.id.btn_activity_updateversion_update, R.id.common_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_updateversion_update:
                if (versionEntry != null) {
                    // Acp requests both storage permissions at runtime. onGranted starts the
                    // download, and onDenied finishes the screen.
                    if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) { //6.0+需要动态获取权限
                        Acp.getInstance(getBaseContext())
                                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .build(), new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        downloadVersion(versionEntry);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        finish();
                                    }
                                });
                    } else {
                        downloadVersion(versionEntry);
                    }
                }
                break;
            case R.id.common_back:
                goBack();
                break;
        }
    }

    public void downloadVersion(final VersionEntry versionEntry) {
        // The dialog is reused across taps, but its settings are applied again each time so a
        // repeat download starts at 0.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancelTag aborts the request that was tagged with this same entry object below.
                OkHttpUtils.getInstance().cancelTag(versionEntry);
            }
        });
        progressDialog.show();

        // The saved file is named after the last part of the URL's path and placed under the
        // external storage root plus StoragePaths.downloadDir.
        OkHttpUtils.get().url(versionEntry.getUrl()).tag(versionEntry).build().execute(new FileCallBack(Environment.getExternalStorageDirectory() + StoragePaths.downloadDir, CommonHelper.getFileNameFromPath(versionEntry.getUrl())) {

            @Override
            public void onResponse(Call call, Object response) {
                handleDownloadedFile(call, (File) response);
            }

            @Override
            public void inProgress(float progress, long total) {
                // progress is a fraction of total bytes. For example, total 10485760 and progress
                // 0.25 give max 10485760, progress 2621440 and the label "2.5M / 10.0M". This is
                // skipped when activityContext is null.
                if (activityContext != null) {
                    progressDialog.setMax((int) total);
                    progressDialog.setProgress((int) (total * progress));
                    float totalInM = total / 1024f / 1024f;
                    progressDialog.setProgressNumberFormat(String.format("%.1fM / %.1fM", totalInM * progress, totalInM));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                showToast( "更新失败");
            }

            // This is not an override; onResponse calls it after casting the response to File.
            public void handleDownloadedFile(Call call, File downloadFile) {
                CommonHelper.installApk(activityContext, downloadFile);
            }

            @Override
            public void onAfter() {
                // onAfter ends the request, so the dialog is dismissed after success or error.
                if (activityContext != null) progressDialog.dismiss();
                super.onAfter();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
