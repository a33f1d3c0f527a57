package com.obtelix.moassionclient.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 机器人信息, kept in the local store and passed between screens.
 */
public class RobotEntry extends DataSupport implements Serializable {

    private String sn;
    private String nickName;
    private String icon;
    private String model;
    private String relation;
    private String easemobUsername;
    private boolean onLine;

    public RobotEntry() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getEasemobUsername() {
        return easemobUsername;
    }

    public void setEasemobUsername(String easemobUsername) {
        this.easemobUsername = easemobUsername;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    @Override
    public String toString() {
        return "RobotEntry{" +
                "sn='" + sn + '\'' +
                ", nickName='" + nickName + '\'' +
                ", icon='" + icon + '\'' +
                ", model='" + model + '\'' +
                ", relation='" + relation + '\'' +
                ", easemobUsername='" + easemobUsername + '\'' +
                ", onLine=" + onLine +
                '}';
    }
}
