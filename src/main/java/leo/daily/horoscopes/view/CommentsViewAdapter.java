/*
 * Binds each CommentTo to a row showing its author name and text, and routes taps on the reply
 * control to one OnReplyCallback. The callback can be set or changed after construction. Each tap
 * reads the field at that moment, so rows bound earlier also use the current callback.
 */
package leo.daily.horoscopes.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;

/**
 * Rows of the comment list: author, text and a reply control.
 */
public class CommentsViewAdapter extends RecyclerView.Adapter<CommentsViewAdapter.CommentHolder> {

    /**
     * Receives the comment whose reply control was tapped.
     */
    public interface OnReplyCallback {
        /**
         * Receives the whole CommentTo, so the receiver can read the id for a reply and the name
         * to show.
         */
        void onAction(CommentTo commentTo);
    }

    private final List<CommentTo> comments;
    private OnReplyCallback onReplyCallback;

    public CommentsViewAdapter(List<CommentTo> comments) {
        // The list is held as given, and the adapter never adds to it or removes from it.
        this.comments = comments;
    }

    public void setOnReplyCallback(OnReplyCallback onReplyCallback) {
        this.onReplyCallback = onReplyCallback;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        final CommentTo commentTo = comments.get(position);
        holder.commentName.setText(commentTo.getPostedName());
        holder.commentText.setText(commentTo.getText());
        holder.commentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap on reply does nothing.
                if (onReplyCallback != null)
                    onReplyCallback.onAction(commentTo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the row again.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView commentName;
        final TextView commentText;
        final TextView commentReply;

        CommentHolder(View itemView) {
            super(itemView);
            commentName = itemView.findViewById(R.id.commentName);
            commentText = itemView.findViewById(R.id.commentText);
            commentReply = itemView.findViewById(R.id.commentReply);
        }
    }
}
