/*
 * Posts comments and replies on the sign screen and checks them against what the local test server
 * stores. stored fetches the server's raw comment list for block 3, sign 4, section 0, so checks
 * can see what was actually posted and not only what the screen shows. The first test posts,
 * reopens the sign screen to see the new row, then answers the first row. The second test shows
 * that whitespace-only text is refused with no request.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import leo.daily.horoscopes.activity.NewHoroscopeZodiacActivityRU;

/** Comments and replies under the sign screen (block 3). */
public class CommentsTest extends AppTest {

    private static String stored() throws IOException {
        // The body is decoded as UTF-8 so the Cyrillic text matches the expected JSON fragment
        // exactly.
        return new String(new URL("http://localhost:8765/comments?block=3&sign=4&section=0").openStream().readAllBytes(),
                StandardCharsets.UTF_8);
    }

    private static String rowText(RecyclerView comments, int position) {
        return ((TextView) row(comments, position).findViewById(R.id.commentText)).getText().toString();
    }

    @Test
    public void commentIsListedOnTheNextStartAndAReplyAnswersItsComment() throws IOException {
        NewHoroscopeZodiacActivityRU sign = SignScreensTest.openSign();
        RecyclerView comments = sign.findViewById(R.id.commentsPart);
        assertEquals("Всё верно!", rowText(comments, 0));
        EditText text = sign.findViewById(R.id.replyText);
        text.setText("Мой отзыв");
        sign.findViewById(R.id.replySend).performClick();
        // The input field being cleared is taken as the sign that the post went through. The new
        // row is only checked after a fresh start, which is why the screen is opened again.
        waitFor(() -> text.getText().length() == 0);

        sign = SignScreensTest.openSign();
        comments = sign.findViewById(R.id.commentsPart);
        // The served comment stays at position 0, so the posted one follows at 1.
        assertEquals("Мой отзыв", rowText(comments, 1));

        row(comments, 0).findViewById(R.id.commentReply).performClick();
        TextView replyTo = sign.findViewById(R.id.replyTo);
        assertEquals(View.VISIBLE, replyTo.getVisibility());
        // Tapping reply on a row shows the label with that comment's author name, here Анна.
        assertEquals("Ответ для Анна", replyTo.getText().toString());
        EditText reply = sign.findViewById(R.id.replyText);
        reply.setText("Согласна");
        sign.findViewById(R.id.replySend).performClick();
        waitFor(() -> reply.getText().length() == 0);
        assertEquals(View.GONE, replyTo.getVisibility());
        // The stored body must show the reply under the default name Гость with parentId 1, which
        // ties it to the first comment. Passing stored() as the message prints the whole list when
        // the check fails.
        assertTrue(stored(), stored().contains("\"postedName\":\"Гость\",\"text\":\"Согласна\",\"parentId\":1"));
    }

    @Test
    public void emptyTextShowsTheErrorAndPostsNothing() throws IOException {
        NewHoroscopeZodiacActivityRU sign = SignScreensTest.openSign();
        String before = stored();
        EditText text = sign.findViewById(R.id.replyText);
        // Three spaces must count as empty, so the text is trimmed before the emptiness check.
        text.setText("   ");
        sign.findViewById(R.id.replySend).performClick();
        assertEquals("Напишите комментарий", String.valueOf(text.getError()));
        // The server's list must be byte-for-byte unchanged, so nothing was posted.
        assertEquals(before, stored());
    }
}
