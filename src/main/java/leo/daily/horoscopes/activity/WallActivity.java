/*
 * Lets the user set one of three bundled raw images as the device wallpaper, share the store link
 * as plain text, or go back. Each wallpaper button applies its image through WallpaperManager,
 * then closes the screen whether or not that worked. getConsent reads the same consent value as
 * the other screens.
 */
package leo.daily.horoscopes.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.utils.PrefMgr;

public class WallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_wall);

        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "zrussian.ttf");
        TextView tv = findViewById(R.id.main_title);
        tv.setTypeface(myTypeface);


        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the store link is shared; no horoscope text is added.
                final String  share_txt = getResources().getString(R.string.http_market_link);

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share_txt);
                sharingIntent.setType("text/plain");

                startActivity(sharingIntent);
            }
        });

        findViewById(R.id.wall_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Only IOException is caught here, and it is printed without a toast, unlike
                    // the other two buttons.
                    myWallpaperManager.setResource(R.raw.wallpaper1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The finish call comes after the try, so the screen closes on success and on
                // failure alike.
                finish();
            }
        });
        findViewById(R.id.wall_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setResource(R.raw.wallpaper);
                } catch (Exception e) {
                    // Any exception, not only IOException, shows an error toast before the screen
                    // closes.
                    Toast.makeText(WallActivity.this, "Ошибка", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.wall_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setResource(R.raw.yearly);
                } catch (Exception e) {
                    Toast.makeText(WallActivity.this, "Ошибка", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                finish();
            }
        });

    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public int getConsent() {

        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("Horoscope_preference", MODE_PRIVATE);
        PrefMgr mPref = new PrefMgr(mPrefs);

        // Returns 0 when no consent value has been saved.
        return mPref.getInt("consent", 0);
    }
}
