package leo.daily.horoscopes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.GetCommentListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comment list of one place: a block, sign and section, or an article url. It sits inside a
 * ScrollView, so it does not scroll by itself.
 */
public class CommentsView extends RecyclerView {

    private CommentsViewAdapter.OnReplyCallback onReplyCallback;

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
    }

    /**
     * Loads the comments of a block, sign and section. The scroll view is not used here.
     */
    public void init(int block, int sign, int section, ScrollView scrollView) {
        load(ApiFacade.getInstance().getConfig().getCommentList(block, sign, section, null));
    }

    /**
     * Loads every comment posted with the article url.
     */
    public void initArticle(int block, int sign, String url, ScrollView scrollView) {
        load(ApiFacade.getInstance().getConfig().getCommentList(block, sign, 0, url));
    }

    /**
     * Kept for the adapters set later, and handed to the current one.
     */
    public void setOnReplyCallback(CommentsViewAdapter.OnReplyCallback onReplyCallback) {
        this.onReplyCallback = onReplyCallback;
        if (getAdapter() instanceof CommentsViewAdapter)
            ((CommentsViewAdapter) getAdapter()).setOnReplyCallback(onReplyCallback);
    }

    /**
     * Each response replaces the shown list. Failures and empty bodies leave it as it is.
     */
    private void load(Call<GetCommentListResponse> call) {
        call.enqueue(new Callback<GetCommentListResponse>() {
            @Override
            public void onResponse(Call<GetCommentListResponse> call, Response<GetCommentListResponse> response) {
                if (response.body() == null || response.body().comments == null)
                    return;
                CommentsViewAdapter adapter = new CommentsViewAdapter(response.body().comments);
                adapter.setOnReplyCallback(onReplyCallback);
                setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<GetCommentListResponse> call, Throwable t) {
            }
        });
    }
}
