package leo.daily.horoscopes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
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
        serve(Paths.get("src/test/resources/test-data.json"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Serves another data file from now on. */
    protected void serve(Path dataFile) {
        if (server != null) {
            server.stop(0);
        }
        server = StubApiServer.start(8765, dataFile);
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

    /** Starts the activity that a click on the view starts. */
    protected static <T extends Activity> T open(View view, Class<T> type) {
        view.performClick();
        return follow(type);
    }

    /** The row at the position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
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
