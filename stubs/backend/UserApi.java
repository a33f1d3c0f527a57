package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, profiles: the user's nickname, birthday and avatar; a bound robot's name,
 * avatar and this user's relation to the robot's child, and the relations left to pick.
 */
public class UserApi {
    /** The relations a user can hold to a robot's child; each is held by at most one user of a robot. */
    public static final List<String> RELATIONS = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "哥哥", "姐姐", "叔叔", "阿姨");

    UserApi(final BackendServer backend) {
        backend.userEndpoint("/api/client/v1/user/updateUserInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                String nickname = call.param("nickname"), birthday = call.param("birthday"), avatar = call.param("avatar");
                if (isEmpty(nickname) && isEmpty(birthday) && isEmpty(avatar)) throw new BackendServer.ApiException(BackendServer.CODE_MISSING, "缺少参数 nickname、birthday 或 avatar");
                // birthday is year-month-day in numbers, as the client splits it on "-"
                if (!isEmpty(birthday) && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new BackendServer.ApiException(BackendServer.CODE_INVALID, "生日格式不正确");
                if (!isEmpty(avatar)) call.user.avatarUrl = backend.putImage("avatar", avatar);
                if (!isEmpty(nickname)) call.user.nickname = nickname.trim();
                if (!isEmpty(birthday)) call.user.birthday = birthday;
                call.msg = "修改成功";
                return backend.auth.userJson(call.user, call.token);
            }
        });
        backend.userEndpoint("/api/client/v1/user/updateRobotInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                BackendServer.Robot robot = backend.boundRobot(call.user, call.require("select_robot_sn"));
                String name = call.param("name"), relation = call.param("relation"), avatar = call.param("avatar");
                if (isEmpty(name) && isEmpty(relation) && isEmpty(avatar)) throw new BackendServer.ApiException(BackendServer.CODE_MISSING, "缺少参数 name、relation 或 avatar");
                if (!isEmpty(relation) && !RELATIONS.contains(relation)) throw new BackendServer.ApiException(BackendServer.CODE_INVALID, "关系不正确");
                if (!isEmpty(relation) && heldByOther(robot, relation, call.user)) throw new BackendServer.ApiException(BackendServer.CODE_RELATION, "该关系已被其他用户使用");
                if (!isEmpty(avatar)) robot.avatarUrl = backend.putImage("robot", avatar);
                if (!isEmpty(name)) robot.name = name.trim();
                if (!isEmpty(relation)) robot.relations.put(call.user.mobile, relation);
                call.msg = "修改成功";
                return backend.robotsApi.robotJson(robot, call.user);
            }
        });
        backend.userEndpoint("/api/client/v1/user/robotRelationList", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                BackendServer.Robot robot = backend.boundRobot(call.user, call.require("select_robot_sn"));
                JSONArray list = new JSONArray();
                for (String relation : RELATIONS) {
                    list.add(new JSONObject(true).fluentPut("relation", relation)
                            .fluentPut("status", heldByOther(robot, relation, call.user) ? "Y" : "N"));
                }
                return list;
            }
        });
    }

    private static boolean heldByOther(BackendServer.Robot robot, String relation, BackendServer.User user) {
        for (Map.Entry<String, String> held : robot.relations.entrySet()) {
            if (relation.equals(held.getValue()) && !held.getKey().equals(user.mobile)) return true;
        }
        return false;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
