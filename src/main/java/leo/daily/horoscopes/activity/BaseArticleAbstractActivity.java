/*
 * Wires comments and replies for article screens on each start, keyed by block number, sign id and
 * the article url that subclasses return. Unlike the horoscope variant, it passes the url, so
 * comments belong to one article rather than a whole block. Tapping reply on a comment switches
 * the reply box to answer that author and comment id. A scroll listener shows the box once the
 * comments scroll into view.
 */
package leo.daily.horoscopes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class BaseArticleAbstractActivity extends BaseActivity {

    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    protected void onStart() {
        super.onStart();

        final CommentsView commentsView = findViewById(R.id.commentsPart);
        // getSectionUrl is read here, so a subclass must have its url set by the end of onCreate,
        // before the first start.
        commentsView.initArticle(getBlockNumber(), getHoroSign(), getSectionUrl(), findViewById(R.id.scrollView));

        final ReplyView replyView = findViewById(R.id.constraintLayout3);
        final CommentsView commentsPart = findViewById(R.id.commentsPart);
        commentsPart.initArticle(getBlockNumber(), getHoroSign(), getSectionUrl(), findViewById(R.id.scrollView));
        replyView.initArticle(getHoroSign(), getBlockNumber(), 0, getSectionUrl());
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
                // Comparing the comments' top on screen with the bottom of the scroll view's
                // rectangle shows the reply box the first time the comments enter view. The box
                // stays shown afterwards.
                if (pos[1] < scrollBounds.bottom) {
                    replyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected abstract int getBlockNumber();

    /**
     * Lets a subclass choose which article to load; the horoscope base class has no such hook.
     */
    protected abstract int getSectionNumber();

    protected abstract String getSectionUrl();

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
