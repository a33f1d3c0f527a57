/*
 * Downloads a file over HTTP into a given directory and shows its progress in a custom ongoing
 * notification. A download starts when a client binds with "dir", "url" and "id" extras, or when a
 * local "newdownloadtask" broadcast carries the same extras. Each request builds a DownloadTask,
 * which fetches through OkHttpUtils with the service as the request tag. Progress, completion and
 * error callbacks all go through the shared notificationManager. The notificationVisible flag,
 * toggled by "shownotification" and "hidenotification" broadcasts, decides whether progress is
 * drawn or the notification is removed. On success or error a task cancels its notification and
 * calls stopSelf, and onDestroy cancels any request still tagged with the service.
 */
package com.obtelix.moassionclient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obtelix.moassionclient.R;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownLoadService extends Service {

    private DownloadReceiver receiver;
    private NotificationManager notificationManager;
    /**
     * Read by every running task on each progress callback; it is true from onCreate until a
     * "hidenotification" broadcast clears it.
     */
    private boolean notificationVisible;

    /**
     * Binding only hands over the download extras: the task starts at once and null is returned,
     * so the client gets no interface to call.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        KLog.d("新建下载任务...");
        // The "id" extra defaults to 1 and becomes the notification id, so tasks started without
        // it update and cancel the same notification.
        DownloadTask downloadTask = new DownloadTask(intent.getStringExtra("dir"), intent.getStringExtra("url"), intent.getIntExtra("id", 1), DownLoadService.this);
        downloadTask.start();
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new DownloadReceiver();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("newdownloadtask");
        filter.addAction("shownotification");
        filter.addAction("hidenotification");
        // Only the app's own broadcasts reach it: another app can't start a download.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        notificationVisible = true;
        KLog.d("download  onCreate");
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Each DownloadTask tags its request with this service instance, so this one call stops
        // all downloads still in flight.
        OkHttpUtils.getInstance().cancelTag(this);
        KLog.d("download onDestroy");
        super.onDestroy();
    }

    /**
     * One download: it holds its target directory, URL and notification id, and owns the
     * Notification and RemoteViews that its progress callbacks keep updating.
     */
    private class DownloadTask {
        private String saveDir;
        private String url;
        private int notificationId;
        private Context context;

        private Notification notification;
        private RemoteViews remoteViews;

        public DownloadTask(String saveDir, String url, int notificationId, Context context) {
            this.saveDir = saveDir;
            this.url = url;
            this.notificationId = notificationId;
            this.context = context;
            // Built through the field-based Notification API and flagged ongoing, so it stays up
            // while the download runs; its content is the custom download layout.
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_content_view_download);
            remoteViews.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
            // A max of 1 and progress of 0 give an empty bar until the first inProgress call sets
            // the real totals.
            remoteViews.setProgressBar(R.id.notification_progress, 1, 0, false);
            remoteViews.setTextViewText(R.id.notification_name, "小莫助手升级");
            notification.contentView = remoteViews;
        }

        public void start() {
            KLog.d("开始下载...");
            OkHttpUtils.get()
                    .url(url)
                    .tag(DownLoadService.this)
                    .build()
                    .execute(new FileCallBack(saveDir, getFileName(url)) {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure removes this task's notification, shows a failure toast
                            // and asks the service to stop.
                            notificationManager.cancel(notificationId);
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }

                        @Override
                        public void onResponse(Call call, Object response) {
                            onFileSaved(call, (File) response);
                        }

                        @Override
                        public void inProgress(float progress, long total) {
                            KLog.d("progress : " + progress + "  ||   total : " + total);
                            if (notificationVisible) {
                                // The total becomes the bar's max and total times the fraction
                                // becomes its position; e.g. a total of 2000000 with progress 0.25
                                // shows 500000 of 2000000.
                                remoteViews.setProgressBar(R.id.notification_progress, (int) total, (int) (total * progress), false);
                                notificationManager.notify(notificationId, notification);
                            } else {
                                // While hidden, each progress tick cancels the notification
                                // instead of updating it, so it disappears on the first tick after
                                // a "hidenotification" broadcast.
                                notificationManager.cancel(notificationId);
                                sendBroadcast(new Intent());
                            }
                        }

                        // Reached from onResponse with the saved file; it clears the notification
                        // and stops the service as onError does, but shows a completion toast.
                        public void onFileSaved(Call call, File file) {
                            notificationManager.cancel(notificationId);
                            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }
                    });
        }
    }

    /**
     * Returns the text after the last "/", e.g. "a/b/v2.apk" gives "v2.apk". split drops trailing
     * empty strings, so a URL ending in "/" yields the segment before it, and a string of only
     * slashes yields an empty array and the exception.
     */
    private String getFileName(String url) {
        String[] split = url.split("/");
        if (split.length == 0) {
            throw new RuntimeException("url is null ");
        } else {
            return split[split.length - 1];
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.d("任务广播   " + intent.getAction());
            switch (intent.getAction()) {
                case "newdownloadtask":
                    KLog.d("新建下载任务...");
                    // Same as the bind path, except the receiver's context backs the task's
                    // toasts; each broadcast adds a task that runs in parallel with any others.
                    DownloadTask downloadTask = new DownloadTask(intent.getStringExtra("dir"), intent.getStringExtra("url"), intent.getIntExtra("id", 1), context);
                    downloadTask.start();
                    break;

                case "shownotification":
                    // Takes effect on the next progress callback of every running task, since all
                    // of them read this shared flag.
                    notificationVisible = true;
                    break;

                case "hidenotification":
                    notificationVisible = false;
                    break;

                default:
                    break;
            }
        }
    }
}
