/*
 * Opens the wallpapers screen from the drawer header and the video list from the home button, and
 * checks what each choice or button does. openWall takes the navigation drawer's header and opens
 * the wallpaper screen from its button. Each loop round opens a fresh screen because every choice
 * closes it. The video test taps the second list item, follows the started player, then checks
 * that the list's buttons open other screens and close the list.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import leo.daily.horoscopes.activity.DailyHoroscopeActivityRU;
import leo.daily.horoscopes.activity.HoroscopeCompatibilityActivityRU;
import leo.daily.horoscopes.activity.HoroscopeYearlyActivityRU;
import leo.daily.horoscopes.activity.MainActivityRU;
import leo.daily.horoscopes.activity.WallActivity;
import leo.daily.horoscopes.activity.YouTubeActivity;
import leo.daily.horoscopes.activity.YouTubeFullscreen;

/** The wallpapers screen (from the drawer) and the video list and player (from the home screen). */
public class WallAndVideoTest extends AppTest {

    private static WallActivity openWall(MainActivityRU home) {
        View header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0);
        return open(header.findViewById(R.id.wallpapersBtn), WallActivity.class);
    }

    @Test
    public void eachChoiceSetsItsOwnWallpaperAndCloses() {
        MainActivityRU home = startApp();
        WallpaperManager wallpapers = WallpaperManager.getInstance(home);
        int[] choices = {R.id.wall_0, R.id.wall_1, R.id.wall_2};
        // Choices and images are paired by index: wall_0 sets yearly, wall_1 sets wallpaper1 and
        // wall_2 sets wallpaper.
        int[] images = {R.raw.yearly, R.raw.wallpaper1, R.raw.wallpaper};
        for (int i = 0; i < choices.length; i++) {
            WallActivity wall = openWall(home);
            wall.findViewById(choices[i]).performClick();
            assertTrue(wall.isFinishing());
            // The wallpaper must come from the chosen raw resource, so each choice is told apart
            // from the others.
            assertTrue(wallpapers.hasResourceWallpaper(images[i]));
        }
        WallActivity wall = openWall(home);
        wall.findViewById(R.id.shareBtn).performClick();
        assertEquals(wall.getString(R.string.http_market_link),
                shadowOf(wall).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        wall.findViewById(R.id.home).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void videoListOpensThePlayerAndTheOtherScreens() {
        MainActivityRU home = startApp();
        YouTubeActivity videos = open(home.findViewById(R.id.button_video), YouTubeActivity.class);
        // The list lives in a framework fragment, so it is found through getFragmentManager and
        // not the support manager.
        ListView list = ((YouTubeActivity.VideoListFragment) videos.getFragmentManager()
                .findFragmentById(R.id.list_fragment)).getListView();
        // The adapter is set once the video list has loaded, so it is waited for before counting.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // getView builds the row for position 1 directly, so its title can be read without laying
        // out the list.
        View second = adapter.getView(1, null, list);
        assertEquals("Видео два", ((TextView) second.findViewById(R.id.text)).getText().toString());

        // Position 1 with id 0 runs the list's item-click handler as a tap on the second row
        // would.
        list.performItemClick(second, 1, 0);
        YouTubeFullscreen player = follow(YouTubeFullscreen.class);
        assertEquals("bbbbbbbbbbb", player.getIntent().getStringExtra("videoId"));
        // The id is also kept in the static videoId field, and it must match the intent extra.
        assertEquals("bbbbbbbbbbb", YouTubeFullscreen.videoId);
        player.findViewById(R.id.ly_back).performClick();
        assertTrue(player.isFinishing());

        // Opening another screen from the list finishes the list, so it is opened again from home
        // before each next case.
        open(videos.findViewById(R.id.button_daily), DailyHoroscopeActivityRU.class);
        assertTrue(videos.isFinishing());
        videos = open(home.findViewById(R.id.button_video), YouTubeActivity.class);
        open(videos.findViewById(R.id.button_yearly), HoroscopeYearlyActivityRU.class);
        videos = open(home.findViewById(R.id.button_video), YouTubeActivity.class);
        open(videos.findViewById(R.id.button_love), HoroscopeCompatibilityActivityRU.class);
        assertTrue(videos.isFinishing());
        videos = open(home.findViewById(R.id.button_video), YouTubeActivity.class);
        videos.findViewById(R.id.ly_back).performClick();
        assertTrue(videos.isFinishing());
    }
}
