/*
 * Hosts the promotions screen and places a PromoFragment in the container. The fragment gets the
 * "promotion" extra when one is passed and no argument otherwise. While resumed, the activity is
 * registered on the event bus and asks for balances, plus the subscriber score when that flag is
 * on. Each successful BalancesResponse redraws the balance label. mOnCategoryPage decides whether
 * back, the home item and a title click leave the screen or swap in a fresh category list. onPause
 * records the pause time that onRestart compares against, and a stale or inactive session is sent
 * to the splash screen.
 */
package com.milalor.tigostore.ui.activity.promo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.model.Promotion;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;

import java.math.BigDecimal;

public class PromoActivity extends AppCompatActivity {
    /**
     * Starts at zero, so the label shows a formatted zero balance until the first successful
     * balances reply arrives.
     */
    BigDecimal mBalance = BigDecimal.ZERO;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.balance_amount)
    TextView mBalanceTextView;
    /**
     * When true, the navigation handlers leave this screen; when false, they put the category
     * title and an argument-less PromoFragment back in the container.
     */
    private boolean mOnCategoryPage;
    boolean mFirstLoad;

    /**
     * The intent carries no "promotion" extra, so onCreate shows the category title and the
     * fragment without arguments.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PromoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirstLoad = false;

        // A logged-out session starts the splash screen with CLEAR_TOP and no animation and
        // closes this screen; the setup below still runs for this instance.
        if (!AppSession.getInstance().isSessionActive()) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
            finish();
        }

        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // by id in it; binding earlier would fail on the required views.
        setContentView(R.layout.activity_promo);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        // The toolbar arrow opens SalesActivity with CLEAR_TOP, which drops activities above an
        // existing SalesActivity in the task, and then finishes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SalesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                finish();
            }
        });

        // The extra must be a Parcelable Promotion: its name becomes the page title and it is
        // handed to the fragment as an argument.
        if (getIntent().hasExtra("promotion")) {
            Promotion promotion = getIntent().getParcelableExtra("promotion");
            mPageTitle.setText(promotion.getName());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PromoFragment.newInstance(promotion)).commit();
        } else {
            mPageTitle.setText(getString(R.string.promo_category_name));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PromoFragment.newInstance()).commit();
        }
        mOnCategoryPage = true;

        // Update the Balances on Start
        updateBalanceText();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The "ShopPromo" screen event is sent on every start, so returning from another activity
        // counts again.
        AnalyticsTracker.trackScreen(this, "ShopPromo");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 300000 ms is five minutes. A pause recorded at t followed by a restart at t + 301000
        // marks the session inactive and starts the splash screen. Unlike onCreate, this path does
        // not finish the activity.
        if (!AppSession.getInstance().isSessionActive() || (System.currentTimeMillis() - CacheManager.getLastPauseTime() > 300000)) {
            AppSession.getInstance().setSessionActive(false);

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits balance delivery to the foreground.
        // The fetch is posted after registering so its reply can reach onBalancesResponse.
        EventBus.getInstance().register(this);

        // Request some API Data
        EventBus.getInstance().post(new BalancesFetch());
        if (FeatureFlags.subscriberScoreEnabled) EventBus.getInstance().post(new SubscriberScoreFetch());

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);

        // The timestamp stored here is what onRestart measures the five-minute limit from.
        CacheManager.recordPauseTime();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The balance label is refreshed whenever the options menu is built, and the superclass
        // result is still returned.
        updateBalanceText();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is always reported as handled; any other item's result comes from the
        // superclass.
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                if (mOnCategoryPage) {
                    finish();
                    overridePendingTransition(R.anim.nothing, R.anim.nothing);
                    break;
                } else {
                    mPageTitle.setText(getString(R.string.promo_category_name));
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, PromoFragment.newInstance()).commit();
                    mOnCategoryPage = true;
                    break;
                }
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @OnClick(R.id.balance_amount)
    public void onBalanceClicked() {
        // Tapping the balance label goes up to the parent activity that NavUtils resolves for this
        // screen.
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @OnClick(R.id.page_title)
    public void onTitleClicked() {
        if (mOnCategoryPage) {
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } else {
            mPageTitle.setText(getString(R.string.promo_category_name));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PromoFragment.newInstance()).commit();
            mOnCategoryPage = true;
        }
    }

    private void updateBalanceText() {
        String formattedBalance = CurrencyFormatter.format(mBalance);
        // The text is the localized mi_saldo string, a space, and the formatted amount. The null
        // check covers calls made before the views are bound.
        String balanceString = getResources().getString(R.string.mi_saldo) + " " + formattedBalance;
        if (mBalanceTextView != null) mBalanceTextView.setText(balanceString);
    }

    /**
     * Only the first core balance entry is shown; a failed reply keeps the last balance.
     */
    @Subscribe
    public void onBalancesResponse(final BalancesResponse response) {
        if (!response.success()) {
            return;
        }
        final Balances balances = response.payload();

        // A successful reply must carry at least one core balance entry, because get(0) is read
        // without a size check.
        mBalance = balances.getCoreBalanceArray().get(0).getBalanceAmount();

        // Update the Balances
        updateBalanceText();
    }

    @Override
    public void onBackPressed() {
        // On the category page, back opens SalesActivity with CLEAR_TOP and skips the default back
        // handling; otherwise it restores the category list in place.
        if (mOnCategoryPage) {
            Intent intent = new Intent(getApplicationContext(), SalesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } else {
            mPageTitle.setText(getString(R.string.promo_category_name));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PromoFragment.newInstance()).commit();
            mOnCategoryPage = true;
        }
    }

}
