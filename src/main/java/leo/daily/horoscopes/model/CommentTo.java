package leo.daily.horoscopes.model;

/**
 * A comment as the server sends it.
 */
public class CommentTo {

    private int commentId;
    private String postedName;
    private String text;

    public int getCommentId() {
        return commentId;
    }

    public String getPostedName() {
        return postedName;
    }

    public String getText() {
        return text;
    }
}
