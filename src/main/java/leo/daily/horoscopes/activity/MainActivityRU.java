/*
 * Hosts the home screen: a drawer header that edits a saved user name, buttons that open the other
 * horoscope screens, an intro sound with a play/pause toggle, an article list, and a rating prompt
 * on back. One MediaPlayer is shared by the handlers, and each handler that opens another screen
 * calls pauseMp first, so the sound and the play icon stay in step. The user name lives in the
 * "Horoscope_preference" SharedPreferences under "user_name", while first-play, rating and last-ad
 * times go through RatePreferences. The rating fragment, once added, is kept in a field that
 * onPause and onBackPressed read to decide whether to remove it or finish.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.yandex.mobile.ads.common.MobileAds;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.rate.RateFragmentStart;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.view.ArticleViewRU;

public class MainActivityRU extends BaseActivity {

    private static final String YANDEX_MOBILE_ADS_TAG = "YandexMobileAds";
    private AlertDialog dlg = null;
    /**
     * Filled once by the static block with 24 hour labels, zero-padded to two digits.
     */
    private static String[] timeArr = new String[24];
    private String sign_name;
    ImageView play;
    /**
     * Set in onCreate by MediaPlayer.create, which returns null when the sound cannot be prepared;
     * pauseMp, initMp, the play button and onDestroy check for null for that reason.
     */
    private MediaPlayer mP;
    /**
     * Null until showRateFragment runs, and never cleared afterwards, so later back presses finish
     * at once, even after onPause has removed the fragment from the screen.
     */
    private RateFragmentStart fragment;

    static {
        // Hours below 10 get a leading zero: i = 7 gives "07:00", i = 15 gives "15:00".
        for (int i = 0; i < 24; i++)
            timeArr[i] = (i < 10 ? "0" : "") + i + ":00";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_main_ru);

        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "zrussian.ttf");
        TextView tv =  findViewById(R.id.main_title);
        tv.setTypeface(myTypeface);

        NavigationView navigationView = findViewById(R.id.navigation);
        final View headerLayout = navigationView.getHeaderView(0);

        final View nameLayout = headerLayout.findViewById(R.id.nameLayout);

        play = findViewById(R.id.playButton);
        // The player must exist before initMp, which either starts it on a first launch or sets
        // the play icon.
        mP = MediaPlayer.create(this, R.raw.intro);
        initMp();


        final EditText edText = headerLayout.findViewById(R.id.nameET);
        headerLayout.findViewById(R.id.changeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows an error on the input; nothing is saved and the editor
                // stays open.
                if (edText.getText().toString().isEmpty()) {
                    edText.setError("Напишите своё имя");
                } else {
                    saveName(edText.getText().toString());
                    Toast.makeText(mApplicationContext,
                            "Имя успешно изменено", Toast.LENGTH_LONG).show();

                    nameLayout.setVisibility(View.GONE);
                }
            }
        });

        headerLayout.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameLayout.setVisibility(View.GONE);
            }
        });
        headerLayout.findViewById(R.id.changeNameBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the name editor; when opening, it is refilled with the saved name, or
                // empty text if none was saved.
                if (nameLayout.getVisibility() == View.VISIBLE) {
                    nameLayout.setVisibility(View.GONE);
                } else {
                    nameLayout.setVisibility(View.VISIBLE);
                    edText.setText(getUserName());
                }
            }
        });
        headerLayout.findViewById(R.id.wallpapersBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing before leaving keeps the intro sound from playing over the next screen;
                // every navigation button below does the same.
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, WallActivity.class);
                startActivity(intent);
            }
        });

        headerLayout.findViewById(R.id.privacyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stars-app.example/privacy-policy-apps.html"));
                startActivity(browserIntent);
            }
        });

        DrawerLayout mDrawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                new Toolbar(mApplicationContext), R.string.test_content, R.string.test_content) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // Closing the drawer collapses the name editor, so it is hidden the next time the
                // drawer opens.
                nameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        findViewById(R.id.playButtonBG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will perform: play while paused, pause
                // while playing. Without a sound the tap does nothing.
                if (mP == null)
                    return;
                if (mP.isPlaying()) {
                    mP.pause();
                    play.setBackgroundResource(R.drawable.icon_play);
                } else {
                    mP.start();
                    play.setBackgroundResource(R.drawable.icon_pause);
                }

            }
        });

        findViewById(R.id.button_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, NewHoroscopeZodiacActivityRU.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, DailyHoroscopeActivityRU.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, HoroscopeYearlyActivityRU.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, HoroscopeCompatibilityActivityRU.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseMp();
                Intent intent = new Intent(MainActivityRU.this, YouTubeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout mDrawerLayout = findViewById(R.id.drawerLayout);
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // Starts the ads SDK; the completion callback does nothing, so nothing on this screen
        // waits for it.
        MobileAds.initialize(this, () -> { });
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the sound and removes a rating fragment that is not hidden;
        // the field still refers to it afterwards.
        pauseMp();
        if (fragment != null && !fragment.isHidden()){
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mP != null)
            mP.release();
    }

    @Override
    public void onBackPressed() {
        // With no rating fragment yet, back chooses between finishing and showing the prompt; once
        // a fragment exists, back always finishes.
        if (fragment == null) {
            pauseMp();
            long currentTime = System.currentTimeMillis();
            // Order matters: a switched-off dialog wins, then a never-shown one, then the age
            // check. The interval 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, small enough for int
            // arithmetic before it is compared with the long difference. Showing the prompt does
            // not finish, so the screen stays under it.
            if (RatePreferences.isDialogOff(this)) {
                finish();
            } else if (!RatePreferences.isFirstlyShowed(this)) {
                showRateFragment();
            } else if ((currentTime - RatePreferences.getLastTimeShowed(this)) > 3 * 24 * 60 * 60 * 1000) {
                // ask for a rating again once three days have passed
                showRateFragment();
            }else
                finish();
        }else
            finish();
    }

    /**
     * Pauses and switches the icon back to play only while sound is playing; with no player or a
     * stopped one it does nothing.
     */
    private void pauseMp() {
        if (mP != null)
            if (mP.isPlaying()) {
                mP.pause();
                play.setBackgroundResource(R.drawable.icon_play);
            }
    }

    /**
     * Plays the intro only on the very first launch, marks it as played and stamps the last ad
     * time, so the interstitial delay in NewHoroscopeZodiacActivityRU also counts from this
     * moment. Every other launch, or a null player, just shows the play icon.
     */
    private void initMp() {
        if (mP != null && !RatePreferences.isFirstlyPlaid(this)) {
            mP.start();
            RatePreferences.firstlyPlaid(this);
            RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
        } else
            play.setBackgroundResource(R.drawable.icon_play);
    }

    /**
     * Adds a fresh RateFragmentStart into container_fragment_rate and keeps it in fragment, which
     * switches onBackPressed to plain finishing.
     */
    private void showRateFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new RateFragmentStart();
        ft.add(R.id.container_fragment_rate, fragment);
        ft.commit();
    }


    /**
     * Writes through PrefMgr into the Horoscope_preference file that getUserName reads back.
     */
    public void saveName(String new_name) {

        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        PrefMgr mPref = new PrefMgr(mPrefs);
        mPref.put("user_name", new_name);

    }

    public String getUserName() {
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
        PrefMgr mPref = new PrefMgr(mPrefs);

        // Returns an empty string when no name has been saved.
        return mPref.getString("user_name", "");
    }

    @Override
    public void onNewIntent(Intent newintent) {
        super.onNewIntent(newintent);
        // Replacing the stored intent makes later getIntent calls see the newest one.
        setIntent(newintent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the article view is initialized again each time the screen comes
        // back, with block 0 and the sign id from resources.
        ArticleViewRU article = findViewById(R.id.recycleArticle);
        article.init(getBlockNumber(),getHoroSign(),0, findViewById(R.id.scrollView));
    }

    protected int getHoroSign() {
        // Read from the sign_id integer resource rather than from stored state.
        return getResources().getInteger(R.integer.sign_id);
    }


    protected int getBlockNumber(){
        return 0;
    }

    /**
     * Maps 0 through 11 to lowercase sign names in zodiac order; any other value leaves sign_name
     * as it was.
     */
    private void setSignName(int signNum) {
        if (signNum == 0) sign_name = "aries";
        if (signNum == 1) sign_name = "taurus";
        if (signNum == 2) sign_name = "gemini";
        if (signNum == 3) sign_name = "cancer";
        if (signNum == 4) sign_name = "leo";
        if (signNum == 5) sign_name = "virgo";
        if (signNum == 6) sign_name = "libra";
        if (signNum == 7) sign_name = "scorpio";
        if (signNum == 8) sign_name = "sagittarius";
        if (signNum == 9) sign_name = "capricorn";
        if (signNum == 10) sign_name = "aquarius";
        if (signNum == 11) sign_name = "pisces";
    }
}
