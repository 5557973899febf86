/*
 * Checks the sign screen reached from the home button, its fallback when the server has no sign
 * text, and the comment-and-rate screen started on its own. openSign is package-visible, so the
 * comment and interstitial tests reuse it to reach the same screen.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import leo.daily.horoscopes.activity.MainActivityRU;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.activity.NewHoroscopeZodiacActivityRU;

/** The sign characteristic screen (block 3) and the comment-and-rate screen (block 10). */
public class SignScreensTest extends AppTest {

    static NewHoroscopeZodiacActivityRU openSign() {
        MainActivityRU home = startApp();
        return open(home.findViewById(R.id.button_sign), NewHoroscopeZodiacActivityRU.class);
    }

    @Test
    public void signScreenShowsBlock3TextSharesAndCloses() {
        NewHoroscopeZodiacActivityRU sign = openSign();
        TextView content = sign.findViewById(R.id.content);
        assertEquals("Лев", ((TextView) sign.findViewById(R.id.tv_horotype_sign)).getText().toString());
        // The content arrives after loading, so it is waited for. It has two lines, and share uses
        // only the first, "Лев щедр.".
        waitFor(() -> content.getText().toString().equals("Лев щедр.\nЛев горд."));

        sign.onShareBtnClick(null);
        Intent share = shadowOf(sign).getNextStartedActivity();
        assertEquals("Лев щедр.\n" + sign.getString(R.string.http_market_link), share.getStringExtra(Intent.EXTRA_TEXT));

        sign.onBackPressed();
        assertTrue(sign.isFinishing());
    }

    @Test
    public void signScreenKeepsItsLayoutTextWhenTheServerHasNone() throws IOException {
        // A file holding only {} is passed to serve, so the following start sees no sign text.
        Path empty = Files.createTempFile("empty", ".json");
        Files.writeString(empty, "{}");
        serve(empty);
        NewHoroscopeZodiacActivityRU sign = openSign();
        RecyclerView comments = sign.findViewById(R.id.commentsPart);
        // The comment adapter appearing marks the end of loading. The unchanged placeholder then
        // shows that the screen kept its layout text.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("Описание знака загружается…", ((TextView) sign.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void commentRateScreenListsBlock10AndSharesTheStoreLink() {
        // Built directly with Robolectric and no launching intent, yet it still lists the block 10
        // comments.
        NewAriesCommentRateActivity rate = Robolectric.buildActivity(NewAriesCommentRateActivity.class).setup().get();
        RecyclerView comments = rate.findViewById(R.id.commentsPart);
        assertEquals("Хорошее приложение", ((TextView) row(comments, 0).findViewById(R.id.commentText)).getText().toString());
        rate.onShareBtnClick(null);
        assertEquals(rate.getString(R.string.http_market_link),
                shadowOf(rate).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
