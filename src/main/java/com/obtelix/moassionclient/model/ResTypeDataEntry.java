/*
 * One node in a class tree. It holds type, class and parent class ids, a name, an image URL, an
 * album marker string and a list of child nodes of the same type, so nesting can go to any depth.
 * Only classId, name, imageUrl and subclasses have getters; the other fields are written but read
 * back only through toString.
 */
package com.obtelix.moassionclient.model;

import java.util.List;

/**
 * 多级分类的bean
 */
public class ResTypeDataEntry {

    private int typeId;
    private int classId;
    private int parentClassId;

    private String name;
    private String imageUrl;
    private String isAlbum;//是否为相册

    /**
     * Null or empty at a leaf. It stores the list reference as given.
     */
    private List<ResTypeDataEntry> subclasses;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setParentClassId(int parentClassId) {
        this.parentClassId = parentClassId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsAlbum(String isAlbum) {
        this.isAlbum = isAlbum;
    }

    public List<ResTypeDataEntry> getSubclasses() {
        return subclasses;
    }

    public void setSubclasses(List<ResTypeDataEntry> subclasses) {
        this.subclasses = subclasses;
    }


    @Override
    public String toString() {
        // Printing the subclasses list calls each child's toString, so the output recurses through
        // the whole subtree and grows with its size.
        return "\n " +
                "ResTypeDataEntry{" +
                " \nid=" + typeId +
                ", classId=" + classId +
                ", parentClassId=" + parentClassId +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isAlbum='" + isAlbum + '\'' +
                ", subclass=" + subclasses +
                '\n' +
                '}';
    }
}
