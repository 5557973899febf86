/*
 * Shows the comments screen for the sign held in the sign_id resource by asking CommentsView to
 * load block 10 into the scrollable layout. getBlockNumber reports the same 10 and getHoroSign the
 * same sign id to the base activity, and getConsent reads the stored consent flag.
 */
package leo.daily.horoscopes.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.view.CommentsView;

public class NewAriesCommentRateActivity extends AbstractHoroActivity implements Const {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.new_activity_ariescomment_rate );

        CommentsView commentsView = findViewById(R.id.commentsPart);
        commentsView.init(10, getResources().getInteger( R.integer.sign_id ), 0, findViewById(R.id.scrollView));
    }

    @Override
    protected int getHoroSign() {
        return getResources().getInteger( R.integer.sign_id );
    }

    public int getConsent() {

        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("Horoscope_preference", MODE_PRIVATE);
        PrefMgr mPref = new PrefMgr(mPrefs);

        // Returns 0 when no consent value has been saved.
        return mPref.getInt("consent", 0);
    }

    @Override
    protected int getBlockNumber(){
        return 10;
    }

}
