/*
 * Sets the stored last-ad time on the sign screen before Back and reads it afterwards, checking
 * that the time is restamped only once the 700 s gap has passed.
 */
package leo.daily.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import leo.daily.horoscopes.activity.NewHoroscopeZodiacActivityRU;
import leo.daily.horoscopes.utils.RatePreferences;

/** Leaving a content screen: an interstitial is due at most once per 700 s, and the screen always closes. */
public class InterstitialRuleTest extends AppTest {

    @Test
    public void leavingStampsTheTimeOnlyAfter700Seconds() {
        NewHoroscopeZodiacActivityRU sign = SignScreensTest.openSign();
        // 701 s ago is past the 700 s gap, so leaving must stamp a newer time, later than due +
        // 700,000 ms.
        long due = System.currentTimeMillis() - 701_000;
        RatePreferences.setLastTimeAd(sign, due);
        sign.onBackPressed();
        assertTrue(sign.isFinishing());
        assertTrue(RatePreferences.getLastTimeAd(sign) > due + 700_000);

        sign = SignScreensTest.openSign();
        // 699 s ago is inside the gap, so the stored time must stay exactly as set.
        long recent = System.currentTimeMillis() - 699_000;
        RatePreferences.setLastTimeAd(sign, recent);
        sign.onBackPressed();
        assertTrue(sign.isFinishing());
        assertEquals(recent, RatePreferences.getLastTimeAd(sign));
    }
}
