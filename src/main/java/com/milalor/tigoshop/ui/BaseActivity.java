package com.milalor.tigoshop.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.util.CacheManager;

/**
 * The base of the newer screens: opens links outside the app and notes when the app is left for one.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Records when the app was left, as the store does when it goes to the background.
     */
    protected void onExternalNavigation() {
        CacheManager.recordPauseTime();
    }

    protected void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Dialogs.showMessage(this, R.string.credit_card_no_browser_error);
        }
    }
}
