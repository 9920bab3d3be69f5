/*
 * Reads the phone-number rows of the Android contacts provider into JuvoContact values and sorts
 * them by display text. JuvoContact also represents two entries that are not address-book rows,
 * each marked by a special key: a write-in contact that carries only a typed number, and a reset
 * contact with no data. name(), getDisplayInfo() and the is… checks branch on these keys, and
 * buildContactModel converts any contact to the core ContactItem.
 */
package com.milalor.tigostore.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.milalor.juvomobilecore.model.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JuvoContacts {

    /**
     * One shared reset-marker contact whose name, number and thumbnail are all null.
     */
    public final static JuvoContact RX_RESET_CONTACT = JuvoContact.newRxResetContact();

    /**
     * Delegates to JuvoContact.compareTo, so sorting follows getDisplayInfo text in case-sensitive
     * String order.
     */
    public static final Comparator<JuvoContact> NAME_COMPARATOR = new Comparator<JuvoContact>() {
        @Override
        public int compare(JuvoContact o1, JuvoContact o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * The device's contacts with a phone number, one per number, sorted by name.
     */
    public static List<JuvoContact> readPhoneContacts(Context context) {
        List<JuvoContact> contacts = new ArrayList<>();
        // The projection order fixes the column indexes used below: 0 is the lookup key, 1 the
        // name, 2 the thumbnail, 3 the number.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows with a null or empty number are skipped. A contact with two numbers yields
                // two entries that share the same key.
                if (!TextUtils.isEmpty(cursor.getString(3))) {
                    contacts.add(new JuvoContact(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3)));
                }
            }
            cursor.close();
        }
        Collections.sort(contacts, NAME_COMPARATOR);
        return contacts;
    }

    /**
     * An immutable contact entry. label is set only through the five-argument constructor and is
     * null otherwise.
     */
    public static class JuvoContact implements Comparable<JuvoContact> {

        // marker keys for contacts that are not real address book entries
        private static final String WRITE_IN_KEY = "WRITE_IN_KEY";
        private static final String RX_RESET_KEY = "RX_RESET_KEY";

        private final String key;
        private final String name;
        private final String thumbUri;
        private final String label;
        private final String number;

        public JuvoContact(String key, String name, String thumbUri, String number) {
            this(key, name, thumbUri, number, null);
        }

        public JuvoContact(String key, String name, String thumbUri, String number, String label) {
            this.key = key;
            this.name = name;
            this.thumbUri = thumbUri;
            this.number = number;
            this.label = label;
        }

        public static JuvoContact newWriteInContact(String number) {
            // The stored name is fixed text that name() hides; only nameWithWriteInHack returns
            // it.
            return new JuvoContact(WRITE_IN_KEY, "Enviar a", null, number);
        }

        public static JuvoContact newRxResetContact() {
            return new JuvoContact(RX_RESET_KEY, null, null, null);
        }

        public String thumbUri() {
            return thumbUri;
        }

        /**
         * Unlike name(), returns the stored name even for a write-in contact.
         */
        public String nameWithWriteInHack() {
            return name;
        }

        public String name() {
            // Returns null for a write-in contact so its fixed text is not taken as a real name;
            // hasName follows this.
            return WRITE_IN_KEY.equals(key) ? null : name;
        }

        public String label() {
            return label;
        }

        public String number() {
            return number;
        }

        /**
         * Appends the label in parentheses only when it is non-empty. For example, number "555"
         * with label "Work" gives "555 (Work)".
         */
        public String getNumberWithLabel() {
            final StringBuilder numberWithLabelBuilder = new StringBuilder(number);
            if (hasLabel()) {
                numberWithLabelBuilder.append(" ").append("(").append(label).append(")");
            }
            return numberWithLabelBuilder.toString();
        }

        public boolean hasName() {
            return !TextUtils.isEmpty(name());
        }

        public boolean hasNumber() {
            return !TextUtils.isEmpty(number);
        }

        public boolean hasLabel() {
            return !TextUtils.isEmpty(label);
        }

        public boolean hasThumbUri() {
            return !TextUtils.isEmpty(thumbUri);
        }

        /**
         * A write-in contact always shows its number. Other contacts show their name if it is
         * non-empty, else their number.
         */
        public String getDisplayInfo() {
            return WRITE_IN_KEY.equals(key) ? number : hasName() ? name : number;
        }

        public boolean isWriteInContact() {
            return WRITE_IN_KEY.equals(key);
        }

        public boolean isRxResetContact() {
            return RX_RESET_KEY.equals(key);
        }

        /**
         * Goes through name(), so a write-in contact's model has a null name.
         */
        public ContactItem buildContactModel() {
            return new ContactItem(key, number(), name(), thumbUri());
        }

        @Override
        public int compareTo(JuvoContact contact) {
            return getDisplayInfo().compareTo(contact.getDisplayInfo());
        }
    }

}
