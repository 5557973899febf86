package leo.daily.horoscopes.model;

/**
 * A comment as the server sends it. parentId is 0 for a top-level comment.
 */
public class CommentTo {

    private int commentId;
    private String postedName;
    private String text;
    private int parentId;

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
