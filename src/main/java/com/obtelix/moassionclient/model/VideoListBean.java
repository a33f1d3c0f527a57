package com.obtelix.moassionclient.model;

import java.io.Serializable;
import java.util.List;

/**
 * Nested static classes shaped like a video-list response. The outer class and DataRootBean add no
 * fields, and DataBean holds one item. DataBean's accessors use snake_case names such as
 * getFile_id and getClass_id over camelCase fields, and getId and getName back dataId and
 * dataName. A mapper that works from getter and setter names therefore sees the properties id,
 * name, file_id, class_id, image_url and so on, not the field names.
 */
public class VideoListBean {

    /**
     * Holds no fields; it exists only to nest DataBean.
     */
    public  static class DataRootBean{

        /**
         * Serializable, but playSets is a List<Object>, so serializing succeeds only when that
         * list and all its elements are serializable too.
         */
        public static class DataBean implements Serializable  {


            /**
             * Read and written through getId and setId, so its property name is id.
             */
            private int dataId;
            private String fileId;
            private String dataName;
            private int size;
            private int duration;
            /**
             * A plain int; no set of allowed values is checked here.
             */
            private int status;
            private String vid;
            private int classIdValue;
            private String className;
            private String classPath;
            private String imageUrl;
            private String description;
            /**
             * A String marker, not a boolean, like isAlbum in ResTypeDataEntry.
             */
            private String isAlbum;
            private int fileNum;
            private int orderId;
            /**
             * createdAt and updatedAt are kept as raw strings and never parsed.
             */
            private String createdAt;
            private String updatedAt;
            private List<String> tags;
            /**
             * Typed as Object, so each element must be cast by whoever reads it.
             */
            private List<Object> playSets;

            public int getId() {
                return dataId;
            }

            public void setId(int id) {
                this.dataId = id;
            }

            /**
             * Exposes fileId under the property name file_id.
             */
            public String getFile_id() {
                return fileId;
            }

            public void setFile_id(String file_id) {
                this.fileId = file_id;
            }

            public String getName() {
                return dataName;
            }

            public void setName(String name) {
                this.dataName = name;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            /**
             * Reads classIdValue; the property derived from the accessor names is class_id.
             */
            public int getClass_id() {
                return classIdValue;
            }

            public void setClass_id(int classIdValue) {
                this.classIdValue = classIdValue;
            }

            public String getClass_name() {
                return className;
            }

            public void setClass_name(String className) {
                this.className = className;
            }

            public String getClass_path() {
                return classPath;
            }

            public void setClass_path(String classPath) {
                this.classPath = classPath;
            }

            /**
             * Backs imageUrl under the property name image_url.
             */
            public String getImage_url() {
                return imageUrl;
            }

            public void setImage_url(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getIs_album() {
                return isAlbum;
            }

            public void setIs_album(String isAlbum) {
                this.isAlbum = isAlbum;
            }

            public int getFile_num() {
                return fileNum;
            }

            public void setFile_num(int fileNum) {
                this.fileNum = fileNum;
            }

            /**
             * Backs orderId under the property name order_id; nothing here sorts by it.
             */
            public int getOrder_id() {
                return orderId;
            }

            public void setOrder_id(int orderId) {
                this.orderId = orderId;
            }

            public String getCreated_at() {
                return createdAt;
            }

            public void setCreated_at(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getUpdated_at() {
                return updatedAt;
            }

            public void setUpdated_at(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            /**
             * Returns the stored list itself, so edits through it change this bean.
             */
            public List<Object> getPlay_sets() {
                return playSets;
            }

            public void setPlay_sets(List<Object> playSets) {
                this.playSets = playSets;
            }
        }
    }
}
