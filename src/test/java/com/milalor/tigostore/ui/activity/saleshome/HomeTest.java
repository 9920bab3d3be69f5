/*
 * Robolectric tests of the home screen: its tabs and balance, the loan banner for a low balance,
 * deep links that arrive while signed out or through the splash, and push messages that come as a
 * broadcast or from storage. Robolectric records activity starts without running them. Each flow
 * therefore follows its chain by reading the next started intent from a shadow and opening it with
 * the inherited open helper. Deep links pass through CacheManager, and after a link is handled it
 * must read "", so it isn't acted on a second time.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.PushMessageStorage;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.ui.activity.promo.PromoActivity;
import com.milalor.tigostore.ui.activity.showproducts.ShowProductsActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;
import com.milalor.tigostore.util.CacheManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends StoreTestCase {

    @Test
    public void theHomeShowsBothTabsAndTheBalance() {
        SalesActivity home = open(SalesActivity.class, new Intent());
        TextView balance = (TextView) home.findViewById(R.id.balance_amount);
        // The balance is shown as "Mi saldo: Q " followed by two decimals, for example 25.00.
        await(() -> balance.getText().toString().equals("Mi saldo: Q 25.00"));

        // Child 0 of the sliding tabs is the strip holding one view per tab: here two, "Tienda"
        // then "Saldo".
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Tienda", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Saldo", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aLowBalanceShowsTheLoanBannerWhichOpensTheLoan() {
        // Signs in as the second subscriber, whose phone number and token go together. Their
        // balance is low enough for the loan banner.
        AppSession.getInstance().setPhoneNumber("50255559876");
        AppSession.getInstance().setAccessToken("tk-5559876");
        SalesActivity home = open(SalesActivity.class, new Intent());
        TextView title = (TextView) home.findViewById(R.id.new_title);
        await(() -> title.getText().toString().equals("¿Te quedaste sin saldo?")
                && ((TextView) home.findViewById(R.id.promo_product_name)).getText().toString().equals("Q10 de saldo"));

        home.findViewById(R.id.promo_banner).performClick();
        // Tapping the banner opens an AlertDialog titled with the loan amount.
        assertEquals("Préstamo de Q10", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void aBalancesLinkReachingASignedOutHomeWaitsForTheSignedInOne() {
        // The link is cached before home opens. The signed-out home redirects to the splash
        // screen, and the link must survive until the signed-in home opens.
        CacheManager.setDeepLink("com.tigo.shop://top/balances");
        AppSession.getInstance().setSessionActive(false);
        SalesActivity signedOut = open(SalesActivity.class, new Intent());
        assertEquals(SplashActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        AppSession.getInstance().setSessionActive(true);
        SalesActivity home = open(SalesActivity.class, new Intent());
        // The signed-in home opens on page 1, the "Saldo" tab, and then clears the link.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_ViewPager)).getCurrentItem());
        assertEquals("", CacheManager.getDeepLink());
    }

    @Test
    public void aProductLinkOpensItsCategoryAndThenItsPurchase() {
        // The splash screen starts home with the link. From the "voice" category segment, home
        // starts the products screen in VOICE mode, which then opens the purchase of VOICE-1,
        // titled "30 minutos".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.tigo.shop://category/voice/product/VOICE-1"));
        SplashActivity splash = open(SplashActivity.class, link);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SalesActivity home = open(SalesActivity.class, shadowOf(splash).getNextStartedActivity());

        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent products = shadowOf(home).getNextStartedActivity();
        assertEquals("VOICE", products.getStringExtra("PRODUCT_MODE"));
        assertEquals("", CacheManager.getDeepLink());
        open(ShowProductsActivity.class, products);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("30 minutos", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_purchase_title))
                .getText().toString());
    }

    @Test
    public void aDataPushBroadcastOpensTheDataProductsAndIsReportedOnce() {
        // Sends a push broadcast with the deep-link flag "Y" and the ShopData category before home
        // opens.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("campaignName", "CAMP-PUSH").putExtra("deepLinkFlag", "Y").putExtra("deepLinkProductCategory", "ShopData"));
        SalesActivity home = open(SalesActivity.class, new Intent());

        // Waits for the products screen to start and for exactly one open report. The report is
        // counted again afterwards to show it isn't repeated.
        await(() -> shadowOf(home).peekNextStartedActivity() != null && pushOpens() == 1);
        assertEquals("DATA", shadowOf(home).getNextStartedActivity().getStringExtra("PRODUCT_MODE"));
        assertEquals(1, pushOpens());
    }

    private long pushOpens() {
        // Counts only TrackPushAppOpen requests for this campaign.
        return backend.requests().stream().filter(r -> r.startsWith("/TrackPushAppOpen.php") && r.contains("campaignName=CAMP-PUSH")).count();
    }

    @Test
    public void aPromotionPushOpensThePromotionsAndItsPurchase() {
        // A push message saved to storage before home opens is acted on at start. It leads to
        // PromoActivity and then to the purchase dialog of PROMO-1's product.
        PushMessageStorage.savePushMessage(RuntimeEnvironment.getApplication(),
                new PushMessage("CAMP-DATA", "Y", "", "PROMO-1", "ShopPromo").serialize());
        SalesActivity home = open(SalesActivity.class, new Intent());

        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent promotions = shadowOf(home).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), promotions.getComponent().getClassName());
        open(PromoActivity.class, promotions);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1 GB de internet", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_purchase_title))
                .getText().toString());
    }
}
