/*
 * Builds a custom command message from an action string and an extension object whose JSON holds a
 * type and a nested info object. setAction and the extension's setters return their own object, so
 * calls can be chained.
 */
package com.obtelix.moassionclient.model;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 自定义cmd消息实体类
 */
public class CmdMsg {
    private String action;
    private CmdMsgExt ext;

    public CmdMsg setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    /**
     * Each call replaces any earlier extension with an empty one. getExt returns null until this
     * has run, and toString then throws NullPointerException.
     */
    public CmdMsgExt createExt() {
        ext = new CmdMsgExt();
        return ext;
    }

    public CmdMsgExt getExt() {
        return ext;
    }


    public class CmdMsgExt {
        private JSONObject root = new JSONObject();
        private JSONObject info = new JSONObject();

        public CmdMsgExt() {
            // info is placed into root at construction, so later putInfo calls show up under
            // root's info key. After setType("t") and putInfo("k", 1), the JSON holds type "t" and
            // info {"k":1}.
            root.put("info", info);
        }

        public CmdMsgExt setType(String type) {
            root.put("type", type);
            return this;
        }

        public CmdMsgExt putInfo(String key, Object value) {
            info.put(key,value);
            return this;
        }

        public String toJsonString() {
            return root.toJSONString();
        }

    }

    @Override
    public String toString() {
        return "CmdMsg{" +
                "action :'" + action + '\'' +
                ", ext:" + ext.toJsonString() +
                '}';
    }
}
