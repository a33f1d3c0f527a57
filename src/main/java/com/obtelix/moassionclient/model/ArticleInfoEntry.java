/*
 * Article record with an id, a title and content. Only content has a getter, so the id and title
 * can be written but are read back only through toString.
 */
package com.obtelix.moassionclient.model;

/**
 * 文章bean
 */
public class ArticleInfoEntry {
    private int articleId;
    private String title;
    private String content;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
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

    @Override
    public String toString() {
        // The articleId field is printed under the label id.
        return "ArticleInfoEntry{" +
                "id=" + articleId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
