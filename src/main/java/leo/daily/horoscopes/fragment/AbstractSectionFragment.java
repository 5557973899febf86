/*
 * Serves as the base for section fragments that show text content with a shimmer placeholder, a
 * comment list and a reply box. When the view is created, the sign id is read from resources, the
 * section type from the "test" argument and the block number from the subclass. All three are
 * passed to both the comments and reply views so that they address the same thread. A reply action
 * in the comment list puts the reply box into reply mode for that comment. A scroll listener
 * reveals the reply box, and a static helper maps a sign index to its display name.
 */
package leo.daily.horoscopes.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.model.CommentTo;
import leo.daily.horoscopes.view.CommentsView;
import leo.daily.horoscopes.view.CommentsViewAdapter;
import leo.daily.horoscopes.view.ReplyView;

public abstract class AbstractSectionFragment  extends Fragment {
    protected TextView contentTV;

    protected int sectionType;
    protected ShimmerFrameLayout ShimerLayout;

    protected int signNum;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Subclasses supply the block number; it is read on every view creation.
     */
    abstract int getBlockNumber();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signNum = this.getResources().getInteger(R.integer.sign_id);
        // Arguments must be set, or this throws; a missing "test" key gives section type 0.
        this.sectionType = this.getArguments().getInt("test", 0);
        contentTV = view.findViewById(R.id.content);
        ShimerLayout = view.findViewById(R.id.shimmer_container);
        ReplyView replyView = view.findViewById(R.id.constraintLayout3);
        CommentsView commentsView = view.findViewById(R.id.commentsPart);

        // The comments view is also given the scroll view.
        commentsView.init(getBlockNumber(), signNum, sectionType, view.findViewById(R.id.scrollView));

        replyView.init(signNum,getBlockNumber(), sectionType);

        commentsView.setOnReplyCallback(new CommentsViewAdapter.OnReplyCallback() {
            @Override
            public void onAction(CommentTo commentTo) {
                // Passes the author name and comment id so the reply is addressed to that comment.
                replyView.setReplyMode(commentTo.getPostedName(), commentTo.getCommentId());
            }

        });



        ScrollView scView = view.findViewById(R.id.scrollView);

        // Runs on every scroll change until the view is destroyed. The reply box is only ever made
        // visible here and never hidden again.
        scView.getViewTreeObserver()
                .addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener()
                {
                    @Override
                    public void onScrollChanged() {
                        int[] location = new int[2];
                        commentsView.getLocationOnScreen(location);
                        Rect scrollBounds = new Rect();
                        scView.getHitRect(scrollBounds);

                        // Distance left below the visible area: for a child bottom of 2000, a
                        // height of 800 and scrollY 1200, y is 0, meaning the bottom is reached.
                        int y = scView.getChildAt(scView.getChildCount() - 1).getBottom() - (scView.getHeight() + scView.getScrollY());
                        // Show the reply box once the comments come into view or the bottom is reached
                        if (location[1] < scrollBounds.bottom || y == 0){
                            replyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener went to the window's observer, which outlives this view; the view is
        // already detached here, so it is removed through the window.
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }


    /**
     * Returns an empty string before the view exists.
     */
    public String getTextContent(){
        if(contentTV!=null)
            return contentTV.getText().toString();

        return "";
    }

    /**
     * Uses signNum, which is set in onViewCreated; before that it is 0 and gives Aries.
     */
    protected String getSignRusName() {
        return getSignRusName(signNum);
    }


    /**
     * Indexes 0 to 11 map Aries through Pisces in zodiac order; any other value throws
     * IllegalArgumentException with no message.
     */
    public static String getSignRusName(int num) {
        switch (num) {
            case 0:
                return Const.Horoscope.ARIES.getDisplayName();
            case 1:
                return Const.Horoscope.TAURUS.getDisplayName();
            case 2:
                return Const.Horoscope.GEMINI.getDisplayName();
            case 3:
                return Const.Horoscope.CANCER.getDisplayName();
            case 4:
                return Const.Horoscope.LEO.getDisplayName();
            case 5:
                return Const.Horoscope.VIRGO.getDisplayName();
            case 6:
                return Const.Horoscope.LIBRA.getDisplayName();
            case 7:
                return Const.Horoscope.SCORPIO.getDisplayName();
            case 8:
                return Const.Horoscope.SAGITTARIUS.getDisplayName();
            case 9:
                return Const.Horoscope.CAPRICORN.getDisplayName();
            case 10:
                return Const.Horoscope.AQUARIUS.getDisplayName();
            case 11:
                return Const.Horoscope.PISCES.getDisplayName();

        }

        throw new IllegalArgumentException();

    }
}
