/*
 * Builds Hyphenate CMD messages for the robot account stored in preferences and sends them through
 * the chat manager. In the generic path, the action and parameters are logged and each parameter
 * is copied into a message attribute. The send time is then stamped, and the message is sent only
 * when the IM manager reports a logged-in session. The small setters each wrap one value under the
 * key "status" and use that path. Alarms take a separate path: a JSON body goes into a single
 * "data" attribute and is sent without the login check.
 */
package com.obtelix.moassionclient.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obtelix.moassionclient.EaseIMManager;
import com.obtelix.moassionclient.model.AlarmBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdMessageSender {

    /**
     * Sends with no caller callback, so the outcome is visible only in the log.
     */
    public static void sendCommand(final String action, final Map<String, String> params) {
        sendCommandWithCallback(action, params, null);
    }

    /**
     * The action string becomes the CMD body's action. Params may be null, which adds no
     * attributes beyond current_time. When not logged in, the message is built but never sent and
     * the callback is never invoked.
     */
    public static void sendCommandWithCallback(final String action, final Map<String, String> params, final EMCallBack callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("\naction : " + action + "\n");
        if (params != null) {
            sb.append("params : \n{");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
            }
            sb.append("}");
        } else {
            sb.append("params : ").append("null");
        }

        KLog.d(sb.toString());

        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody(action);
        cmdMessage.setTo(PrefsUtil.getStringOrEmpty("robot_easemob_username"));
        cmdMessage.addBody(cmdMessageBody);

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                cmdMessage.setAttribute(entry.getKey(), entry.getValue());
            }
        }

        if (EaseIMManager.getInstance().isLoggedIn()) {
            final long startTime = System.currentTimeMillis();
            // This is set after the params loop, so a caller param named current_time is replaced.
            // For example, {current_time: "x"} arrives as the millisecond long instead.
            cmdMessage.setAttribute("current_time", startTime);
            cmdMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Elapsed time is measured from just before sending until the success status
                    // arrives.
                    long duration = System.currentTimeMillis() - startTime;
                    KLog.d("透传发送成功" + " duration:" + duration);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    // A not-logged-in error starts a re-login with the saved account but does not
                    // resend this message. The caller still receives the error.
                    if (error == EMError.USER_NOT_LOGIN) {
                        EaseIMManager.getInstance().loginWithSavedAccount();
                    }
                    if (callback != null) {
                        callback.onError(error, msg);
                    }
                    KLog.d("透传发送失败 ： " + error + " - " + msg);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(cmdMessage);
        }
    }

    /**
     * Sends action set_anti-addiction_status with the single attribute status=<status>. The
     * protect-eyes setter below has the same shape.
     */
    public static void setAntiAddictionStatus(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        sendCommand("set_anti-addiction_status", params);
    }

    public static void queryRobotStatus() {
        // No parameters, so the message carries only the action and current_time.
        sendCommand("query_robot_status_info", null);
    }

    public static void setProtectEyesStatus(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        sendCommand("set_protect_eyes_status", params);
    }

    public static void switchColorfulLight(String colorfulLight) {
        Map<String, String> params = new HashMap<>();
        // The light value also travels under the key status, not under a light-specific key.
        params.put("status", colorfulLight);
        sendCommand("switch_colorful_light", params);
    }

    /**
     * A null alarmBean yields an empty data list rather than omitting data. The whole body, for
     * example {dbVersion, action: 1, data: [alarm], msgId: ""}, is serialized by fastjson into one
     * string attribute named data. Unlike sendCommandWithCallback, this path skips the login
     * check, adds no current_time and hands cmdCallback straight to the message.
     */
    public static void sendAlarm(Context context, int action, AlarmBean alarmBean, EMCallBack cmdCallback) {
        List<AlarmBean> list = new ArrayList<>();
        if (alarmBean != null) {
            list.add(alarmBean);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("dbVersion", CommonHelper.getDbVersion());
        body.put("action", action);
        body.put("data", list);
        body.put("msgId", "");
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("cmd_alarm");
        cmdMessage.setTo(PrefsUtil.getStringOrEmpty("robot_easemob_username"));
        cmdMessage.addBody(cmdBody);
        cmdMessage.setMessageStatusCallback(cmdCallback);
        cmdMessage.setAttribute("data", JSON.toJSONString(body));
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
        KLog.d("sendNotifyCmdMsg : " + JSON.toJSONString(body));
    }
}
