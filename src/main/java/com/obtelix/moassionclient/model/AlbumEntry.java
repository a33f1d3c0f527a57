/*
 * Serializable record for one album picture: an int id, a full-size URL and a thumbnail URL, plus
 * a deletion mark.
 */
package com.obtelix.moassionclient.model;

import java.io.Serializable;

/**
 * 相册图片bean
 */
public class AlbumEntry implements Serializable {

    private int albumId;
    private String imageUrl;
    private String thumbnailUrl;

    /**
     * Starts false and changes only through setDelete. Toggling it leaves the id and URLs
     * unchanged.
     */
    private boolean deleted=false;

    public AlbumEntry() {
    }

    /**
     * Sets the id and both URLs; the deletion mark keeps its default of false.
     */
    public AlbumEntry(int albumId, String imageUrl, String thumbnailUrl) {
        this.albumId = albumId;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The bean property is named id, while the backing field is albumId.
     */
    public int getId() {
        return albumId;
    }

    public void setId(int albumId) {
        this.albumId = albumId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
    public boolean isDelete() {
        return deleted;
    }

    public void setDelete(boolean delete) {
        deleted = delete;
    }


    @Override
    public String toString() {
        return "AlbumEntry{" +
                "id=" + albumId +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", isDelete=" + deleted +
                '}';
    }
}
