/*
 * Gson fills comments from the same-named JSON field, or leaves it null.
 */
package leo.daily.horoscopes.http.response;

import java.util.List;

import leo.daily.horoscopes.model.CommentTo;

/**
 * A list of comments.
 */
public class GetCommentListResponse {

    public List<CommentTo> comments;
}
