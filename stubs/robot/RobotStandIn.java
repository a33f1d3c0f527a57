// Stand-in for a robot device on imservice.ImService: one per IM account; holds its status and reminder list, answers the app's cmd messages as CmdMessageHandler reads them, and plays its side of calls.
package robot;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import imservice.ImService;

/**
 * Status attributes, by the names the status answer carries: online_status, anti_addicted_status,
 * protect_eyes_status, colorful_light_status, regular_exit_status ("on"/"off"), anti_time,
 * free_time (minutes), password (the lock's four digits while anti_addicted_status is "on", else
 * empty); exit_time is a long (epoch ms). A status set to null is left out of the answer. Everything the robot is told runs on the IM service's delivery thread.
 */
public final class RobotStandIn {

    private static final Map<String, RobotStandIn> robots = new HashMap<>();

    static {
        ImService.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (RobotStandIn.class) {
                    robots.clear();
                }
            }
        });
    }

    private static final String[] REMINDER_KEYS = {"id", "timeMillis", "remindContent", "repetitiveDays", "enable"};

    public final String account;
    private final Map<String, String> status = new LinkedHashMap<>();
    private Long exitTime;
    private final List<JSONObject> reminders = new ArrayList<>();
    private int dbVersion;
    private long nextReminderId = 1;
    private final List<ImService.Message> received = new ArrayList<>();
    private final List<String> callEvents = new ArrayList<>();
    private final Random random = new Random();

    private final ImService.Endpoint endpoint = new ImService.Endpoint() {
        @Override
        public void receive(ImService.Message message) {
            handle(message);
        }

        @Override
        public void disconnected(int error) {
        }

        @Override
        public void incomingCall(ImService.Call call) {
            synchronized (RobotStandIn.this) {
                callEvents.add("INCOMING " + (call.video ? "video" : "voice") + " from " + call.caller);
            }
        }

        @Override
        public void callStateChanged(ImService.Call call, CallState state, CallError error) {
            synchronized (RobotStandIn.this) {
                callEvents.add(state + " " + error);
            }
        }
    };

    private RobotStandIn(String account) {
        this.account = account;
        status.put("online_status", "on");
        status.put("anti_addicted_status", "off");
        status.put("protect_eyes_status", "off");
        status.put("colorful_light_status", "off");
        status.put("regular_exit_status", "off");
        status.put("anti_time", "20");
        status.put("free_time", "30");
        status.put("password", "");
    }

    /** Brings the account's robot online (made on first use, kept with its status until ImService.reset()). */
    public static synchronized RobotStandIn online(String imAccount) {
        RobotStandIn robot = robots.get(imAccount);
        if (robot == null) {
            robot = new RobotStandIn(imAccount);
            robots.put(imAccount, robot);
        }
        ImService.login(imAccount, robot.endpoint);
        return robot;
    }

    /** Logs the robot out; its call, if any, is hung up. */
    public void offline() {
        ImService.logout(account, endpoint);
    }

    // ---- status ----

    public synchronized String status(String name) {
        return status.get(name);
    }

    public synchronized RobotStandIn status(String name, String value) {
        status.put(name, value);
        return this;
    }

    public synchronized Long exitTime() {
        return exitTime;
    }

    /** Null leaves exit_time out of the status answer. */
    public synchronized RobotStandIn exitTime(Long exitTime) {
        this.exitTime = exitTime;
        return this;
    }

    /** The reminders as the robot keeps them: id, timeMillis, remindContent, repetitiveDays, enable. */
    public synchronized List<JSONObject> reminders() {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject reminder : reminders) {
            copy.add(reminder.clone());
        }
        return copy;
    }

    /** Every message the robot got, oldest first (play_resource/download_resource carry their "ext" JSON). */
    public synchronized List<ImService.Message> received() {
        return new ArrayList<>(received);
    }

    // ---- commands ----

    private synchronized void handle(ImService.Message message) {
        received.add(message);
        String newStatus = message.stringAttribute("status");
        switch (message.action) {
            case "query_robot_status_info":
                answer(message, statusAnswer());
                break;
            case "set_anti-addiction_status":
                if (newStatus != null) {
                    status.put("anti_addicted_status", newStatus);
                    // a new lock password each time the lock is set on (a refresh sends "on" again)
                    status.put("password", "on".equals(newStatus) ? newPassword() : "");
                    takeIfPresent(message, "anti_time");
                    takeIfPresent(message, "free_time");
                    Map<String, Object> answer = attribute("status", newStatus);
                    answer.put("password", status.get("password"));
                    answer(message, answer);
                }
                break;
            case "set_regular_exit_status":
                if (newStatus != null) {
                    status.put("regular_exit_status", newStatus);
                    String time = message.stringAttribute("exit_time");
                    if (time != null) {
                        try {
                            exitTime = Long.parseLong(time.trim());
                        } catch (NumberFormatException e) {
                            // not a time: the robot keeps the one it had
                        }
                    }
                    answer(message, attribute("status", newStatus));
                }
                break;
            case "set_protect_eyes_status":
                if (newStatus != null) {
                    status.put("protect_eyes_status", newStatus);
                    answer(message, attribute("status", newStatus));
                }
                break;
            case "switch_colorful_light":
                if (newStatus != null) {
                    status.put("colorful_light_status", newStatus);
                    answer(message, attribute("status", newStatus));
                }
                break;
            case "cmd_alarm":
                alarm(message);
                break;
            case "play_resource":
            case "download_resource":
                resource(message);
                break;
        }
    }

    private Map<String, Object> statusAnswer() {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : status.entrySet()) {
            if (entry.getValue() != null) {
                answer.put(entry.getKey(), entry.getValue());
            }
        }
        if (exitTime != null) {
            answer.put("exit_time", exitTime);
        }
        answer.put("current_time", System.currentTimeMillis());
        return answer;
    }

    private String newPassword() {
        String password;
        do {
            password = String.format("%04d", random.nextInt(10000));
        } while (password.equals(status.get("password")));
        return password;
    }

    private void takeIfPresent(ImService.Message message, String name) {
        String value = message.stringAttribute(name);
        if (value != null) {
            status.put(name, value);
        }
    }

    /** data = {"dbVersion", "action" (1 add, 2 delete, 3 update, 4 query), "msgId", "data": [reminder]}; answers with the whole list and its dbVersion, bumped on a change. */
    private void alarm(ImService.Message message) {
        JSONObject request;
        try {
            request = JSON.parseObject(message.stringAttribute("data"));
        } catch (RuntimeException e) {
            return;
        }
        if (request == null || request.getInteger("action") == null) {
            return;
        }
        int action = request.getInteger("action");
        if (action < 1 || action > 4) {
            return;
        }
        JSONArray items = request.getJSONArray("data");
        if (items == null) {
            items = new JSONArray();
        }
        boolean changed = false;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = reminder(items.getJSONObject(i));
            long id = item.getLongValue("id");
            int index = indexOf(id);
            switch (action) {
                case 1:
                    if (id == 0 || index >= 0) {
                        id = nextReminderId;
                        item.put("id", id);
                    }
                    nextReminderId = Math.max(nextReminderId, id + 1);
                    reminders.add(item);
                    changed = true;
                    break;
                case 2:
                    if (index >= 0) {
                        reminders.remove(index);
                        changed = true;
                    }
                    break;
                case 3:
                    if (index >= 0) {
                        reminders.set(index, item);
                        changed = true;
                    }
                    break;
            }
        }
        if (changed) {
            dbVersion++;
        }
        JSONObject answer = new JSONObject(true);
        answer.put("dbVersion", dbVersion);
        answer.put("action", action);
        answer.put("msgId", request.getString("msgId") == null ? "" : request.getString("msgId"));
        answer.put("data", new JSONArray(new ArrayList<Object>(reminders)));
        answer(message, attribute("data", answer.toJSONString()));
    }

    private JSONObject reminder(JSONObject item) {
        JSONObject reminder = new JSONObject(true);
        for (String key : REMINDER_KEYS) {
            if (item != null && item.get(key) != null) {
                reminder.put(key, item.get(key));
            }
        }
        reminder.put("id", reminder.getLongValue("id"));
        return reminder;
    }

    private int indexOf(long id) {
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getLongValue("id") == id) {
                return i;
            }
        }
        return -1;
    }

    /** ext = {"type":"video","info":{"id",...}}: answers the same action with videoId = info.id. */
    private void resource(ImService.Message message) {
        JSONObject info = null;
        try {
            JSONObject ext = JSON.parseObject(message.stringAttribute("ext"));
            info = ext == null ? null : ext.getJSONObject("info");
        } catch (RuntimeException e) {
            // not JSON: nothing to play
        }
        if (info != null && info.get("id") != null) {
            answer(message, attribute("videoId", info.getString("id")));
        }
    }

    private static Map<String, Object> attribute(String name, Object value) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put(name, value);
        return attributes;
    }

    private void answer(ImService.Message request, Map<String, Object> attributes) {
        ImService.send(endpoint, new ImService.Message(account, request.from, request.action, attributes));
    }

    // ---- calls ----

    /** The robot calls an account (the app's: it hears of it through EMCallManager's incoming-call broadcast). */
    public ImService.Call call(String to, boolean video) {
        ImService.Call call = ImService.placeCall(account, to, video, "");
        if (call == null) {
            throw new IllegalStateException(account + " is offline or already in a call");
        }
        return call;
    }

    /** Answers the call ringing for the robot: ACCEPTED on both sides. */
    public void acceptCall() {
        if (!ImService.answer(requireCall(), account)) {
            throw new IllegalStateException("no call ringing for " + account);
        }
    }

    /** Refuses the call ringing for the robot: the caller gets DISCONNECTED/REJECTED. */
    public void refuseCall() {
        if (!ImService.reject(requireCall(), account)) {
            throw new IllegalStateException("no call ringing for " + account);
        }
    }

    /** Answers the call ringing for the robot as busy: the caller gets DISCONNECTED/ERROR_BUSY. */
    public void answerBusy() {
        if (!ImService.busy(requireCall(), account)) {
            throw new IllegalStateException("no call ringing for " + account);
        }
    }

    /** Hangs up the robot's call: DISCONNECTED/ERROR_NONE on both sides. */
    public void hangUp() {
        ImService.hangUp(requireCall(), account);
    }

    /** The robot's call that has not ended, or null. */
    public ImService.Call currentCall() {
        return ImService.currentCall(account);
    }

    /** What the robot heard of its calls: "INCOMING video from x", "ACCEPTED ERROR_NONE", "VIDEO_PAUSE ERROR_NONE"... */
    public synchronized List<String> callEvents() {
        return new ArrayList<>(callEvents);
    }

    private ImService.Call requireCall() {
        ImService.Call call = currentCall();
        if (call == null) {
            throw new IllegalStateException("no call for " + account);
        }
        return call;
    }
}
