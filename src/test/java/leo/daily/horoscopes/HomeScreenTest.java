package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import leo.daily.horoscopes.activity.MainActivityRU;

/** The home screen, entered from the launcher. */
public class HomeScreenTest extends AppTest {

    @Test
    public void launchOpensHomeWithTheSignsArticles() {
        MainActivityRU home = startApp();
        RecyclerView articles = home.findViewById(R.id.recycleArticle);
        waitFor(() -> articles.getAdapter() != null);
        assertEquals(2, articles.getAdapter().getItemCount());
    }
}
