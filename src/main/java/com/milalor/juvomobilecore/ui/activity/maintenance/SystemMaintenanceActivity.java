/*
 * Shows a full-screen error page in one of three forms: maintenance, no internet or no cell
 * service. The form is chosen from boolean extras set by the static intent factories, and the
 * session is marked as in maintenance while the page is shown. Its restart button clears that flag
 * and relaunches either the registered home activity or the splash screen. The lifecycle callbacks
 * keep AppSession's foreground flag and the stored pause time current, and onRestart uses both to
 * send the user back to the splash screen after a long absence.
 */
package com.milalor.juvomobilecore.ui.activity.maintenance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;
import com.milalor.juvomobilecore.util.PushMessageStorage;

/**
 * Shown to the user during maintenance, on network failure or on cellular failure.
 */
@SuppressLint("SimpleDateFormat")
public class SystemMaintenanceActivity extends AppCompatActivity {
    private static final String TAG = SystemMaintenanceActivity.class.getSimpleName();

    Button restartButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, SystemMaintenanceActivity.class);
    }

    /**
     * The boolean is stored as the network_failure extra; passing false yields the default
     * maintenance form.
     */
    public static Intent createNetworkFailureIntent(Context context, boolean varyMessaging) {
        Intent intent = createIntent(context);
        intent.putExtra("network_failure", varyMessaging);
        return intent;
    }

    /**
     * The no-cell-service form: its icon and text.
     */
    public static Intent createCellularFailureIntent(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra("cellular_failure", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_maintenance);
        ButterKnife.bind(this);

	      // Use the toolbar as the action bar
	      Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
	      setSupportActionBar(toolbar);
	      getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.action_bar_sales_home_drawable));
	      getSupportActionBar().setDisplayShowTitleEnabled(false);

        restartButton = (Button) findViewById(R.id.restart_Button);

        TextView description1TextView = (TextView) findViewById(R.id.sign_in_intro_text1);
        TextView description2TextView = (TextView) findViewById(R.id.sign_in_intro_text2);
        ImageView image = (ImageView) findViewById(R.id.alert_icon);

        String screenName = "ErrorMaintenance";

        // Set on every creation and cleared by the restart button below.
        AppSession.getInstance().setInMaintenance(true);

        // Both extras are checked in turn, so if both are true the cellular block runs last and
        // its icon, text and screen name win; with neither, the layout's maintenance text and the
        // ErrorMaintenance name stay.
        if (getIntent().hasExtra("network_failure") &&
            getIntent().getExtras().getBoolean("network_failure")) {
            screenName = "ErrorNoInternet";
            image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.internet_icon));
            description1TextView.setText(getString(R.string.please_check_network));
            description2TextView.setText(getString(R.string.please_check_network_subtext));
        }

        if (getIntent().hasExtra("cellular_failure") &&
            getIntent().getExtras().getBoolean("cellular_failure")) {
            screenName = "ErrorNoCellService";
            image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cell_service_icon));
            description1TextView.setText(getString(R.string.cellular_failure));
            // The no-cell-service form has a single line of text, so the second description is
            // removed from the layout.
            description2TextView.setVisibility(View.GONE);
        }

        AnalyticsTracker.trackScreen(this, screenName);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.getInstance().setSplashRequired(false);
                AppSession.getInstance().setInMaintenance(false);
                Intent intent = null;
                // The home activity is reopened only when one has been registered and the startup
                // state is anything but "0"; otherwise the app restarts from the splash screen.
                // CLEAR_TOP removes activities stacked above an existing instance of the target.
                if (AppSession.homeActivity != null && !"0".equals(AppSession.getInstance().getStartupState())) {
                    intent = new Intent(SystemMaintenanceActivity.this, AppSession.homeActivity);
                } else {
                    intent = new Intent(SystemMaintenanceActivity.this, SplashActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        // Cleared before super.onStart and set again in onResume, so the flag is true only while
        // this page is resumed.
        AppSession.getInstance().setInForeground(false);
        super.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
        AppSession.getInstance().setInForeground(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause time recorded here is what onRestart compares against.
        PushMessageStorage.recordPauseTime(this);
        AppSession.getInstance().setInForeground(false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Return to the splash screen if 5 minutes have passed since the last pause
        if (!AppSession.getInstance().isInForeground() || System.currentTimeMillis() - PushMessageStorage.getPauseTimestamp(this) > 300000) {
            AppSession.getInstance().setSplashRequired(false);
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }
}
