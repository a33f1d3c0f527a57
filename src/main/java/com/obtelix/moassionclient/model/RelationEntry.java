/*
 * Serializable pair of two free-form strings, relation and flag, set through the constructor or
 * the setters; nothing here checks their values.
 */
package com.obtelix.moassionclient.model;

import java.io.Serializable;

/**
 * 相关bean
 */
public class RelationEntry implements Serializable {

    private String relation;
    private String flag;

    /**
     * Leaves both strings null; toString then prints the text null for each.
     */
    public RelationEntry() {
    }

    public RelationEntry(String relation, String flag) {
        this.relation = relation;
        this.flag = flag;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        return "RelationEntry{" +
                "relation='" + relation + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
