package com.milalor.tigostore.ui.activity.maintenance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.JuvoApplication;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;

/**
 * Android Activity class responsible for handling the initialization of the system maintenance view
 */
@SuppressLint("SimpleDateFormat")
public class SystemMaintenanceActivity extends AppCompatActivity {
    private static final String TAG = SystemMaintenanceActivity.class.getSimpleName();
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Creates a new Intent for allowing other components to create instances of this Android Activity.
     *
     * @param context reference to {@link Context}
     * @return Android {@link Intent} reference
     */
    public static Intent newIntent(Context context) {
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP drops any activities
        // above an existing instance, and NO_ANIMATION shows the screen without a transition.
        Intent intent = new Intent(context, SystemMaintenanceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_maintenance);
        ButterKnife.bind(this);

        // Initialize the toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_sales_home_drawable));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set maintenance to active
        AppSession.getInstance().setInMaintenance(true);

        // Both failure extras are checked in turn. If both are true, the cellular message is
        // applied last and wins, and the second text line is hidden.
        TextView alertText1 = (TextView) findViewById(R.id.sign_in_intro_text1);
        TextView alertText2 = (TextView) findViewById(R.id.sign_in_intro_text2);
        ImageView alertIcon = (ImageView) findViewById(R.id.alert_icon);

        // If the network failure alert was set, show the please check network to try again error messages.
        if (getIntent().hasExtra("network_failure") && getIntent().getExtras().getBoolean("network_failure")) {
            alertIcon.setImageDrawable(getResources().getDrawable(R.drawable.internet_icon));
            alertText1.setText(getString(R.string.please_check_network));
            alertText2.setText(getString(R.string.please_check_network_subtext));
        }
        // If the cellular failure alert was set, show the cellular failure.
        if (getIntent().hasExtra("cellular_failure") && getIntent().getExtras().getBoolean("cellular_failure")) {
            alertIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_service_icon));
            alertText1.setText(getString(R.string.cellular_failure));
            alertText2.setVisibility(View.GONE);
        }
    }

    /**
     * Method bound to the restart button being clicked
     */
    @OnClick(R.id.restart_Button)
    void restartClicked() {
        // Clear the maintenance state and relaunch the app.
        AppSession.getInstance().setSplashRequired(false);
        AppSession.getInstance().setInMaintenance(false);
        // The maintenance flags are cleared before the splash relaunch. finish() keeps back
        // navigation from returning to this screen.
        Intent intent = new Intent(JuvoApplication.getAppContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so the flag is true only while this screen is
        // resumed.
        AppSession.getInstance().setInForeground(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses R.anim.nothing for both sides of the exit, matching the no-animation launch.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSession.getInstance().setInForeground(false);
        // onRestart compares this recorded pause time against its five-minute limit.
        CacheManager.recordPauseTime();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Relaunch from the splash screen when the session is inactive or the app was paused for over five minutes.
        if (!AppSession.getInstance().isSessionActive() || System.currentTimeMillis() - CacheManager.getLastPauseTime() > 300000L) {
            // 300000 ms is 5 × 60 × 1000. A pause of exactly 300000 ms does not relaunch, while
            // 300001 ms does. Unlike the restart button, this path does not clear maintenance and
            // does not finish this activity.
            AppSession.getInstance().setSplashRequired(false);
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }
}
