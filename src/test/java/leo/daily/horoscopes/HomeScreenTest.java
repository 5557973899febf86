/*
 * Starts the launcher screen repeatedly and checks its article list, the intro sound and play
 * button, the drawer name editor, the buttons and drawer entries that open other screens, and the
 * rate prompt shown on Back. Some state carries over between startApp calls within one test, such
 * as whether the intro has played and when the prompt was last shown, so the order of starts
 * inside a test matters. prompt looks up the fragment in the rate container, and mediaPlayer reads
 * the activity's player through reflection from its mP field.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import leo.daily.horoscopes.activity.DailyHoroscopeActivityRU;
import leo.daily.horoscopes.activity.HoroscopeCompatibilityActivityRU;
import leo.daily.horoscopes.activity.HoroscopeYearlyActivityRU;
import leo.daily.horoscopes.activity.MainActivityRU;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.activity.NewHoroscopeZodiacActivityRU;
import leo.daily.horoscopes.activity.WallActivity;
import leo.daily.horoscopes.activity.YouTubeActivity;
import leo.daily.horoscopes.rate.RateFragmentStart;
import leo.daily.horoscopes.utils.RatePreferences;

/** The home screen, entered from the launcher: intro, drawer, buttons and the rate prompt on Back. */
public class HomeScreenTest extends AppTest {

    @Test
    public void launchOpensHomeWithTheSignsArticles() {
        MainActivityRU home = startApp();
        RecyclerView articles = home.findViewById(R.id.recycleArticle);
        // The adapter is set after loading, so the count is only read once it exists.
        waitFor(() -> articles.getAdapter() != null);
        assertEquals(2, articles.getAdapter().getItemCount());
        assertEquals("Вторая", ((TextView) row(articles, 1).findViewById(R.id.articleTitle)).getText().toString());
    }

    @Test
    public void introPlaysOnFirstLaunchOnlyAndTheButtonToggles() {
        // A sound that cannot be prepared leaves the button idle.
        MainActivityRU silent = startApp();
        // The tap goes to the playButtonBG view, while the icon is read from playButton's
        // background as the drawable resource it was created from.
        silent.findViewById(R.id.playButtonBG).performClick();
        assertEquals(R.drawable.icon_play,
                shadowOf(silent.findViewById(R.id.playButton).getBackground()).getCreatedFromResId());

        // Giving every source a 60000 ms duration lets the shadow player prepare. This start plays
        // the intro and shows pause, even though one start has already happened.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivityRU first = startApp();
        View play = first.findViewById(R.id.playButton);
        assertEquals(R.drawable.icon_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        first.findViewById(R.id.playButtonBG).performClick();
        assertEquals(R.drawable.icon_play, shadowOf(play.getBackground()).getCreatedFromResId());
        first.findViewById(R.id.playButtonBG).performClick();
        assertEquals(R.drawable.icon_pause, shadowOf(play.getBackground()).getCreatedFromResId());

        // A later start prepares the player but does not start it, so the icon stays on play and
        // the state is PREPARED.
        MainActivityRU second = startApp();
        assertEquals(R.drawable.icon_play,
                shadowOf(second.findViewById(R.id.playButton).getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mediaPlayer(second)).getState());

        // Destroying the activity must release its player, which moves the shadow player to END.
        ActivityController<MainActivityRU> closed = Robolectric.buildActivity(MainActivityRU.class).setup();
        MediaPlayer player = mediaPlayer(closed.get());
        closed.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Reads the private mP field. Any reflective failure is rethrown as an AssertionError, so the
     * test fails without declaring checked exceptions.
     */
    private static MediaPlayer mediaPlayer(MainActivityRU home) {
        try {
            java.lang.reflect.Field field = MainActivityRU.class.getDeclaredField("mP");
            field.setAccessible(true);
            return (MediaPlayer) field.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawerNameEditorSavesRefusesEmptyAndPrefills() {
        MainActivityRU home = startApp();
        View header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0);
        View nameLayout = header.findViewById(R.id.nameLayout);
        EditText name = header.findViewById(R.id.nameET);

        header.findViewById(R.id.changeNameBtn).performClick();
        assertEquals(View.VISIBLE, nameLayout.getVisibility());
        // Saving an empty name sets the field's error and keeps the editor open.
        header.findViewById(R.id.changeBtn).performClick();
        assertEquals("Напишите своё имя", String.valueOf(name.getError()));
        assertEquals(View.VISIBLE, nameLayout.getVisibility());

        name.setText("Маша");
        header.findViewById(R.id.changeBtn).performClick();
        assertEquals("Имя успешно изменено", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, nameLayout.getVisibility());

        header.findViewById(R.id.changeNameBtn).performClick();
        name.setText("Другое");
        // Cancel must discard the typed text, so reopening the editor shows the saved Маша and not
        // Другое.
        header.findViewById(R.id.cancelBtn).performClick();
        assertEquals(View.GONE, nameLayout.getVisibility());
        header.findViewById(R.id.changeNameBtn).performClick();
        assertEquals("Маша", name.getText().toString());
    }

    @Test
    public void buttonsAndDrawerEntriesOpenTheirScreens() {
        MainActivityRU home = startApp();
        open(home.findViewById(R.id.button_sign), NewHoroscopeZodiacActivityRU.class);
        open(home.findViewById(R.id.button_daily), DailyHoroscopeActivityRU.class);
        open(home.findViewById(R.id.button_yearly), HoroscopeYearlyActivityRU.class);
        open(home.findViewById(R.id.button_love), HoroscopeCompatibilityActivityRU.class);
        open(home.findViewById(R.id.button_video), YouTubeActivity.class);

        home.findViewById(R.id.menu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Thirty steps of 20 ms give 600 ms of main-looper time for the slide to finish.
        for (int frame = 0; frame < 30; frame++) {
            // The host draws no frames here, so the drawer's slide is stepped as a frame would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        View header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0);
        open(header.findViewById(R.id.wallpapersBtn), WallActivity.class);
        header.findViewById(R.id.privacyBtn).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The privacy entry starts a browser view intent with an https address.
        assertTrue(browser.getDataString().startsWith("https://"));
    }

    @Test
    public void backFollowsTheRatePromptRule() {
        // Never shown: the prompt comes and the app stays.
        MainActivityRU home = startApp();
        // Back posts the prompt fragment. Idling the main looper lets that transaction commit
        // before prompt looks it up.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(prompt(home));
        assertFalse(home.isFinishing());
        // Showing the prompt records that it was shown, and the next start's Back relies on this.
        assertTrue(RatePreferences.isFirstlyShowed(home));

        // Shown under three days ago: the app closes.
        MainActivityRU again = startApp();
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Shown more than three days ago: the prompt comes again.
        RatePreferences.setLastTimeShowed(home, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        MainActivityRU later = startApp();
        later.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(prompt(later));

        // Switched off: the app closes.
        RatePreferences.setDialogOff(home);
        // A last-shown time of 0 alone would make the prompt due, so the app closing shows that
        // the off switch takes precedence.
        RatePreferences.setLastTimeShowed(home, 0);
        MainActivityRU off = startApp();
        off.onBackPressed();
        assertTrue(off.isFinishing());
    }

    @Test
    public void promptRatesGivesFeedbackOrWaits() {
        MainActivityRU home = startApp();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Later removes the prompt fragment, so the lookup returns null.
        prompt(home).getView().findViewById(R.id.laterBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prompt(home));

        home = startApp();
        // Zeroing the last-shown time makes the prompt due again without waiting three days.
        RatePreferences.setLastTimeShowed(home, 0);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        open(prompt(home).getView().findViewById(R.id.feedbackBtn), NewAriesCommentRateActivity.class);
        // Feedback opens the feedback screen but leaves the prompt enabled for later.
        assertFalse(RatePreferences.isDialogOff(home));

        home = startApp();
        RatePreferences.setLastTimeShowed(home, 0);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        prompt(home).getView().findViewById(R.id.rateBtn).performClick();
        // The store intent is looked up on the application's shadow, where activities started
        // through the application context are recorded.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(home.getString(R.string.http_market_link), store.getDataString());
        // Rating switches the prompt off.
        assertTrue(RatePreferences.isDialogOff(home));
    }

    private static RateFragmentStart prompt(MainActivityRU home) {
        // Returns null when no prompt fragment is in the container.
        return (RateFragmentStart) home.getSupportFragmentManager().findFragmentById(R.id.container_fragment_rate);
    }
}
