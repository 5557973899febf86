/*
 * Gson fills the private fields straight from the same-named JSON keys, so renaming a field breaks
 * parsing. The getters only read them back, and the list adapter uses id, url, title, desc and
 * img.
 */
package leo.daily.horoscopes.model;

import leo.daily.horoscopes.view.ArticleListElement;

/**
 * An article as the server sends it.
 */
public class ArticleTo implements ArticleListElement {

    private int id;
    private String url;
    private String title;
    private String desc;
    private String text;
    private String img;
    private String citata;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleTitle() {
        return title;
    }

    public String getArticleDesc() {
        return desc;
    }

    public String getArticleText() {
        return text;
    }

    public String getArticleImg() {
        return img;
    }

    public String getArticleCitata() {
        return citata;
    }
}
