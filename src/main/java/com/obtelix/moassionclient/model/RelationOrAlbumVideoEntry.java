/*
 * One video in a related or album list: name, URL list, class id, id, cover image URL and a
 * playing flag. classId and playing have setters but no getters, so they can be read back only
 * through toString.
 */
package com.obtelix.moassionclient.model;

import java.util.List;

/**
 * 相关或相册视频bean
 */
public class RelationOrAlbumVideoEntry {

    private String name;
    private List<String> urls;
    private int classId;
    private int id;
    /**
     * Starts false and changes only through setPlaying.
     */
    private boolean playing=false;

    private  String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list also
     * appear through getUrls.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


    @Override
    public String toString() {
        return "RelationOrAlbumVideoEntry{" +
                "name='" + name + '\'' +
                ", urls=" + urls +
                ", classId=" + classId +
                ", id=" + id +
                ", isPlaying=" + playing +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
