/*
 * Serializable video record with an id, name, class id, cover image URL, a type string, a file
 * count and a list of URLs. MsgEntry carries it as the video payload of a message.
 */
package com.obtelix.moassionclient.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频bean
 */
public class VideoEntry implements Serializable {

    private int id;
    private String name;
    private int classId;// 分类id
    private String imageUrl;
    private String type;

    /**
     * The only field that toString leaves out.
     */
    private int fileNum;

    /**
     * Serialization succeeds only if the list instance is serializable, as ArrayList is. setUrls
     * stores the caller's reference, not a copy.
     */
    private List<String> urls;

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }


    @Override
    public String toString() {
        return "VideoEntry{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", classId=" + classId +
                ", imageUrl='" + imageUrl + '\'' +
                ", type='" + type + '\'' +
                ", urls=" + urls +
                '}';
    }
}
