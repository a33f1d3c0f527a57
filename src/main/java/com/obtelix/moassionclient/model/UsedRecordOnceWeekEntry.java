/*
 * LitePal model row counting how often one top-level class was played over a week: total play
 * count, class id and class name. Extending DataSupport gives it LitePal's save and query methods,
 * and its fields map to table columns.
 */
package com.obtelix.moassionclient.model;

import org.litepal.crud.DataSupport;

/**
 * 一周内 某个大类播放的次数 统计
 */
public class UsedRecordOnceWeekEntry extends DataSupport{

    /**
     * 总播放次数
     */
    private int playTimeCount;
    /**
     * 大类id
     */
    private int topClassId;
    /**
     * 大类名称
     */
    private String videoClassName;

    public int getPlayTimeCount() {
        return playTimeCount;
    }

    public void setPlayTimeCount(int playTimeCount) {
        this.playTimeCount = playTimeCount;
    }

    public int getTopClassId() {
        return topClassId;
    }

    public void setTopClassId(int topClassId) {
        this.topClassId = topClassId;
    }

    public String getVideoClassName() {
        return videoClassName;
    }

    public void setVideoClassName(String videoClassName) {
        this.videoClassName = videoClassName;
    }
}
