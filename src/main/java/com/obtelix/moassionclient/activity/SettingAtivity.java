/*
 * Settings screen showing the installed version name, about and FAQ pages opened in
 * WebViewActivity, an update entry and a customer hotline. On creation it requests the latest
 * version. The success callback keeps a VersionEntry and shows a flag when the reply marks the app
 * as not the latest, and the update tap only proceeds once that entry exists. The hotline flow
 * asks for confirmation, checks CALL_PHONE at runtime on Android M and later, and places the call.
 * One second after starting the call, the paused flag tells whether the call screen ever covered
 * this activity; if it did not, a permission-denied toast is shown.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.VersionEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class SettingAtivity extends AnimationActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_setting);
    // Binding must precede initViews, which writes to the bound views.
    ButterKnife.bind(this);
    initViews();
  }
  
  @BindView(R.id.common_title)
  TextView commonTitle;
  @BindView(R.id.fragment_setting_aboutus)
  PercentRelativeLayout fragmentSettingAboutus;
  @BindView(R.id.fragment_setting_version)
  TextView fragmentSettingVersion;
  @BindView(R.id.fragment_setting_commonproblem)
  PercentRelativeLayout fragmentSettingCommonproblem;
  @BindView(R.id.iv_fragment_setting_version_flag)
  ImageView ivFragmentSettingVersionFlag;
  
  public void initViews() {
    commonTitle.setText(R.string.setting);
    fragmentSettingVersion.setText(getVersionName());
    // The request is asynchronous, so versionEntry stays null until it succeeds.
    fetchLatestVersion();
  }
  
  /**
   * Builds a prefixed label from the installed versionName; any exception, such as the package not
   * being found, yields a fixed fallback message instead.
   */
  public String getVersionName() {
    String version;
    try {
      version = "当前版本" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
      version = "无法获得版本号";
    }
    return version;
  }
  
  @OnClick({R.id.common_back, R.id.fragment_setting_aboutus, R.id.fragment_setting_update,R.id.prl_activity_setting_hotline,R.id.fragment_setting_commonproblem})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.common_back:
        goBack();
        break;
      case R.id.fragment_setting_aboutus:
        CommonHelper.startActivityAnimated(this, new Intent(this, WebViewActivity.class)
            .putExtra("title", "关于我们")
            .putExtra("url", "http://info.example/about/client"));
        break;
      case R.id.fragment_setting_update:
        // A tap before the version reply arrives, or after a failed request, only shows a toast
        // and opens nothing.
        if (versionEntry == null) {
          showToast("无法获取版本信息");
          return;
        }
        CommonHelper.startActivityAnimated(this, new Intent(this, UpdateVersionActivity.class)
            .putExtra("entry", versionEntry));
        break;
      case R.id.prl_activity_setting_hotline:
        showCallDialog();
        break;
      case R.id.fragment_setting_commonproblem:
        CommonHelper.startActivityAnimated(this, new Intent(this, WebViewActivity.class)
                .putExtra("title", "常见问题")
                .putExtra("url", "http://info.example/help"));
        break;
    }
  }
  
  /**
   * Set only in onLoadSuccess and read by the update click; null means no version information yet.
   */
  private VersionEntry versionEntry;
  
  /**
   * Asks the server for the latest version, sending the installed version code as a parameter.
   */
  private void fetchLatestVersion() {
    NetRequestManager.create(this)
        .setUrl("https://api.example/api/public/getLastVersion?from=client")
        .setParam("version", CommonHelper.getVersionCode(context)+"")
        .requestNoReload(new LoadCallback() {
          @Override
          public void onLoadFailed() {
          }
          
          @Override
          public void onLoadSuccess(String response) {
            // is_top is read directly from the reply's data object; JsonParser builds the rest of
            // the entry from the same response.
            String topFlag = JSON.parseObject(response).getJSONObject("data").getString("is_top");
            versionEntry = JsonParser.parseVersion(response);
            versionEntry.setTop(topFlag);// 是否为最新版本 Y:是 N:否
            // "Y" hides the flag with INVISIBLE, which keeps its layout space; "N" shows it; any
            // other value leaves the flag as it was.
            switch (topFlag) {
              case "Y":
                ivFragmentSettingVersionFlag.setVisibility(View.INVISIBLE);
                break;
              case "N":
                ivFragmentSettingVersionFlag.setVisibility(View.VISIBLE);
                break;
            }
            versionEntry.setTop(topFlag);
            
          }
        });
  }
  
  //确认后拨打客服热线
  public void showCallDialog() {
      // The positive button leads to callHotline; the null negative listener simply dismisses the
      // dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("提示");
      builder.setMessage("拨打:" + getString(R.string.company_hot_line));
      builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          callHotline();
        }
      });
      builder.setNegativeButton("取消", null);
      builder.show();
  }
  
  //打给客服电话
  private void callHotline() {
        // Below Android M the permission is granted at install, so only M and later need the
        // runtime check.
        if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) {//6.0运行时权限的判断
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
            // Request code 123 is matched in onRequestPermissionsResult, which places the call if
            // the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},123);
            KLog.d("call_phone", "request_code_ask_call_phone");
          } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.company_hot_line))));
            KLog.d("call_phone", "call");
            // If the call screen opened, onPause has set paused within the second; still unpaused
            // after 1000 ms is taken to mean the call was blocked, and the toast appears.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                KLog.d("actionCall : "+paused);
                if(!paused){
                  showToast("权限拒绝");
                }
              }
            },1000);
          }
        } else {//默认都允许
              // Same call and one-second pause check as the M-and-later branch, without asking for
              // the permission.
              startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.company_hot_line))));
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  KLog.d("actionCall : "+paused);
                  if(!paused){
                    showToast("权限拒绝");
                  }
                }
              },1000);
        }
  }
  
  /**
   * True between onPause and onResume; read by the delayed call check.
   */
  private boolean paused;
  
  @Override
  protected void onResume() {
    super.onResume();
    paused=false;
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    paused=true;
  }
  
  //权限回调
  @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 123, from callHotline, is handled here; other codes go to the
        // superclass.
        switch (requestCode){
            case 123:
              // An empty grantResults, as when the request is interrupted, is treated as a denial.
              if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.company_hot_line))));
                KLog.d("call_phone", "Granted");
              }else {
                showToast("权限拒绝");
                KLog.d("call_phone", "Denied");
              }
              break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
