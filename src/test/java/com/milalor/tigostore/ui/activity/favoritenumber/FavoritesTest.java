/*
 * Robolectric tests of the favourite-number plan and the invite screen, run against an in-process
 * contacts provider that is registered before each test. The plan starts the contact picker for a
 * result. The test opens the picker itself, taps a contact, and hands the picker's result back to
 * the plan with receiveResult. Each change is checked twice: in the rows on screen and in the fake
 * backend's subscriber record. The Contacts provider answers every query from a fixed four-person
 * table and filters only when selection arguments are given.
 */
package com.milalor.tigostore.ui.activity.favoritenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.ui.activity.invite.InviteFriendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FavoritesTest extends StoreTestCase {

    @Before
    public void deviceContacts() {
        // Registers Contacts under the ContactsContract authority, so the app's contact queries
        // reach the fixed table below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void aNumberPickedFromTheContactsIsAddedAndCanBeRemoved() {
        FavoritePlanActivity plan = open(FavoritePlanActivity.class, new Intent());
        LinearLayout numbers = (LinearLayout) plan.findViewById(R.id.favorite_numbers_linearLayout);
        // Waits until the plan shows its single existing favourite with its contact name.
        await(() -> numbers.getChildCount() == 1 && nameOf(numbers, 0).equals("Mamá"));

        plan.findViewById(R.id.add_favorite_number_button).performClick();
        // Robolectric records the start-for-result without running it, so the picker's intent is
        // taken from the plan's shadow and opened here.
        Intent pickerIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        ConfigFavoriteNumberActivity picker = open(ConfigFavoriteNumberActivity.class, pickerIntent);
        RecyclerView contacts = (RecyclerView) picker.findViewById(R.id.contact_list);
        // Four rows, one for each entry in PEOPLE.
        await(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 4);
        tapRow(contacts, 2);
        // Tapping a contact must finish the picker. The plan sees the choice only when
        // receiveResult hands it the picker's result intent.
        assertTrue(picker.isFinishing());
        shadowOf(plan).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        await(() -> numbers.getChildCount() == 2);
        // The backend stores the number as "502" plus the digits without spaces, so the contact
        // "5512 3456" becomes 50255123456.
        assertTrue(backend.subscriber(MSISDN).toString().contains("50255123456"));
        plan.findViewById(R.id.add_favorite_number_button).performClick();
        ConfigFavoriteNumberActivity again = open(ConfigFavoriteNumberActivity.class,
                shadowOf(plan).getNextStartedActivityForResult().intent);
        TextView recent = (TextView) ((LinearLayout) again.findViewById(R.id.last_configured_layout)).getChildAt(1);
        // On reopening, the picker lists the number just added as recently configured, with a
        // star.
        assertEquals("★ 50255123456", recent.getText().toString());
        recent.performClick();
        // Tapping the recent entry leaves the picker open, unlike tapping a contact row.
        assertFalse(again.isFinishing());

        // Removing the second row must drop the favourite both from the screen and from the
        // backend record.
        numbers.getChildAt(1).findViewById(R.id.favorite_number_remove_button).performClick();
        await(() -> numbers.getChildCount() == 1);
        assertFalse(backend.subscriber(MSISDN).toString().contains("50255123456"));
    }

    @Test
    public void cancellingThePlanEndsItsSubscription() {
        FavoritePlanActivity plan = open(FavoritePlanActivity.class, new Intent());
        View cancel = plan.findViewById(R.id.cancel_plan_button);
        // The button is only shown once the plan has loaded, so the test waits for that before
        // clicking.
        await(cancel::isShown);
        cancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> dialogMessage().startsWith("Cancelaste"));

        // Only the subscriptions array is checked, so FAV-1 appearing elsewhere in the record
        // doesn't matter.
        assertFalse(backend.subscriber(MSISDN).getAsJsonArray("subscriptions").toString().contains("FAV-1"));
    }

    @Test
    public void theEligibleContactsAreInvited() {
        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                InviteFriendsActivity.newIntent(RuntimeEnvironment.getApplication(), "CAMP-INVITE"));
        RecyclerView contacts = (RecyclerView) invite.findViewById(R.id.contacts_listview);
        await(() -> contacts.getAdapter().getItemCount() == 2);
        // The rows are laid out so their view holders exist before the first checkbox is ticked.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 480, 2000);
        ((CheckBox) contacts.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        // Ticking one box updates the counter at once, before anything is sent.
        assertEquals("1 seleccionados", ((TextView) invite.findViewById(R.id.num_selected_textView)).getText().toString());
        invite.findViewById(R.id.send_message_button).performClick();

        // The null check comes first because no dialog may exist yet while the invitations are
        // being sent.
        await(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().startsWith("Enviamos"));
        assertEquals("Enviamos 1 invitaciones.", dialogMessage());
        // Exactly one contact is recorded as invited, matching the single ticked box.
        assertTrue(backend.subscriber(MSISDN).getAsJsonArray("invited").size() == 1);
    }

    private static String nameOf(LinearLayout numbers, int row) {
        return ((TextView) numbers.getChildAt(row).findViewById(R.id.favorite_number_contact_name)).getText().toString();
    }

    /**
     * The device's contacts: whatever the query, it answers the contacts with the columns asked
     * for.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry holds the lookup key, the display name and the phone number as shown, with a
         * space.
         */
        private static final String[][] PEOPLE = {
            {"1", "Mamá", "4444 3333"}, {"2", "Pedro", "5512 3456"}, {"3", "Oficina", "2233 4455"}, {"4", "Tomás", "5555 9876"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                // With selection arguments, only the person whose "502" plus space-free number
                // equals args[0] is kept. For example, "50255123456" matches "5512 3456". The
                // selection text itself is ignored, and without arguments all four people are
                // returned.
                if (args != null && !("502" + person[2].replace(" ", "")).equals(args[0])) {
                    continue;
                }
                // Each row follows the order of the projection, and any column other than number,
                // display name or lookup key is null. A null projection fails here, since its
                // length sizes each row.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[2]
                            : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? person[1]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY) ? person[0] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as ready. The other overrides do nothing: getType and insert
            // return null, and delete and update touch 0 rows.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
