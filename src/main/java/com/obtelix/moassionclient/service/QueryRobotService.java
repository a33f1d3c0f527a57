/*
 * Polls the robot's status every 10 seconds on a handler. It broadcasts an all-"off" status when
 * no robot serial is stored, or when the "query_version" preference was not set back to 1 between
 * two polls. Each start command writes 1 to that preference and restarts the loop. Each poll then
 * resets the preference to 0 before sending the status query. A poll that finds the value still 0
 * queues an MSG_OFF ten seconds later, and a poll that finds 1 removes any pending one.
 * cancelQueries clears both message kinds on restart and on destroy.
 */
package com.obtelix.moassionclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obtelix.moassionclient.util.CmdMessageSender;
import com.obtelix.moassionclient.util.CommonHelper;
import com.obtelix.moassionclient.util.PrefsUtil;

public class QueryRobotService extends Service {

    private final int MSG_QUERY = 1;
    private final int MSG_OFF = 2;
    /**
     * Only written to the preference on start; handleMessage reads the preference, not this field.
     */
    int queryVersion = 0;

    public QueryRobotService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        queryVersion = 1;
        PrefsUtil.putInt("query_version", queryVersion);
        // Clears pending messages so that repeated start commands don't leave several polling
        // loops running side by side.
        cancelQueries();
        handler.sendEmptyMessage(MSG_QUERY);
        return super.onStartCommand(intent, flags, startId);
    }

    private void cancelQueries() {
        handler.removeMessages(MSG_QUERY);
        handler.removeMessages(MSG_OFF);
    }

    @Override
    public void onDestroy() {
        cancelQueries();
        super.onDestroy();
    }

    /**
     * A binder with no methods, so bound clients get no calls into the service.
     */
    class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the service,
     * and so do the polls and the off broadcasts.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QUERY) {
                if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty("robot_sn"))) {
                    // With no robot serial stored it reports offline right away and skips the
                    // query, but the next poll is still scheduled below.
                    CommonHelper.sendRobotStatusBroadcast(QueryRobotService.this, "off", "off", "off", "off", "off");
                } else {
                    // E.g. a start at 0 s polls with value 1; if nothing writes 1 again before the
                    // 10 s poll, that poll queues an offline broadcast for 20 s.
                    if (PrefsUtil.getInt("query_version") != 1) {
                        // query_version 不为1时，10秒后置为离线
                        handler.sendEmptyMessageDelayed(MSG_OFF, 10000);
                    } else {
                        // query_version 为1时，取消离线处理
                        handler.removeMessages(MSG_OFF);
                    }

                    // Reset so that the next cycle can tell whether anything set the value back to
                    // 1 in between.
                    PrefsUtil.putInt("query_version", 0);
                    CmdMessageSender.queryRobotStatus();
                }
                // 10秒后再次查询机器人状态
                handler.sendEmptyMessageDelayed(MSG_QUERY, 10000);
            } else if (msg.what == MSG_OFF) {
                // 置为离线
                CommonHelper.sendRobotStatusBroadcast(QueryRobotService.this, "off", "off", "off", "off", "off");
            }
        }
    };
}
