/*
 * A comment box that inflates its own layout and posts the typed text to the comments endpoint.
 * init or initArticle stores the place the comment belongs to. setReplyMode and cancelReplyMode
 * switch parentId between an answer and a top-level comment, and show or hide the reply label.
 * send checks the text, adds the saved user name and enqueues the post, and only a successful
 * response clears the box and leaves reply mode.
 */
package leo.daily.horoscopes.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.utils.PrefMgr;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comment box under a comment list. It posts to the place given by init or initArticle, as a
 * top-level comment or, in reply mode, as an answer to one comment.
 */
public class ReplyView extends LinearLayout {

    private final TextView replyTo;
    private final View replyCancel;
    private final EditText replyText;

    /**
     * These stay 0 and null until init or initArticle is called, and send posts with whatever they
     * hold.
     */
    private int sign;
    private int block;
    private int section;
    private String url;
    /**
     * 0 for a top-level comment, else the id of the comment being answered.
     */
    private int parentId = 0;

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot set to true adds the layout's views under this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_reply, this, true);

        replyTo = findViewById(R.id.replyTo);
        replyCancel = findViewById(R.id.replyCancel);
        replyText = findViewById(R.id.replyText);

        replyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReplyMode();
            }
        });

        findViewById(R.id.replySend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Note the order: the sign comes before the block.
     */
    public void init(int sign, int block, int section) {
        // Passes a null url, so the comment is tied to block, sign and section alone.
        initArticle(sign, block, section, null);
    }

    public void initArticle(int sign, int block, int section, String url) {
        this.sign = sign;
        this.block = block;
        this.section = section;
        this.url = url;
    }

    /**
     * The next comment sent answers the comment with this id.
     */
    public void setReplyMode(String name, int commentId) {
        parentId = commentId;
        // The name is shown as given, and calling this again while in reply mode just replaces the
        // target.
        replyTo.setText("Ответ для " + name);
        replyTo.setVisibility(View.VISIBLE);
        replyCancel.setVisibility(View.VISIBLE);
    }

    private void cancelReplyMode() {
        parentId = 0;
        replyTo.setVisibility(View.GONE);
        replyCancel.setVisibility(View.GONE);
    }

    private void send() {
        // Trimming makes text of only spaces or line breaks count as empty, so it is refused with
        // an error on the field.
        String text = replyText.getText().toString().trim();
        if (text.isEmpty()) {
            replyText.setError("Напишите комментарий");
            return;
        }

        // Arguments go in the API order of block, sign and section, unlike this view's init, which
        // takes the sign first.
        ApiFacade.getInstance().getConfig().postComment(block, sign, section, url, getUserName(), text, parentId)
                .enqueue(new Callback<CommentTo>() {
                    @Override
                    public void onResponse(Call<CommentTo> call, Response<CommentTo> response) {
                        // On an error status or a failed call, the text and the reply target stay,
                        // so the user can send again.
                        if (!response.isSuccessful())
                            return;
                        replyText.setText("");
                        cancelReplyMode();
                        Toast.makeText(getContext(), "Комментарий отправлен", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<CommentTo> call, Throwable t) {
                    }
                });
    }

    /**
     * The name saved from the drawer, or "Гость" when none was saved.
     */
    private String getUserName() {
        SharedPreferences prefs = getContext().getApplicationContext()
                .getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        String name = new PrefMgr(prefs).getString("user_name", "");
        if (name == null || name.isEmpty())
            return "Гость";
        return name;
    }
}
