package com.obtelix.moassionclient.model;

/**
 * 资源分组；其子项的分类就是 ResTypeDataEntry
 */
public class ResGroup {

    public static class ResSubEntry {

        private ResTypeDataEntry category;

        public ResSubEntry(ResTypeDataEntry category) {
            this.category = category;
        }

        public ResTypeDataEntry getCategory() {
            return category;
        }
    }
}
