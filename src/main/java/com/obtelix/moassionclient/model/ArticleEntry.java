/*
 * Serializable article record with an int message id, a title and body text. It can be built empty
 * or from the id alone.
 */
package com.obtelix.moassionclient.model;

import java.io.Serializable;

/**
 * 文章bean
 */
public class ArticleEntry implements Serializable {
    private int messageId;
    private String title;
    private String content;

    public ArticleEntry() {
    }

    /**
     * Only the id is set here; title and content stay null until their setters run, and toString
     * then prints them as the text null.
     */
    public ArticleEntry(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "ArticleEntry{" +
                "messageId=" + messageId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
