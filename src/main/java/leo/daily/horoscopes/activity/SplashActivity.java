/*
 * Installs the library splash screen and keeps it up with an always-true condition, then opens
 * MainActivityRU and finishes, so back does not return here.
 */
package leo.daily.horoscopes.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splashScreen.setKeepOnScreenCondition(() -> true);
        startActivity(new Intent(this, MainActivityRU.class));
        finish();
    }
}
