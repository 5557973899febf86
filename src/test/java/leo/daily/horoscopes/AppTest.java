package leo.daily.horoscopes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apistub.StubApiServer;
import leo.daily.horoscopes.activity.MainActivityRU;
import leo.daily.horoscopes.activity.SplashActivity;

/**
 * Base of the tests: the stub API server runs on the app's default address with the tests' own data
 * file, and the app is entered the way the launcher enters it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private HttpServer server;

    @Before
    public void startServer() {
        server = StubApiServer.start(8765, Paths.get("src/test/resources/test-data.json"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts SplashActivity and follows the intent it starts to the home screen. */
    protected static MainActivityRU startApp() {
        // SplashActivity finishes in onCreate, so the host goes no further with it.
        Robolectric.buildActivity(SplashActivity.class).create();
        return (MainActivityRU) follow(MainActivityRU.class);
    }

    /** Starts the activity whose intent was started last, checking it is of the given class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets the main looper run the API callbacks until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
