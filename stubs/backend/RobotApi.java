package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in, bound robots: the user's robots, bind requests (answered by the robot's side
 * through agreeBind / refuseBind) and unbinding.
 */
public class RobotApi {
    private final BackendServer backend;
    /** The user who last asked to bind each robot, by sn, until the robot's side answers. */
    private final Map<String, BackendServer.User> pending = new LinkedHashMap<>();

    RobotApi(final BackendServer backend) {
        this.backend = backend;
        backend.userEndpoint("/api/client/v1/bindRobot/robots", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) {
                JSONArray robots = new JSONArray();
                for (String sn : call.user.robotSns) robots.add(robotJson(backend.robots.get(sn), call.user));
                return robots;
            }
        });
        backend.userEndpoint("/api/client/v1/bindRobot/request", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                String sn = call.require("robot_sn");
                if (!backend.robots.containsKey(sn)) throw new BackendServer.ApiException(BackendServer.CODE_NO_ROBOT, "机器人不存在");
                if (call.user.robotSns.contains(sn)) throw new BackendServer.ApiException(BackendServer.CODE_NO_ROBOT, "已绑定该机器人");
                pending.put(sn, call.user);
                BackendServer.log("bind request for robot " + sn + " from " + call.user.mobile);
                call.msg = "绑定请求已发送，请等待机器人确认";
                return null;
            }
        });
        backend.userEndpoint("/api/client/v1/bindRobot/delete", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                BackendServer.Robot robot = backend.boundRobot(call.user, call.require("robot_sn"));
                call.user.robotSns.remove(robot.sn);
                robot.relations.remove(call.user.mobile);
                call.msg = "解除绑定成功";
                return null;
            }
        });
    }

    /** The robot object as the client reads it; relation is the one this user holds. */
    JSONObject robotJson(BackendServer.Robot robot, BackendServer.User user) {
        String relation = robot.relations.get(user.mobile);
        return new JSONObject(true).fluentPut("easemob_username", robot.easemobUsername)
                .fluentPut("avatar_url", robot.avatarUrl).fluentPut("sn", robot.sn).fluentPut("name", robot.name)
                .fluentPut("relation", relation == null ? "" : relation).fluentPut("model", robot.model);
    }

    /** Seeds a robot the backend knows (it can then be asked for by bindRobot/request) and returns it. */
    public BackendServer.Robot addRobot(String sn, String name, String model, String easemobUsername) {
        synchronized (backend) {
            BackendServer.Robot robot = new BackendServer.Robot();
            robot.sn = sn;
            robot.name = name;
            robot.model = model;
            robot.easemobUsername = easemobUsername;
            backend.robots.put(sn, robot);
            return robot;
        }
    }

    /** Seeds a binding: the robot sn becomes the user's (by mobile), holding the relation (may be null). */
    public void bind(String mobile, String sn, String relation) {
        synchronized (backend) {
            BackendServer.User user = backend.users.get(mobile);
            BackendServer.Robot robot = backend.robots.get(sn);
            if (user == null || robot == null) throw new IllegalArgumentException("unknown user or robot: " + mobile + ", " + sn);
            if (!user.robotSns.contains(sn)) user.robotSns.add(sn);
            if (relation != null) robot.relations.put(mobile, relation);
            else robot.relations.remove(mobile);
        }
    }

    /** Hook: the robot sn agrees to the pending request; binds it to the requesting user, who is returned (null if none asked). */
    public BackendServer.User agreeBind(String sn) {
        synchronized (backend) {
            BackendServer.User user = pending.remove(sn);
            if (user != null) bind(user.mobile, sn, null);
            return user;
        }
    }

    /** Hook: the robot sn refuses the pending request; returns the requesting user (null if none asked). */
    public BackendServer.User refuseBind(String sn) {
        synchronized (backend) {
            return pending.remove(sn);
        }
    }
}
