/*
 * Runs the shared screen logic for a sign's horoscope block. On every start it shows the sign's
 * name and binds the comments list and reply box to the block number each subclass supplies and to
 * the sign id from resources. A reply tap in the list puts the box into reply mode for that
 * comment. A scroll listener reveals the reply box once the comments reach the visible part of the
 * scroll view. Back closes the screen, and share sends the store link as plain text.
 */
package leo.daily.horoscopes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.fragment.AbstractSectionFragment;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class AbstractHoroActivity extends BaseActivity {

    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    protected void onStart() {
        super.onStart();

        TextView tv_sign = findViewById(R.id.tv_horotype_sign);
        // The sign id comes from the same integer resource that getHoroSign returns, so the label
        // and the comments refer to one sign.
        String name = AbstractSectionFragment.getSignRusName(getResources().getInteger(R.integer.sign_id));
        tv_sign.setText(name);

        final CommentsView commentsView = findViewById(R.id.commentsPart);
        commentsView.init(getBlockNumber(), getHoroSign(), 0, findViewById(R.id.scrollView));

        final ReplyView replyView = findViewById(R.id.constraintLayout3);
        final CommentsView commentsPart = findViewById(R.id.commentsPart);
        commentsPart.init(getBlockNumber(), getHoroSign(), 0, findViewById(R.id.scrollView));
        replyView.init(getHoroSign(), getBlockNumber(), 0);
        commentsPart.setOnReplyCallback(new CommentsViewAdapter.OnReplyCallback() {
            @Override
            public void onAction(CommentTo commentTo) {
                replyView.setReplyMode(commentTo.getPostedName(), commentTo.getCommentId());
            }
        });

        final ScrollView scView = findViewById(R.id.scrollView);
        // The listener of an earlier start is dropped first, so only one runs.
        scView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        scView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] pos = new int[2];
                Rect scrollBounds = new Rect();
                scView.getHitRect(scrollBounds);
                commentsPart.getLocationOnScreen(pos);
                // pos[1] is the top edge of the comments on screen. Once it is above the bottom of
                // the scroll view's rectangle, the reply box is shown, and nothing here hides it
                // again.
                if (pos[1] < scrollBounds.bottom) {
                    replyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each subclass names its block, and that number keys both the comments list and the reply
     * box.
     */
    protected abstract int getBlockNumber();

    protected int getHoroSign() {
        return getResources().getInteger(R.integer.sign_id);
    }

    public void onBackBtnClick(View view) {
        finish();
    }

    public void onShareBtnClick(View view) {
        String textMessage = getResources().getString(R.string.http_market_link);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textMessage);
        intent.setType("text/plain");
        startActivity(intent);
    }
}
