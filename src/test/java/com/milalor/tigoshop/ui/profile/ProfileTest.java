/*
 * Drives the profile screen against the backend's data. Each test opens ProfileActivity, lets
 * await run the main looper until the backend replies fill the RecyclerView, and then reads rows
 * by fixed section positions. The tests cover a favourites deep link, adding a card through
 * AddCardActivity with the result handed back by hand through one ActivityController, deleting a
 * card after a failed first attempt, and logging out. Every test starts with the system flags
 * taken from the backend's data.
 */
package com.milalor.tigoshop.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigo.payment.ui.JuvoEditTextLayout;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.deeplink.model.AppLink;
import com.milalor.tigoshop.ui.deeplink.model.AppLinkType;
import com.milalor.tigoshop.ui.payment.addcard.AddCardActivity;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.ui.activity.favoritenumber.FavoritePlanActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends StoreTestCase {
    /**
     * Adapter positions of the profile list's sections, passed to row and text so they read one
     * section's row.
     */
    private static final int USER_INFO = 0, CARDS = 1, SUBSCRIPTIONS = 2, FAVORITES = 3;

    @Before
    public void cardsOn() {
        // Runs before each test and replaces the session's flags with the backend's own;
        // closeScreens puts the defaults back afterwards.
        useBackendFlags();
    }

    @Test
    public void theCardsShowTheSubscriberAndTheFavouritesLinkOpensThePlan() {
        // The FAVORITES link with "FAV-1" makes the profile start FavoritePlanActivity, which the
        // last assertion checks.
        Intent intent = new Intent().putExtra("APP_LINK_KEY", new AppLink(AppLinkType.FAVORITES, "FAV-1"));
        ProfileActivity profile = open(ProfileActivity.class, intent);
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profile_recycler_view);

        // Both rows stay empty until their replies are run on the main looper, so the reads below
        // only happen once both texts are present.
        await(() -> text(list, FAVORITES).contains("50244443333") && text(list, CARDS).contains("1111"));
        assertTrue(text(list, USER_INFO).contains("55551234"));
        assertTrue(text(list, USER_INFO).contains("25"));
        assertTrue(text(list, SUBSCRIPTIONS).contains("Internet diario"));
        // getNextStartedActivity consumes the start, so a second call here would not see it again.
        assertEquals(FavoritePlanActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardAddedThroughTheFormIsSavedWithTheDeviceAndListed() {
        // Sets a known device id so the test can later find it as the saved card's fingerprint in
        // the backend.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Built here rather than through open, so the test can pause, restart and resume it by
        // hand; for that reason it is also destroyed by hand at the end.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profile_recycler_view);
        await(() -> text(list, CARDS).contains("1111"));
        row(list, CARDS).findViewById(R.id.card_management_add).performClick();
        // The add button starts AddCardActivity for a result; the same intent is later passed back
        // with the result.
        Intent addIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Puts the profile in the background, as it is while the add-card form is in front.
        controller.pause().stop();

        AddCardActivity addCard = open(AddCardActivity.class, addIntent);
        ViewGroup details = (ViewGroup) addCard.findViewById(R.id.payment_card_detail_edit_view);
        // The detail view's first child takes a name and its fifth child an e-mail; the positions
        // follow that view's layout.
        field(details.getChildAt(0).findViewById(R.id.info_edit_layout)).setEditTextValue("Ana López");
        field(addCard.findViewById(R.id.card_number_layout)).setEditTextValue("4242424242424242");
        ((Spinner) addCard.findViewById(R.id.expiration_year)).setSelection(2);
        // A two-digit CVV must be refused: the form stays open and the CVV layout shows its error
        // view.
        field(addCard.findViewById(R.id.card_cvv_layout)).setEditTextValue("12");
        field(details.getChildAt(4).findViewById(R.id.info_edit_layout)).setEditTextValue("ana@example.com");
        addCard.findViewById(R.id.confirm).performClick();
        assertFalse(addCard.isFinishing());
        assertEquals(View.VISIBLE, addCard.findViewById(R.id.card_cvv_layout).findViewById(R.id.payment_edittext_error_view).getVisibility());

        // With three digits the form is accepted and finishes on its own.
        field(addCard.findViewById(R.id.card_cvv_layout)).setEditTextValue("123");
        addCard.findViewById(R.id.confirm).performClick();
        await(addCard::isFinishing);

        // Android delivers the result after restart and before resume, so the calls follow that
        // order.
        controller.restart();
        shadowOf(profile).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(addCard).getResultIntent());
        controller.resume();
        // "4242" is the end of the number typed into the form.
        await(() -> text(list, CARDS).contains("4242"));
        // Index 1 is the card added after the existing one, and its fingerprint must match the
        // device id set at the start.
        assertTrue(backend.subscriber(MSISDN).getAsJsonArray("cards").get(1).getAsJsonObject().get("fingerprint").getAsString().equals("device-1"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFavouritePlanWithoutNumbersIsShown() {
        // Signs in as a second subscriber from the backend's data, whose favourites row must still
        // show its heading.
        AppSession.getInstance().setPhoneNumber("50255559876");
        AppSession.getInstance().setAccessToken("tk-5559876");
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profile_recycler_view);

        await(() -> text(list, FAVORITES).contains("Números favoritos"));
    }

    @Test
    public void aCardIsDeletedAfterConfirmingAndAFailedDeleteShowsAnErrorUntilOneSucceeds() {
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profile_recycler_view);
        View error = profile.findViewById(R.id.error_notification_layout);
        await(() -> text(list, CARDS).contains("1111"));
        // Removes the only card from the backend first, so the app's delete of it fails. After the
        // card is put back, the second delete succeeds and the count ends at 1 - 1 + 1 - 1 = 0.
        JsonElement card = backend.subscriber(MSISDN).getAsJsonArray("cards").remove(0);

        deleteFirstCard(list);
        await(error::isShown);
        backend.subscriber(MSISDN).getAsJsonArray("cards").add(card);
        deleteFirstCard(list);

        await(() -> text(list, CARDS).contains("No tienes tarjetas"));
        assertEquals(0, backend.subscriber(MSISDN).getAsJsonArray("cards").size());
        assertFalse(error.isShown());
    }

    /**
     * Taps delete on the cards row, then confirms in the dialog that this tap shows.
     */
    private static void deleteFirstCard(RecyclerView list) {
        row(list, CARDS).findViewById(R.id.saved_card_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutGoesBackToTheSplash() {
        // Logout asks for confirmation first; only the positive button finishes the screen and
        // starts the splash.
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        profile.findViewById(R.id.profile_logout_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(profile::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fails with ClassCastException if the view is not a JuvoEditTextLayout.
     */
    private static JuvoEditTextLayout field(View view) {
        return (JuvoEditTextLayout) view;
    }
}
