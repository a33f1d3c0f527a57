package com.obtelix.moassionclient.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 版本信息, as the version request answers it.
 */
public class VersionEntry extends DataSupport implements Serializable {

    /**
     * "Y": the update must be taken, "N": it may be declined.
     */
    private String force;
    private String url;
    private Integer versionCode;
    private String versionName;
    private String tips;
    /**
     * "Y" when the installed version is the newest: the answer's is_top, set by the settings screen.
     */
    private String top;

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
