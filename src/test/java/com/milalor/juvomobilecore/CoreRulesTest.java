/*
 * Robolectric tests of core rules. They cover a loan's name and currency chosen by the
 * juvo.country system property, models read from JSON and Parcel with missing fields, and phone
 * number checks for GT. They also cover the forced update screen driven by the minimum version in
 * the session's SystemFlags, and the keys CacheManager reads and writes. tearDown clears the
 * property and restores default flags after each test, because both are process-wide and would
 * otherwise leak into later tests.
 */
package com.milalor.juvomobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.milalor.juvomobilecore.model.Loan;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.SystemFlags;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.PhoneNumberFormatter;
import com.milalor.juvomobilecore.ui.activity.maintenance.UpdateAppActivity;
import com.milalor.juvomobilecore.util.GsonProvider;
import com.milalor.tigostore.util.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * The assertions below expect the amount 100 alone when getPriceToDisplay gets true, and 100
     * plus the 5, which gives 105.00, when it gets false.
     */
    private final LoanProduct loan = new LoanProduct("LOAN", new BigDecimal("5"), "Préstamo", "Préstamo de saldo",
            "Saldo 100", new BigDecimal("100"), "L1", "GTQ", 7, "");

    @After
    public void tearDown() {
        System.clearProperty("juvo.country");
        AppSession.getInstance().setUserConfig(SystemFlags.getDefaultSystemFlags());
    }

    @Test
    public void theCurrentCountryPicksTheLoanNameAndCurrency() {
        // With the property unset, the country in use gives the long name and the "Q" symbol.
        assertEquals("Préstamo de saldo", loan.getNameToDisplay());
        assertEquals("Q 105.00", loan.getPriceToDisplay(false));
        assertEquals("Q 100.00", loan.getPriceToDisplay(true));

        // Switching the country changes only the name and the symbol; the amount stays 105.00.
        System.setProperty("juvo.country", "PARAGUAY");
        assertEquals("Préstamo", loan.getNameToDisplay());
        assertEquals("Gs. 105.00", loan.getPriceToDisplay(false));
    }

    @Test
    public void modelsReadFromTheServerWithoutOptionalFieldsKeepTheirMeaning() {
        ProductItem product = GsonProvider.getGson().fromJson("{\"productId\":\"DATA-1\",\"status\":\"ACTIVE\","
                + "\"priceList\":[{\"payment_method_id\":\"mfs\",\"price\":9}]}", ProductItem.class);
        // A product whose only price uses the mfs payment method counts as Tigo Money exclusive,
        // and two products that differ only in status are not equal.
        assertTrue(product.isTigoMoneyExclusiveProduct());
        assertNotEquals(product, GsonProvider.getGson().fromJson("{\"productId\":\"DATA-1\",\"status\":\"INACTIVE\","
                + "\"priceList\":[{\"payment_method_id\":\"mfs\",\"price\":9}]}", ProductItem.class));

        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; without this, createFromParcel would start reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        ProductItem copy = ProductItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("DATA-1", copy.getProductId());
        // A field absent from the JSON comes back through the parcel as null.
        assertEquals(null, copy.getDurationTime());

        // A fee missing from the JSON reads as 0.00; BigDecimal.equals compares scale, so a zero
        // with any other scale would fail this check.
        assertEquals(new BigDecimal("0.00"), GsonProvider.getGson().fromJson("{\"loanId\":1}", Loan.class).getFee());
    }

    @Test
    public void phoneNumbersAreValidatedNormalizedAndFormattedForTheRegion() {
        // An eight-digit local number with a space is valid and three digits are not; normalizing
        // drops the dash and adds the 502 prefix, and format turns it back into the spaced local
        // form.
        assertTrue(PhoneNumberFormatter.isValidNumber("5555 1234", "GT"));
        assertFalse(PhoneNumberFormatter.isValidNumber("555", "GT"));
        assertEquals("50255551234", PhoneNumberFormatter.normalizeNumber("5555-1234", "GT"));
        assertEquals("5555 1234", PhoneNumberFormatter.getInstance().format("50255551234", "GT"));
    }

    @Test
    public void aMinimumVersionAboveTheAppsOpensTheForcedUpdate() {
        // A minimum one above the app's version code forces the update: no cancel button, the
        // upgrade text, and the update button opens the store link from the flags.
        AppSession.getInstance().setUserConfig(flagsWithMinimumVersion(new BigDecimal(AppConfig.getVersionCode() + 1)));
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.cancel_Button).getVisibility());
        assertEquals(activity.getString(R.string.to_upgrade_click_here),
                ((TextView) activity.findViewById(R.id.update_app_desc)).getText().toString());
        activity.findViewById(R.id.update_Button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.milalor.tigoshop.gt", store.getDataString());
    }

    @Test
    public void theAppsOwnVersionIsNotExpired() {
        // A minimum equal to the app's own version does not force the update, so only a minimum
        // strictly above it hides cancel.
        AppSession.getInstance().setUserConfig(flagsWithMinimumVersion(new BigDecimal(AppConfig.getVersionCode())));
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_Button).getVisibility());
    }

    @Test
    public void eachCachedValueIsReadUnderTheKeyItIsWrittenWith() {
        CacheManager.setDeepLink("tigo://category/voice");
        CacheManager.setPendingOfferId("offer-7");
        CacheManager.setRecentNumbers(Arrays.asList("50211111111", "50222222222"));

        assertEquals("tigo://category/voice", CacheManager.getDeepLink());
        // A deep link with no product part gives an empty product id.
        assertEquals("", CacheManager.getDeepLinkProductId());
        assertEquals("offer-7", CacheManager.getPendingOfferId());
        assertEquals(Arrays.asList("50211111111", "50222222222"), CacheManager.getRecentNumbers());

        // Clearing the deep link empties only that key and leaves the pending offer in place.
        CacheManager.clearDeepLink();
        assertEquals("", CacheManager.getDeepLink());
        assertEquals("offer-7", CacheManager.getPendingOfferId());
    }

    /**
     * Puts the same minimum in both version fields, together with the store link the update test
     * expects; 604_800_000 ms is seven days.
     */
    private static SystemFlags flagsWithMinimumVersion(BigDecimal minimumVersion) {
        return new SystemFlags("Y", "Y", minimumVersion, minimumVersion, new Date(),
                "market://details?id=com.milalor.tigoshop.gt", 604_800_000L, true, "",
                false, false, false, false, true);
    }
}
