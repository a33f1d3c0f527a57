package com.obtelix.moassionclient.model;

/**
 * 资源首页的分类：背景色、图标、名称和分类id
 */
public class ResCategory {

    private int colorRes;
    private int iconRes;
    private String name;
    private int classId;

    /**
     * @param colorRes 背景色的资源id
     * @param iconRes  图标的资源id
     */
    public ResCategory(int colorRes, int iconRes, String name, int classId) {
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.name = name;
        this.classId = classId;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getClassId() {
        return classId;
    }
}
