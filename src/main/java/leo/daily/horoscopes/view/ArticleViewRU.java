/*
 * Fills a vertical list with articles fetched from the API and opens the tapped one. init enqueues
 * the request, and its callback runs on the main thread as ApiFacade sets up. The callback then
 * replaces the adapter with a new ArticleAdapter holding the received list. ArticleHolder caches
 * the three row views, so binding only sets the text, the image and the click target. A failed
 * call, or a body without a list, leaves whatever was shown before.
 */
package leo.daily.horoscopes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.activity.ArticleActivityRU;
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.GetArticleListResponse;
import leo.daily.horoscopes.model.ArticleTo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The article list on the home screen. Tapping an article opens it in ArticleActivityRU.
 */
public class ArticleViewRU extends RecyclerView {

    public ArticleViewRU(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off, so an outer scrolling parent, not this list, handles the
        // drag.
        setNestedScrollingEnabled(false);
    }

    /**
     * Loads the articles of a block, sign and section; each response replaces the shown list. The
     * scroll view is not used here.
     */
    public void init(int block, int sign, int section, ScrollView scrollView) {
        // Calling init twice sends two requests, and whichever answer arrives last sets the
        // adapter.
        ApiFacade.getInstance().getConfig().getArticleList(block, sign, section).enqueue(new Callback<GetArticleListResponse>() {
            @Override
            public void onResponse(Call<GetArticleListResponse> call, Response<GetArticleListResponse> response) {
                // The HTTP status is not checked here. An error response has a null body and
                // returns at this point, as does a body whose list is missing.
                if (response.body() == null || response.body().articlelist == null)
                    return;
                // The adapter keeps the received list object itself, and an empty list shows no
                // rows.
                setAdapter(new ArticleAdapter(response.body().articlelist));
            }

            @Override
            public void onFailure(Call<GetArticleListResponse> call, Throwable t) {
            }
        });
    }

    static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {

        private final List<ArticleTo> articles;

        ArticleAdapter(List<ArticleTo> articles) {
            this.articles = articles;
        }

        @NonNull
        @Override
        public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
            return new ArticleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
            // Each bind sets a fresh click listener that captures this position's article, so a
            // recycled holder opens the article it now shows.
            final ArticleTo article = articles.get(position);
            holder.articleTitle.setText(article.getArticleTitle());
            holder.articleDesc.setText(article.getArticleDesc());
            // Glide loads the image url asynchronously. Because the load is tied to the row's
            // ImageView, it is cancelled if the holder is rebound to another article.
            Glide.with(holder.itemView).load(article.getArticleImg()).into(holder.articleImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article screen reads these two extras.
                    Intent intent = new Intent(v.getContext(), ArticleActivityRU.class);
                    intent.putExtra("id", article.getId());
                    intent.putExtra("url", article.getUrl());
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction. The adapter is never updated in place, only
            // replaced by a new one.
            return articles.size();
        }

        static class ArticleHolder extends RecyclerView.ViewHolder {
            final ImageView articleImg;
            final TextView articleTitle;
            final TextView articleDesc;

            ArticleHolder(View itemView) {
                super(itemView);
                articleImg = itemView.findViewById(R.id.articleImg);
                articleTitle = itemView.findViewById(R.id.articleTitle);
                articleDesc = itemView.findViewById(R.id.articleDesc);
            }
        }
    }
}
