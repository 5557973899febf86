/*
 * Plays one YouTube video, whose id comes from the "videoId" extra, in an embedded player with
 * controls and fullscreen enabled. In fullscreen, the player's own fullscreen view is moved into a
 * separate container and the inline player is hidden; leaving fullscreen reverses this. The
 * isFullscreen flag is set by the fullscreen listener and read by the back handling, so back first
 * leaves fullscreen and only then closes. The player is set up by hand with its options and then
 * tied to the activity lifecycle.
 */
package leo.daily.horoscopes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import leo.daily.horoscopes.R;

public class YouTubeFullscreen extends AppCompatActivity {
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private boolean isFullscreen = false;

    /**
     * Static, so every instance shares it; it is overwritten from the intent on each creation that
     * has extras.
     */
    public static String videoId;

    /**
     * Back leaves fullscreen when isFullscreen is set, and closes the screen otherwise. The player
     * reports leaving fullscreen later, through onExitFullscreen, so the flag is still set after
     * the toggle and the finish() calls below and in onBackPressed are skipped.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isFullscreen)
                youTubePlayer.toggleFullscreen();
            else
                finish();

            if (!isFullscreen)
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_fulscreen);
        // Without extras, finish() only schedules closing; the rest of onCreate still runs with
        // whatever videoId already held.
        if (getIntent().getExtras() != null) {

            videoId = getIntent().getStringExtra("videoId");

        } else {
            finish();

        }
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        FrameLayout fullScreenViewContainer = findViewById(R.id.full_screen_view_container);

        IFramePlayerOptions iFramePlayerOptions =
                new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();

        // The library requires automatic initialization to be off before initialize() is called
        // with explicit IFrame options.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        // Sets isFullscreen, which the back callback reads, and moves the library-supplied
        // fullscreen view in and out of the container.
        youTubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {
                isFullscreen = true;
                youTubePlayerView.setVisibility(View.GONE);
                fullScreenViewContainer.setVisibility(View.VISIBLE);
                fullScreenViewContainer.addView(fullscreenView);
            }

            @Override
            public void onExitFullscreen() {
                isFullscreen = false;
                youTubePlayerView.setVisibility(View.VISIBLE);
                fullScreenViewContainer.setVisibility(View.GONE);
                fullScreenViewContainer.removeAllViews();
            }
        });

        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer player) {
                YouTubeFullscreen.this.youTubePlayer = player;
                youTubePlayer.loadVideo(videoId, 0);
            }
        }, iFramePlayerOptions);



        // Lets the player view follow the activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
    }


    /**
     * super dispatches to the OnBackPressedDispatcher, which runs the callback registered in
     * onCreate.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (!isFullscreen)
            finish();
    }
}
