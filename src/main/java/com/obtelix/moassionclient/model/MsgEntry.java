/*
 * Serializable message record holding an int id, a read flag and a datetime kept as strings, a
 * selection flag, display fields (type, title, description, image URL) and optional nested
 * VideoEntry and ArticleEntry payloads. Nothing here links type to the payload that is set, so
 * either payload, both or neither may be present. Both nested types implement Serializable, so a
 * whole MsgEntry can be serialized together with them.
 */
package com.obtelix.moassionclient.model;

import java.io.Serializable;

/**
 * 消息bean
 */
public class MsgEntry implements Serializable {
    private int messageId;//消息主键id
    /**
     * Kept as a String rather than a boolean; no values are checked here.
     */
    private String isRead;
    /**
     * A raw string that is never parsed, so ordering by it depends on its text format.
     */
    private String datetime;
    /**
     * This is in-memory state only; no other field depends on it.
     */
    private boolean checked;//是否被选中

    private String type;
    private String title;
    private String describe;
    private String imageUrl;

    /**
     * May be null. getVideoEntry returns whatever was last set, and no copy is made.
     */
    private VideoEntry videoEntry;
    private ArticleEntry articleEntry;

    public MsgEntry() {
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VideoEntry getVideoEntry() {
        return videoEntry;
    }

    public void setVideoEntry(VideoEntry videoEntry) {
        this.videoEntry = videoEntry;
    }

    public ArticleEntry getArticleEntry() {
        return articleEntry;
    }

    public void setArticleEntry(ArticleEntry articleEntry) {
        this.articleEntry = articleEntry;
    }

    @Override
    public String toString() {
        // Leaves out messageId, isRead and datetime, so two different messages can print the same.
        return "MsgEntry{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoEntry=" + videoEntry +
                ", articleEntry=" + articleEntry +
                ", checked=" + checked +
                '}';
    }
}
