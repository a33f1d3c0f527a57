/*
 * Shared static helpers for the app's screens. They cover the soft keyboard, activity starts with
 * a slide-in animation, screen size, pull-to-refresh control, and image handling: rounding,
 * Base64, and saving one or a queue of downloaded images to the album. They also persist data:
 * robot and user profile fields in PrefsUtil, robot and usage lists in the LitePal database, and
 * the alarm cache as a JSON file. The rest sends commands to the robot over the Hyphenate chat
 * client, validates input, builds a persistent device id and formats durations. Methods share no
 * state; all persistent state lives in prefs, the database or the files under StoragePaths.
 */
package com.obtelix.moassionclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.StoragePaths;
import com.obtelix.moassionclient.model.AlarmBean;
import com.obtelix.moassionclient.model.CmdMsg;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.model.StringQueue;
import com.obtelix.moassionclient.model.UsedRecordOnceWeekEntry;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.socks.library.KLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;

public class CommonHelper {

    /**
     * With open true the IME is toggled, so a keyboard that is already shown is hidden instead.
     * With open false it is hidden using v's window token, so v must be attached to a window.
     */
    public static void toggleKeyboard(Context context, View v, boolean open) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Paints an opaque rounded-rect mask whose corner radii are half the width and half the
     * height, so it becomes an ellipse, or a circle when the bitmap is square. SRC_IN then keeps
     * source pixels only where the mask is. Example: a 100x100 input gives a circle of radius 50
     * on a transparent background.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent, so pixels outside the mask stay transparent
        // after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, width / 2, height / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A null bitmap gives an empty string. Otherwise the bitmap is compressed as lossless PNG,
     * where the quality 100 is ignored. Base64.DEFAULT also breaks the output into lines.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);

        byte[] base64Bytes = Base64.encode(bs.toByteArray(), Base64.DEFAULT);
        return new String(base64Bytes);
    }

    /**
     * The context must be an Activity, because it is cast to one to apply the slide-in/slide-out
     * transition.
     */
    public static void openActivity(Context context, Class activityClass) {
        context.startActivity(new Intent(context, activityClass));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivityAnimated(Activity context, Intent intent) {
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The fragment must be attached, and its context must be an Activity, for the cast and the
     * transition to work.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        fragment.getContext().startActivity(intent);
        ((Activity) fragment.getContext()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Subtracts the system status_bar_height dimension, found by reflection on the internal dimen
     * class, from the display height. Any failure along the way leaves the result at 0 rather than
     * at the full height.
     */
    public static int getScreenHeightWithoutStatusBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int screenHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            // 新建一个该类的对象
            Object object = dimenClass.newInstance();
            // 获得该类的属性
            Field field = dimenClass.getField("status_bar_height");
            // 得到属性的值
            Object size = field.get(object);
            // 再根据id得到状态栏的高度
            int id = Integer.parseInt(size.toString());
            int statusBarHeightInt = activity.getResources().getDimensionPixelSize(id);

            screenHeight = dm.heightPixels - statusBarHeightInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * Forces pull-from-start mode, then shows the refreshing state after 300 ms. The Handler binds
     * to the calling thread's Looper, so this must be called on a thread that has one, normally
     * the UI thread.
     */
    public static void refreshFromStart(final PullToRefreshAdapterViewBase adapterViewBase) {
        adapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapterViewBase.setRefreshing();
                // PullToRefresh 2.1.1 calls its listener only after a pull gesture, not on
                // setRefreshing(): call the pull-down listener as the gesture would.
                try {
                    Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
                    field.setAccessible(true);
                    PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(adapterViewBase);
                    if (listener != null) listener.onPullDownToRefresh(adapterViewBase);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * The current refresh is ended before switching to BOTH, so pull-up loading is offered again
     * once data has arrived.
     */
    public static void setRefreshModeBoth(PullToRefreshAdapterViewBase adapterViewBase) {
        adapterViewBase.onRefreshComplete();
        adapterViewBase.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Picasso loads the URL into a throwaway ImageView that is never shown. The bitmap is then
     * read back from it and written as an 80%-quality JPEG into the album directory. Each failure
     * path shows the same failure toast and writes nothing.
     */
    public static void saveImageFromUrl(String url, final Context context) {
        KLog.d("图片下载 ：" + url);
        final ImageView imageView = new ImageView(context);
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // This cast assumes Picasso set a BitmapDrawable on the view.
                Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); //获取视图中的Bitmap
                if (bmp == null) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断SD卡是否已挂载

                String storage = Environment.getExternalStorageState();
                if (storage.equals(Environment.MEDIA_MOUNTED)) {
                    //插入相册
                    File outFile = new File(StoragePaths.albumDir);
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    // 以日期和时间戳命名图片文件
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1. The millisecond suffix keeps two
                    // saves on the same day from overwriting each other.
                    String fileName = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(outFile.getAbsolutePath(), fileName);
                    try {
                        //当然，我们现在还需要一个输出流对象供我们往空白文件中写入信息
                        FileOutputStream outputStream = new FileOutputStream(file);
                        //往空白文件中写入我们的Bitmap对象
                        // 通过压缩来写入，Bitmap.CompressFormat.JPEG表示该图像的格式是JPEG
                        // 接受一个输出流对象，并将输出流写进我们空白的文件file中
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        // 刷新输出流
                        outputStream.flush();
                        // 关闭输出流
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

                    //告诉系统更新我们的相册
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Asks the media scanner to index the new file so it appears in the gallery. A
                    // second scan follows on KitKat and later, and on older releases a
                    // MEDIA_MOUNTED broadcast for the whole external storage directory is sent
                    // instead.
                    scanIntent.setData(Uri.fromFile(file));
                    context.sendBroadcast(scanIntent);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent rescanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            rescanIntent.setData(Uri.fromFile(file));
                            context.sendBroadcast(rescanIntent);
                        } else {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the URLs in queue one at a time. Each Picasso callback marks the current entry read or
     * failed and then calls this method again while entries remain pending. After the last entry,
     * a single album scan and the "loadimagescomplete" broadcast are sent, followed by a summary
     * toast. An empty queue returns at once, and no broadcast is sent.
     */
    public static void batchSaveImages(final StringQueue queue, final Context context) {
        if(queue.size() == 0){
            return;
        }
        final ImageView imageView = new ImageView(context);
        Picasso.with(context).load(queue.next()).into(imageView, new Callback() {
            // The album folder; the scan at the batch's end asks for it even when this image failed.
            File outFile = new File(StoragePaths.albumDir);
            @Override
            public void onSuccess() {
                //判断SD卡是否已挂载
                String storage = Environment.getExternalStorageState();
                if (storage.equals(Environment.MEDIA_MOUNTED)) {
                    //插入相册
                    if (!outFile.getParentFile().exists()) {
                        outFile.getParentFile().mkdirs();
                    }
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    //获取视图中的Bitmap
                    Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bmp == null) {
                        queue.markFailed();
                    }else {
                        // Success is recorded once the file is written; a failed write counts as
                        // failed.
                        Calendar calendar = Calendar.getInstance();
                        String fileName = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日_" + System.currentTimeMillis() + ".jpg";
                        File file = new File(outFile.getAbsolutePath(), fileName);
                        try {
                            // 当然，我们现在还需要一个输出流对象供我们往空白文件中写入信息
                            FileOutputStream outputStream = new FileOutputStream(file);
                            // 往空白文件中写入我们的Bitmap对象
                            // 通过压缩来写入，Bitmap.CompressFormat.JPEG表示该图像的格式是JPEG
                            // 接受一个输出流对象，并将输出流写进我们空白的文件file中
                            bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                            //刷新输出流
                            outputStream.flush();
                            // 关闭输出流
                            outputStream.close();
                            // markRead comes only after the stream is closed, so an exception from
                            // open, compress, flush or close lands in the catch and counts as a
                            // failure instead.
                            queue.markRead();
                        } catch (Exception e) {
                            queue.markFailed();
                        }
                    }
                    // The entry must be marked read or failed before this check, so hasPending
                    // sees it as done and the recursion moves to the next URL instead of repeating
                    // it.
                    if(queue.hasPending()) {
                        batchSaveImages(queue, context);
                    }else {
                        notifyScanAndComplete();
                        // When queue.active is true, the summary shows only the total. Otherwise
                        // it also shows queue.getErrorCount().
                        if(queue.active) {
                            Toast.makeText(context, "批量保存完成，共" + queue.size() + "张", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "批量保存完成，共" + queue.size() + "张,失败" + queue.getErrorCount() + "张", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // No storage to write to: this image failed like a failed download.
                    onError();
                }
            }

            @Override
            public void onError() {
                queue.markFailed();
                // A failed download is recorded and the batch continues with the next URL, so one
                // bad image does not stop the rest.
                if(queue.hasPending()) {
                    batchSaveImages(queue, context);
                }else {
                    notifyScanAndComplete();
                    Toast.makeText(context, "批量保存完成，共" + queue.size() + "张,失败" + queue.getErrorCount() + "张", Toast.LENGTH_SHORT).show();
                }
            }

            // Scans the album directory as a whole rather than each file, since all files of the
            // batch went into it. It then broadcasts "loadimagescomplete" so listeners know the
            // batch has ended.
            private void notifyScanAndComplete() {
                //告诉系统更新我们的相册
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(outFile));
                context.sendBroadcast(intent);

                context.sendBroadcast(new Intent("loadimagescomplete"));
            }
        });
    }

    /**
     * Stores the current robot's nickname, chat username, sn, icon and model.
     * sendTransparentMessage and isUnsupportedRobot read the chat username and the model back from
     * here.
     */
    public static void saveRobotInfo(RobotEntry entry) {
        PrefsUtil.putString("robot_name", entry.getNickName());
        PrefsUtil.putString("robot_easemob_username", entry.getEasemobUsername());
        PrefsUtil.putString("robot_sn", entry.getSn());
        PrefsUtil.putString("robot_icon", entry.getIcon());
        PrefsUtil.putString("model", entry.getModel());
    }

    /**
     * Clears the robot name, chat username and sn to empty strings and sets is_bind to false.
     * robot_icon and model keep their stored values.
     */
    public static void clearRobotInfo() {
        PrefsUtil.putString("robot_name", "");
        PrefsUtil.putString("robot_easemob_username", "");
        PrefsUtil.putString("robot_sn", "");
        PrefsUtil.putBoolean("is_bind", false);
    }

    /**
     * Getter order does not follow key order. Fourth is status, eighth is realname, ninth is email
     * and tenth is birthday.
     */
    public static void saveUserInfo(ExtraInfoEntry extraInfo) {
        PrefsUtil.putString("mobile", extraInfo.getFirstText());
        PrefsUtil.putString("relation", extraInfo.getSecondText());
        PrefsUtil.putString("api_token", extraInfo.getThirdText());

        PrefsUtil.putString("avatar_url", extraInfo.getFifthText());
        PrefsUtil.putString("easemob_username", extraInfo.getSixthText());
        PrefsUtil.putString("easemob_password", extraInfo.getSeventhText());

        PrefsUtil.putString("realname", extraInfo.getEighthText());
        PrefsUtil.putString("email", extraInfo.getNinthText());
        PrefsUtil.putString("status", extraInfo.getFourthText());
        PrefsUtil.putString("birthday", extraInfo.getTenthText());

        // The eleventh value goes to nickname, after the ten keys that the getter order above
        // maps.
        PrefsUtil.putString("nickname", extraInfo.getEleventhText());
    }

    /**
     * Replaces the whole RobotEntry table: all rows are deleted, then fresh copies of the given
     * entries are inserted. An empty list leaves the table empty. Only the seven copied fields are
     * stored.
     */
    public static void saveRobotList(List<RobotEntry> robotEntryList) {
        DataSupport.deleteAll(RobotEntry.class);

        List<RobotEntry> copies = new ArrayList<>();
        for (RobotEntry entry : robotEntryList) {
            RobotEntry copy = new RobotEntry();
            copy.setNickName(entry.getNickName());
            copy.setRelation(entry.getRelation());
            copy.setSn(entry.getSn());
            copy.setEasemobUsername(entry.getEasemobUsername());
            copy.setIcon(entry.getIcon());
            copy.setOnLine(entry.isOnLine());
            copy.setModel(entry.getModel());
            copies.add(copy);
        }
        DataSupport.saveAll(copies);
    }

    /**
     * Replaces the UsedRecordOnceWeekEntry table with exactly the given records. An empty list
     * clears it.
     */
    public static void saveUsedRecords(List<UsedRecordOnceWeekEntry> usedRecords) {
        DataSupport.deleteAll(UsedRecordOnceWeekEntry.class);
        DataSupport.saveAll(usedRecords);
    }

    /**
     * The receiver is the robot_easemob_username in prefs at call time. cmdMsg.getExt() must not
     * be null; its JSON goes into the ext attribute.
     */
    public static void sendTransparentMessage(CmdMsg cmdMsg) {
        KLog.d("给 " + PrefsUtil.getStringOrEmpty("robot_easemob_username") + " 发送透传消息：" + cmdMsg.toString());
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The command action travels in the CMD body, and the extra data travels as a JSON string
        // attribute. If no robot chat username has been stored, the receiver is an empty string.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(cmdMsg.getAction());
        cmdMessage.setTo(PrefsUtil.getStringOrEmpty("robot_easemob_username"));
        cmdMessage.addBody(cmdBody);
        cmdMessage.setAttribute("ext", cmdMsg.getExt().toJsonString());
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }

    /**
     * Returns the part after the last "/". For example, "a/b/c.jpg" gives "c.jpg" and "c.jpg" is
     * returned whole. String.split drops trailing empty parts, so "a/b/" gives "b". Null or empty
     * input returns null.
     */
    public static String getFileNameFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            String[] path = filePath.split("/");
            return path[path.length - 1];
        }
    }

    /**
     * Returns true only for a non-empty number that PhoneValidator accepts. Each rejection shows
     * its own toast.
     */
    public static boolean checkPhoneNumber(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.no_phonenumber, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!PhoneValidator.getInstance().isMobileNumber(phone)) {
            Toast.makeText(context, R.string.error_phonenumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts any non-empty password of 6 to 20 characters inclusive, without checking its
     * content. For example, a 5-character password fails with error_password.
     */
    public static boolean checkPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.no_password, Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, R.string.error_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Parses the string Build.VERSION.SDK. If it is not a number, the result stays 0.
     */
    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            // ignore
        }
        return version;
    }

    /**
     * Bundles the five status strings under fixed extra keys on a "callback_robot_status_info"
     * broadcast for any registered receiver.
     */
    public static void sendRobotStatusBroadcast(Context context, String onlineStatus, String antiAddictedStatus,
                                                String protectEyesStatus, String colorfulLightStatus, String regularExitStatus) {
        Intent intent = new Intent("callback_robot_status_info");
        intent.putExtra("online_status", onlineStatus);
        intent.putExtra("anti_addicted_status", antiAddictedStatus);
        intent.putExtra("protect_eyes_status", protectEyesStatus);
        intent.putExtra("colorful_light_status", colorfulLightStatus);
        intent.putExtra("regular_exit_status", regularExitStatus);
        context.sendBroadcast(intent);
    }

    /**
     * 当前机器人型号不在 mm_robot 列表中时返回 true
     */
    public static boolean isUnsupportedRobot(Context context) {
        String[] mmRobotModel = context.getResources().getStringArray(R.array.mm_robot);
        for (String model : mmRobotModel) {
            if (model.equals(PrefsUtil.getStringOrEmpty("model"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * get App versionCode号
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A stored device_id is returned as is. Otherwise the sources are tried in order: IMEI, SIM
     * serial, Wi-Fi MAC, then a random UUID. Each value gets a prefix, "imei", "sn", "wifi" or
     * "id", so the source stays recognisable. The id found is stored, so later calls return it.
     */
    public static String getDeviceId(Context context) {
        String id = PrefsUtil.getStringOrEmpty("device_id");
        if(TextUtils.isEmpty(id)) {
            StringBuilder idStringBuilder = new StringBuilder();
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Reading the IMEI or SIM serial needs phone-state permission. A SecurityException
                // from these calls is caught below, and the result then falls back to a prefixed
                // random UUID.
                String imei = tm.getDeviceId();
                if(!TextUtils.isEmpty(imei)) {
                    idStringBuilder.append("imei");
                    idStringBuilder.append(imei);
                    PrefsUtil.putString("device_id", idStringBuilder.toString());
                    return idStringBuilder.toString();
                }

                String simSerial = tm.getSimSerialNumber();
                if(!TextUtils.isEmpty(simSerial)) {
                    idStringBuilder.append("sn");
                    idStringBuilder.append(simSerial);
                    PrefsUtil.putString("device_id", idStringBuilder.toString());
                    return idStringBuilder.toString();
                }

                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                String macAddress = info.getMacAddress();
                if(!TextUtils.isEmpty(macAddress)) {
                    idStringBuilder.append("wifi");
                    idStringBuilder.append(macAddress);
                    PrefsUtil.putString("device_id", idStringBuilder.toString());
                    return idStringBuilder.toString();
                }

                String uuid = generateRandomUuid(context);
                if(!TextUtils.isEmpty(uuid)) {
                    idStringBuilder.append("id");
                    idStringBuilder.append(uuid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                idStringBuilder.append("id").append(generateRandomUuid(context));
            }
            id = idStringBuilder.toString();
            PrefsUtil.putString("device_id", id);
        }
        return id;
    }

    /**
     * Returns a new random UUID on each call. The context is not read.
     */
    public static String generateRandomUuid(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Empty or null content is skipped, so an existing cache is never overwritten with nothing.
     * Otherwise the cache directory is created if needed and the alarm file is replaced with
     * content in the platform's default charset. Errors are only logged.
     */
    public static void saveCacheFile(Context context, String content) {
        if(TextUtils.isEmpty(content)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File dir = new File(StoragePaths.cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(StoragePaths.alarmFile);
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 when the cache file is missing or fails to parse. Otherwise it returns the cached
     * dbVersion.
     */
    public static int getDbVersion() {
        Map<String, Object> cache = readCacheData();
        return cache == null ? 0 : (int) cache.get("dbVersion");
    }

    public static List<AlarmBean> getAlarmList(Context context) {
        Map<String, Object> cache = readCacheData();
        // With no readable cache, a new empty list is returned. Otherwise the list parsed from the
        // "data" field is returned.
        return cache == null ? new ArrayList<AlarmBean>() : (List<AlarmBean>) cache.get("data");
    }

    /**
     * Reads the whole alarm file, parses it as JSON and returns a map with "dbVersion" (an
     * Integer) and "data" (a List of AlarmBean). A missing file or any read or parse error gives
     * null, which getDbVersion and getAlarmList turn into their defaults.
     */
    public static Map<String, Object> readCacheData() {
        File f = new File(StoragePaths.alarmFile);
        if (!f.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            // Decoded once at the end, so a character split across two reads stays whole.
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(f);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                builder.write(buffer, 0, len);
            }
            Map<String, Object> map = new HashMap<>();
            // builder.toString() decodes the collected bytes with the platform default charset,
            // matching the encoding used by saveCacheFile.
            JSONObject body = JSON.parseObject(builder.toString());
            map.put("dbVersion", body.getIntValue("dbVersion"));
            map.put("data", JSON.parseArray(body.getString("data"), AlarmBean.class));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Divides by 60 to get whole minutes, then splits them into hours and remaining minutes.
     * Examples: 3720 gives 62 minutes, which is "1时2分". 7200 gives "2小时". 150 gives "2分钟". Any
     * value up to 60 other than 0, negatives included, gives "1分钟".
     */
    public static String formatDuration(long duration) {
        if(duration == 0) return "0分钟";
        if(duration <= 60) return "1分钟";
        int mins = (int) (duration / 60);
        int hours = mins / 60;
        mins %= 60;
        StringBuilder builder = new StringBuilder();
        if(hours > 0) {
            if(mins > 0) {
                builder.append(hours + "时" + mins + "分");
            }else {
                builder.append(hours + "小时");
            }
        }else {
            builder.append(mins + "分钟");
        }
        return builder.toString();
    }

    /**
     * Zero-pads number to at least slots digits. For example, padNumber(3, 7) gives "007" and
     * padNumber(2, 123) gives "123".
     */
    public static String padNumber(int slots, int number) {
        return String.format("%0" + slots + "d", number);
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.obtelix.moassionclient.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
