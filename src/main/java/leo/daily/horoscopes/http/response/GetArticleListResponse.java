/*
 * Gson fills articlelist from the JSON field of the same name.
 */
package leo.daily.horoscopes.http.response;

import java.util.List;

import leo.daily.horoscopes.model.ArticleTo;

/**
 * A list of articles.
 */
public class GetArticleListResponse {

    public List<ArticleTo> articlelist;
}
