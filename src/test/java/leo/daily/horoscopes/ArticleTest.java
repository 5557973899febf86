/*
 * Drives the home screen's article list into the article screen and checks what that screen shows
 * for the served data. openArticle starts the app, opens a list row by position and waits until
 * the title is filled before returning the screen. The tests then read views through text. The
 * second row carries a quote that shows its card, while the first row's short quote leaves the
 * card hidden.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import leo.daily.horoscopes.activity.ArticleActivityRU;
import leo.daily.horoscopes.activity.MainActivityRU;

/** The article list on the home screen and the article screen it opens. */
public class ArticleTest extends AppTest {

    private static ArticleActivityRU openArticle(int position) {
        MainActivityRU home = startApp();
        ArticleActivityRU article = open(row(home.findViewById(R.id.recycleArticle), position), ArticleActivityRU.class);
        // The filled title is taken as the sign that the article's data has arrived; without this
        // wait the assertions could run against an empty layout.
        waitFor(() -> text(article, R.id.title).length() > 0);
        return article;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void secondArticleShowsItsTextQuoteAndUrlComments() {
        ArticleActivityRU article = openArticle(1);
        // Row position 1 carries article id 9 in the intent, so position and id are different
        // numbers.
        assertEquals(9, article.getIntent().getIntExtra("id", 0));
        assertEquals("Вторая", text(article, R.id.title));
        assertEquals("О второй", text(article, R.id.description));
        assertEquals("Начало второй.\nКонец второй.", text(article, R.id.content));
        assertEquals(View.VISIBLE, article.findViewById(R.id.tv_card).getVisibility());
        assertEquals("Звёзды светят всем.", text(article, R.id.citata));

        RecyclerView comments = article.findViewById(R.id.commentsPart);
        assertEquals("Про вторую", ((TextView) row(comments, 0).findViewById(R.id.commentText)).getText().toString());
        assertEquals(1, comments.getAdapter().getItemCount());

        // The handlers are called directly, not through a click, so null serves as the view. The
        // share text is the content up to its first newline, "Начало второй.", followed by the
        // store link.
        article.onShareBtnClick(null);
        Intent share = shadowOf(article).getNextStartedActivity();
        assertEquals("Начало второй.\n" + article.getString(R.string.http_market_link),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The back handler must finish the screen itself.
        article.onBackBtnClick(null);
        assertEquals(true, article.isFinishing());
    }

    @Test
    public void shortQuoteLeavesTheCardHidden() {
        ArticleActivityRU article = openArticle(0);
        assertEquals("Первая", text(article, R.id.title));
        assertEquals(View.GONE, article.findViewById(R.id.tv_card).getVisibility());
    }
}
