/*
 * Shows the update prompt in one of two forms decided by AppVersionUtils.isAppExpired. The expired
 * form's only action opens the app's store URL, while the optional form can also be dismissed back
 * to the home activity. Each start records a version check and reports the screen name chosen in
 * onCreate. Every button sends an analytics event labelled by how the user left.
 */
package com.milalor.juvomobilecore.ui.activity.maintenance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.AppVersionUtils;

public class UpdateAppActivity extends AppCompatActivity {
    private String screenName;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_app);
        if (AppVersionUtils.isAppExpired()) {
            showExpiredLayout();
            screenName = "appExpired";
        } else {
            showUpdateOptions();
            screenName = "updateApp";
        }
    }

    @Override protected void onStart() {
        super.onStart();
        AppVersionUtils.recordVersionCheck(this);
        AnalyticsTracker.trackScreen(this, screenName);
    }

    @Override
    public void onBackPressed() {
        // An expired app gets no route back to the home screen; back simply ends this activity
        // through super, which also happens after the home launch in the non-expired case.
        if (!AppVersionUtils.isAppExpired()) {
            // Return the UX flow to the home/actionable screen
            launchMainActivity();

            AnalyticsTracker.trackEvent(this, "UpdateApp", "cancelUpdate", "backButton", "0");
        }

        super.onBackPressed();
    }

    private void showUpdateOptions() {
        setupUpdateButton("UpdateToNewVersion");

        ((ImageView)findViewById(R.id.cancel_update_image)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                launchMainActivity();

                AnalyticsTracker.trackEvent(UpdateAppActivity.this, "UpdateApp", "cancelUpdate", "cancelButton", "0");
            }
        });
        ((Button)findViewById(R.id.cancel_Button)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                launchMainActivity();

                AnalyticsTracker.trackEvent(UpdateAppActivity.this, "UpdateApp", "cancelUpdate", "closeButton", "0");
            }
        });
    }

    /**
     * Hiding both cancel controls leaves the update button as the only way forward; the image is
     * made INVISIBLE, keeping its space, while the button is GONE.
     */
    private void showExpiredLayout() {
        setupUpdateButton("UpdateExpiredVersion");

        ((TextView)findViewById(R.id.update_app_desc)).setText(R.string.to_upgrade_click_here);

        ((ImageView)findViewById(R.id.cancel_update_image)).setVisibility(View.INVISIBLE);
        ((Button)findViewById(R.id.cancel_Button)).setVisibility(View.GONE);
    }

    /**
     * The label is the only difference between the two forms' update events, telling optional and
     * forced updates apart in analytics.
     */
    private void setupUpdateButton(final String label) {
        ((Button)findViewById(R.id.update_Button)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openAppStore();

                AnalyticsTracker.trackEvent(UpdateAppActivity.this, "UpdateApp", "update", label, "0");
            }
        });
    }

    private void launchMainActivity() {
        // AppSession.homeActivity must be set before this runs, since the intent needs a target
        // class.
        Intent i = new Intent(this, AppSession.homeActivity);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openAppStore() {
        try {
            // The store link comes from the user config; if no installed app can open it, a toast
            // is shown instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSession.getInstance().getUserConfig().getAppURL())));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(UpdateAppActivity.this, getString(R.string.update_app_google_play_not_installed), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
