/*
 * Opens the daily, yearly and compatibility pagers from the home screen. For each, it checks that
 * every tab selects its page, highlights only itself and shows the text served for that page.
 * checkPages walks the tabs and finds each page's fragment by the pager's tag, and shared taps
 * share and reads the text sent. The tests also start screens directly with a tab extra, count
 * scroll listeners to show that destroyed pages leave none behind, and drop the network to see the
 * offline toast.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import leo.daily.horoscopes.activity.DailyHoroscopeActivityRU;
import leo.daily.horoscopes.activity.HoroscopeCompatibilityActivityRU;
import leo.daily.horoscopes.activity.HoroscopeYearlyActivityRU;
import leo.daily.horoscopes.activity.MainActivityRU;
import leo.daily.horoscopes.fragment.AbstractSectionFragment;

/** The daily, yearly and compatibility pagers, each started from the home screen. */
public class PagersTest extends AppTest {

    private static final String[] SIGNS = {"Овен", "Телец", "Близнецы", "Рак", "Лев", "Дева", "Весы", "Скорпион",
            "Стрелец", "Козерог", "Водолей", "Рыбы"};

    /** Taps each tab, then checks the page, the highlight and the text served for that page. */
    private static void checkPages(FragmentActivity screen, int pagerId, View[] tabs, String[] texts) {
        ViewPager pager = screen.findViewById(pagerId);
        // Going from the last tab down means the first tap moves away from the opening page. The
        // loop ends on page 0, so the following setCurrentItem(1) is a real move.
        for (int page = tabs.length - 1; page >= 0; page--) {
            tabs[page].performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int tab = 0; tab < tabs.length; tab++) {
                assertEquals(tab == page, tabs[tab].isSelected());
            }
            AbstractSectionFragment fragment = (AbstractSectionFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerId + ":" + page);
            String expected = texts[page];
            // The lambda needs an effectively final copy of the expected text.
            waitFor(() -> fragment.getTextContent().equals(expected));
        }
        // A swipe moves the highlight as well.
        pager.setCurrentItem(1);
        assertTrue(tabs[1].isSelected() && !tabs[0].isSelected());
    }

    private static int scrollListeners(FragmentActivity screen) {
        // Reflectively reads the decor view's tree observer listener list and calls its size,
        // giving the number of registered scroll-changed listeners.
        Object listeners = ReflectionHelpers.getField(screen.getWindow().getDecorView().getViewTreeObserver(),
                "mOnScrollChangedListeners");
        return ReflectionHelpers.callInstanceMethod(listeners, "size");
    }

    private static String shared(FragmentActivity screen) {
        screen.findViewById(R.id.ry_main_toptab_home).performClick();
        return shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    private static View[] tabs(FragmentActivity screen) {
        ViewGroup bar = screen.findViewById(R.id.ly_bar);
        // Tabs sit at the even child indexes of the bar. With 9 children, (9 + 1) / 2 = 5 tabs are
        // taken, at indexes 0, 2, 4, 6 and 8.
        View[] tabs = new View[(bar.getChildCount() + 1) / 2];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = bar.getChildAt(2 * i);
        }
        return tabs;
    }

    @Test
    public void dailyPagesTabsShareAndTabExtra() {
        MainActivityRU home = startApp();
        DailyHoroscopeActivityRU daily = open(home.findViewById(R.id.button_daily), DailyHoroscopeActivityRU.class);
        View[] tabs = {daily.findViewById(R.id.btn_daily_today), daily.findViewById(R.id.btn_daily_tomorrow),
                daily.findViewById(R.id.btn_daily_weekly), daily.findViewById(R.id.btn_daily_monthly)};
        checkPages(daily, R.id.viewpager_daily, tabs,
                new String[] {"Сегодня: день удачи.\nВторой абзац.", "Завтра: отдых.", "Неделя: учёба.", "Месяц: работа."});
        ((ViewPager) daily.findViewById(R.id.viewpager_daily)).setCurrentItem(0);
        assertEquals("Сегодня: день удачи.\n" + daily.getString(R.string.http_market_link), shared(daily));

        Intent intent = new Intent(home, DailyHoroscopeActivityRU.class).putExtra("tab", 3);
        DailyHoroscopeActivityRU monthly = Robolectric.buildActivity(DailyHoroscopeActivityRU.class, intent).setup().get();
        assertEquals(3, ((ViewPager) monthly.findViewById(R.id.viewpager_daily)).getCurrentItem());
        assertTrue(monthly.findViewById(R.id.btn_daily_monthly).isSelected());
    }

    @Test
    public void yearlyPagesTabsAndShare() {
        HoroscopeYearlyActivityRU yearly = open(startApp().findViewById(R.id.button_yearly), HoroscopeYearlyActivityRU.class);
        View[] tabs = tabs(yearly);
        assertEquals(5, tabs.length);
        checkPages(yearly, R.id.viewpager_yearly, tabs,
                new String[] {"Год: перемены.", "Год: любовь.", "Год: карьера.", "Год: деньги.", "Год: здоровье."});
        // checkPages ends on page 1, so the share uses the second page's text, "Год: любовь.".
        assertEquals("Год: любовь.\n" + yearly.getString(R.string.http_market_link), shared(yearly));
    }

    @Test
    public void compatibilityPagesTabsShareAndTabExtra() {
        MainActivityRU home = startApp();
        HoroscopeCompatibilityActivityRU love = open(home.findViewById(R.id.button_love), HoroscopeCompatibilityActivityRU.class);
        View[] tabs = tabs(love);
        String[] texts = new String[SIGNS.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = "Лев и " + SIGNS[i] + ".";
        }
        // The count is taken before paging. The later comparison then shows that pages created and
        // destroyed along the way left no listeners behind.
        int listeners = scrollListeners(love);
        checkPages(love, R.id.viewpager_daily, tabs, texts);
        assertEquals("Лев и Телец.\n" + love.getString(R.string.http_market_link), shared(love));
        // Pages whose views were destroyed on the way leave no scroll listener behind.
        tabs[0].performClick();
        assertEquals(listeners, scrollListeners(love));

        // Tab 7 is the eighth entry in SIGNS, Скорпион, so the screen must open on that page with
        // that tab highlighted.
        Intent intent = new Intent(home, HoroscopeCompatibilityActivityRU.class).putExtra("tab", 7);
        HoroscopeCompatibilityActivityRU scorpio = Robolectric.buildActivity(HoroscopeCompatibilityActivityRU.class, intent).setup().get();
        assertEquals(7, ((ViewPager) scorpio.findViewById(R.id.viewpager_daily)).getCurrentItem());
        assertTrue(tabs(scorpio)[7].isSelected());
    }

    @Test
    public void dailyAndCompatibilityToastWhenOffline() {
        MainActivityRU home = startApp();
        // A null active network makes the screens see no connection. The toast is reset between
        // screens, so the second screen must show its own.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open(home.findViewById(R.id.button_daily), DailyHoroscopeActivityRU.class);
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        open(home.findViewById(R.id.button_love), HoroscopeCompatibilityActivityRU.class);
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
    }
}
