package leo.daily.horoscopes.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity: keeps the application context and calls initialize() once created.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mApplicationContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationContext = getApplicationContext();
        initialize();
    }

    /**
     * Called at the end of onCreate, before the subclass sets its content view. Empty by default.
     */
    public void initialize() {
    }
}
