/*
 * Launch screen that decides, from stored preferences and server responses, where the user goes
 * next. onCreate records network availability, then shows a four-page welcome pager (on first run
 * or after an app version change), or goes straight to a version check or to login. The version
 * check either continues to checkLogin, which sends the user to login or fetches the bound robots,
 * or shows an upgrade dialog that downloads and installs a new APK. The APK path is shared through
 * preferences so the next launch deletes the file.
 */
package com.obtelix.moassionclient.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.MainActivity;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StoragePaths;
import com.obtelix.moassionclient.adapter.WelcomePageAdapter;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.model.VersionEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.JsonParser;
import com.obtelix.moassionclient.util.NetworkUtil;
import com.obtelix.moassionclient.util.PrefsUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.socks.library.KLog;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class FlashActivity extends AppCompatActivity {

  @BindView(R.id.wp_activity_flash) ViewPager wpActivityFlash;
  @BindView(R.id.v_welcome_1) View vWelcome1;
  @BindView(R.id.v_welcome_2) View vWelcome2;
  @BindView(R.id.v_welcome_3) View vWelcome3;
  @BindView(R.id.v_welcome_4) View vWelcome4;
  @BindView(R.id.pll_v_welcome_container) PercentLinearLayout pllVWelcomeContainer;

  private ProgressDialog progressDialog;
  /**
   * Context handed to the background IM login in fetchRobots; the download callbacks also check it
   * before touching the progress dialog.
   */
  private Context activityContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_flash);
    ButterKnife.bind(this);
    activityContext = this;

    // Must run before the preference reads below, because it writes the network_state flag they
    // consult.
    checkNetwork();

    // 当前版本已启动过时不再显示欢迎页
    if (!(PrefsUtil.getInt("version_code") == 0)
        && !(PrefsUtil.getInt("version_code") != CommonHelper.getVersionCode(this))) {
      if (PrefsUtil.getBoolean("network_state")) {
        checkVersion(true);
      } else {
        Intent intent = new Intent(FlashActivity.this, LoginActivity.class)
            .putExtra("from_or_to", "from_flash");
        CommonHelper.startActivityAnimated(this, intent);
      }
    } else {
      // With false, a failed check or a Y flag does not navigate; only an N flag shows the upgrade
      // dialog, and otherwise navigation waits for the enter button on the last page.
      checkVersion(false);
      initWelcomePages();
      // Stored after the pages are built, so the next launch of this same version takes the first
      // branch.
      PrefsUtil.putInt("version_code", CommonHelper.getVersionCode(this));
    }

    // Runs on every launch, removing the APK left by a previous in-app upgrade.
    deleteOldApk();
  }

  /**
   * Saves this launch's availability in preferences, where onCreate and the enter button read it.
   */
  private void checkNetwork() {
    PrefsUtil.putBoolean("network_state", NetworkUtil.isNetworkAvailable(this));// 保存网络状态
    if (!NetworkUtil.isNetworkAvailable(this)) {
      Toast.makeText(this, "无法链接网络，请检查网络链接", Toast.LENGTH_SHORT).show();
    }
  }

  private void initWelcomePages() {

    // All four pages share one layout and differ only in background; only the last page's enter
    // button is made visible.
    View welcomeView1 = LayoutInflater.from(this).inflate(R.layout.itme_view_welcom, null);
    welcomeView1.setBackgroundResource(R.drawable.qidong_1);
    View welcomeView2 = LayoutInflater.from(this).inflate(R.layout.itme_view_welcom, null);
    welcomeView2.setBackgroundResource(R.drawable.qidong_2);
    View welcomeView3 = LayoutInflater.from(this).inflate(R.layout.itme_view_welcom, null);
    welcomeView3.setBackgroundResource(R.drawable.qidong_3);
    View welcomeView4 = LayoutInflater.from(this).inflate(R.layout.itme_view_welcom, null);
    welcomeView4.setBackgroundResource(R.drawable.qidong_4);

    View button = welcomeView4.findViewById(R.id.btn_enter_home);
    button.setVisibility(View.VISIBLE);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Disabled on the first tap, so a second tap cannot start a second request or a second
        // login screen.
        v.setClickable(false);
        // Only an online, logged-in user gets the version sync; anyone else goes to login with the
        // task cleared.
        if (PrefsUtil.getBoolean("network_state") && PrefsUtil.getBoolean("is_login")){
          syncVersion();
        } else {
          Intent intent = new Intent(FlashActivity.this, LoginActivity.class)
              .putExtra("from_or_to", "from_flash")
              .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          CommonHelper.startActivityAnimated(FlashActivity.this, intent);
        }

      }
    });

    final List<View> pages = new ArrayList<>();
    pages.add(welcomeView1);
    pages.add(welcomeView2);
    pages.add(welcomeView3);
    pages.add(welcomeView4);

    WelcomePageAdapter adapter = new WelcomePageAdapter(pages, this);
    wpActivityFlash.setAdapter(adapter);
    wpActivityFlash.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Resets all dots before darkening the selected one, so one dot is dark at a time.
        clearDots();
        highlightDot(position);
        // With four pages the dot row hides on position 3, where the enter button shows, and
        // reappears when swiping back.
        if (position == pages.size() - 1) {
          pllVWelcomeContainer.setVisibility(View.GONE);
        } else {
          pllVWelcomeContainer.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // The page listener does not fire for the initial page, so the first dot is set up here by
    // hand.
    pllVWelcomeContainer.setVisibility(View.VISIBLE);
    clearDots();
    highlightDot(0);
  }

  /**
   * Darkens the dot for page index 0 to 3; any other index changes nothing.
   */
  private void highlightDot(int index) {
    switch (index) {
      case 0:
        vWelcome1.setBackgroundResource(R.drawable.shape_circle_666666);
        break;
      case 1:
        vWelcome2.setBackgroundResource(R.drawable.shape_circle_666666);
        break;
      case 2:
        vWelcome3.setBackgroundResource(R.drawable.shape_circle_666666);
        break;
      case 3:
        vWelcome4.setBackgroundResource(R.drawable.shape_circle_666666);
        break;
    }
  }

  private void clearDots() {
    vWelcome1.setBackgroundResource(R.drawable.shape_circle_d6d6d6);
    vWelcome2.setBackgroundResource(R.drawable.shape_circle_d6d6d6);
    vWelcome3.setBackgroundResource(R.drawable.shape_circle_d6d6d6);
    vWelcome4.setBackgroundResource(R.drawable.shape_circle_d6d6d6);
  }

  /**
   * Sends a logged-out user to login with the task cleared; otherwise fetches the bound robots,
   * which decide the next screen.
   */
  private void checkLogin() {
    if (!PrefsUtil.getBoolean("is_login")) {
      Intent intent = new Intent(FlashActivity.this, LoginActivity.class)
          .putExtra("from_or_to", "from_flash")
          .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      CommonHelper.startActivityAnimated(this, intent);
    } else {
      fetchRobots();
    }
  }

  /**
   * Click target for the four dots bound in the ViewBinder; every case is empty, so tapping a dot
   * has no effect.
   */
  @OnClick({R.id.v_welcome_1, R.id.v_welcome_2, R.id.v_welcome_3, R.id.v_welcome_4})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.v_welcome_1:
        break;
      case R.id.v_welcome_2:
        break;
      case R.id.v_welcome_3:
        break;
      case R.id.v_welcome_4:
        break;
    }
  }

  /**
   * 获取绑定的机器人, 如果请求失败, 转移到登录界面
   */
  public void fetchRobots() {

    NetRequestManager.create(this)
        .setUrl("https://api.example/api/client/v1/bindRobot/robots")
        .setLogEnabled(true)
        .requestHidden(new LoadCallback() {
          @Override
          public void onLoadFailed() {
            Intent intent = new Intent(FlashActivity.this, LoginActivity.class)
                .putExtra("from_or_to", "from_main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            CommonHelper.startActivityAnimated(FlashActivity.this, intent);
          }

          @Override
          public void onLoadErrorCode(int code) {
            // Only code 1200 is handled, by a plain start of the login screen; other codes are
            // ignored here.
            switch (code) {
              case 1200:
                startActivity(new Intent(FlashActivity.this, LoginActivity.class));
                break;
            }
          }

          @Override
          public void onLoadFinish() {
            super.onLoadFinish();
          }

          @Override
          public void onLoadSuccess(String result) {
            List<RobotEntry> robotEntries = JsonParser.parseRobots(result);
            // With no bound robots, go to AddRootActivity instead of the main screen.
            if (robotEntries.size() == 0) {
              Intent intent = new Intent(FlashActivity.this, AddRootActivity.class);
              intent.putExtra("from_or_to", "from_flash");
              CommonHelper.startActivityAnimated(FlashActivity.this, intent);
            } else {
              CommonHelper.saveRobotList(robotEntries);

              // With one robot, it becomes the current robot when no sn is stored or the stored sn
              // differs from its sn.
              if (robotEntries.size() == 1) {
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))
                    || !PrefsUtil.getStringOrEmpty("robot_sn")
                    .equals(robotEntries.get(0).getSn())) {
                  CommonHelper.saveRobotInfo(robotEntries.get(0));
                }
              } else {
                // With several robots, the stored choice is kept if its sn is still found in the
                // local RobotEntry table; otherwise the first robot in the list becomes current.
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))
                    || DataSupport.where("sn=?", PrefsUtil.getStringOrEmpty("robot_sn"))
                    .findFirst(RobotEntry.class) == null) {
                  CommonHelper.saveRobotInfo(robotEntries.get(0));
                }
              }

              // MainActivity opens only when the IM manager reports saved credentials; otherwise
              // this callback opens no screen.
              if (EaseIMManager.getInstance().hasSavedCredentials()) {
                CommonHelper.openActivity(FlashActivity.this, MainActivity.class);
              }
            }

            // The IM login runs off the main thread and starts for every successful response,
            // including the zero-robot case.
            new Thread(new Runnable() {
              @Override
              public void run() {
                EaseIMManager.getInstance().loginFromContext(activityContext);
              }
            }).start();
          }
        });
  }

  /**
   * The checkLogin flag decides whether a failure or a Y flag continues to checkLogin, while an N
   * flag always shows the upgrade dialog.
   */
  private void checkVersion(final boolean checkLogin) {
    NetRequestManager.create(this)
        .setUrl("https://api.example/api/public/getLastVersion?from=client")
        .setParam("version", "" + CommonHelper.getVersionCode(this))
        .requestHidden(new LoadCallback() {
          @Override
          public void onLoadFailed() {
            KLog.d("onFail");
            if (checkLogin) {
              checkLogin();
            }
          }

          @Override
          public void onLoadErrorCode(int code) {
            KLog.d("onException");
            super.onLoadErrorCode(code);
          }

          @Override
          public void onLoadFinish() {
            super.onLoadFinish();
          }

          @Override
          public void onLoadSuccess(String result) {
            // is_top is read from the raw data object, separately from the parsed VersionEntry,
            // and picks the branch below.
            String topFlag = JSON.parseObject(result).getJSONObject("data").getString("is_top");
            final VersionEntry versionEntry = JsonParser.parseVersion(result);
            if (versionEntry != null) {
              // Keeps a single VersionEntry row: older rows are deleted before the new one is
              // saved, and only when parsing produced one.
              DataSupport.deleteAll(VersionEntry.class);
              versionEntry.save();
            }
            // A value other than Y or N takes neither branch, so there is no navigation and no
            // preference update.
            switch (topFlag) {
              case "Y":
                if (checkLogin) {
                  checkLogin();
                }
                PrefsUtil.putBoolean("is_version_top", true);
                break;
              case "N":
                showUpgradeDialog(versionEntry);
                PrefsUtil.putBoolean("is_version_top", false);
                break;
            }
          }
        });
  }

  /**
   * Like checkVersion with its flag set to true, but it uses requestNoReload, always continues to
   * checkLogin on failure, and replaces the stored VersionEntry after the branch.
   */
  private void syncVersion() {
    NetRequestManager.create(this)
        .setUrl("https://api.example/api/public/getLastVersion?from=client")
        .setParam("version", "" + CommonHelper.getVersionCode(this))
        .requestNoReload(new LoadCallback() {

          @Override
          public void onLoadFailed() {
            checkLogin();
          }

          @Override
          public void onLoadSuccess(String result) {
            String topFlag = JSON.parseObject(result).getJSONObject("data").getString("is_top");
            final VersionEntry versionEntry = JsonParser.parseVersion(result);
            switch (topFlag) {
              case "Y":
                checkLogin();
                PrefsUtil.putBoolean("is_version_top", true);
                break;
              case "N":
                PrefsUtil.putBoolean("is_version_top", false);
                showUpgradeDialog(versionEntry);
                break;
            }
            DataSupport.deleteAll(VersionEntry.class);
            versionEntry.save();
          }
        });
  }

  AlertDialog versionDialog;
  /**
   * Set by the upgrade button before the dialog dismisses itself, so the forced-update dismiss
   * listener can tell an upgrade from any other dismissal; reset after each dismiss.
   */
  private boolean upgradeConfirmed = false;

  private void showUpgradeDialog(final VersionEntry versionEntry) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("升级提示");
    builder.setMessage(versionEntry.getTips());
    // Only a non-forced update (force N) gets a cancel button, which continues to checkLogin; Y
    // and any other value leave upgrade as the only button.
    switch (versionEntry.getForce()) {
      case "N":
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            checkLogin();
          }
        });
        break;
      case "Y":
      default:
        break;
    }
    builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        upgradeConfirmed = true;
        // From Android M on, storage permissions are requested at run time before downloading; a
        // denial closes this screen.
        if (CommonHelper.getSdkVersion() >= Build.VERSION_CODES.M) {
          Acp.getInstance(FlashActivity.this.getBaseContext())
              .request(new AcpOptions.Builder()
                      .setPermissions(
                          Manifest.permission.READ_EXTERNAL_STORAGE,
                          Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      .build(),
                  new AcpListener() {
                    @Override
                    public void onGranted() {
                      downloadApk(versionEntry);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                      FlashActivity.this.finish();
                    }
                  }
              );
        } else {
          downloadApk(versionEntry);
        }
      }
    });
    versionDialog = builder.create();
    versionDialog.setCanceledOnTouchOutside(false);
    // For a forced update, dismissing without choosing upgrade finishes the activity, so the user
    // cannot go on from here with the old version.
    if (versionEntry.getForce().equals("Y")) {
      versionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (!upgradeConfirmed) {
            finish();
          }
          upgradeConfirmed = false;
        }
      });
    }
    versionDialog.show();
  }


  public void downloadApk(final VersionEntry versionEntry) {
    // Created once and reused if the upgrade is started again; its settings are reapplied on each
    // call.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }

    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMax(100);
    progressDialog.setProgress(0);
    progressDialog.setCancelable(false);
    progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancels the download by the tag set below; a forced update then closes the screen, while
        // an optional one proceeds to checkLogin.
        OkHttpUtils.getInstance().cancelTag(FlashActivity.this);
        if (versionEntry.getForce().equals("Y")) {
          FlashActivity.this.finish();
        } else {
          checkLogin();
        }
      }
    });

    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }

    // Tagged with this activity so the cancel button and onDestroy can stop it; the file goes
    // under the external storage download directory, named from the URL.
    OkHttpUtils.get().url(versionEntry.getUrl())
        .tag(this)
        .build()
        .execute(
            new FileCallBack(
                Environment.getExternalStorageDirectory() + StoragePaths.downloadDir,
                CommonHelper.getFileNameFromPath(versionEntry.getUrl())) {
              @Override
              public void onResponse(Call call, Object response) {
                saveApk(call, (File) response);
              }

              @Override
              public void inProgress(float progress, long total) {
                if (activityContext != null) {
                  // progress is a fraction from 0 to 1, so the bar counts bytes: for a total of
                  // 10485760 and progress 0.25 it shows 2621440 of 10485760, labeled 2.5M / 10.0M.
                  progressDialog.setMax((int) total);
                  progressDialog.setProgress((int) (progress * total));
                  float totalInM = total / 1024F / 1024F;
                  progressDialog.setProgressNumberFormat(
                      String.format("%.1fM / %.1fM", totalInM * progress, totalInM));
                }
              }

              @Override
              public void onError(Call call, Exception e) {
                e.printStackTrace();
                Toast.makeText(FlashActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
              }

              public void saveApk(Call call, File response) {
                // The path is saved so that deleteOldApk removes the file on the next launch.
                PrefsUtil.putString("apk_file_name", response.getAbsolutePath());
                CommonHelper.installApk(FlashActivity.this, response);
              }

              @Override
              public void onAfter() {
                if (activityContext != null) {
                  progressDialog.dismiss();
                }
                super.onAfter();
              }
            });
  }


  /**
   * Finishes once the screen stops being visible, so it never stays in the back stack after
   * another activity covers it or the app goes to the background.
   */
  @Override
  protected void onStop() {
    super.onStop();
    finish();
  }

  /**
   * Left empty, so the back key does nothing on this screen.
   */
  @Override
  public void onBackPressed() {
  }

  private void deleteOldApk() {
    String apkFileName = PrefsUtil.getStringOrEmpty("apk_file_name");
    if (!TextUtils.isEmpty(apkFileName)) {
      File file = new File(apkFileName);
      if (file.exists()) {
        file.delete();
        PrefsUtil.putString("apk_file_name", null);
        Toast.makeText(this, apkFileName + " 已删除", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing the dialogs avoids leaking their windows, and cancelling the tag stops pending
    // downloads from calling back into a destroyed activity.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (versionDialog != null) {
      versionDialog.dismiss();
    }
    OkHttpUtils.getInstance().cancelTag(this);
  }
}
