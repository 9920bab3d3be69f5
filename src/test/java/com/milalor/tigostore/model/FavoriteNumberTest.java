/*
 * Writes a FavoriteNumber to a Parcel and reads it back through CREATOR: the number survives and
 * the unset validity end comes back null. It also checks that the app-name string resolves under
 * this app's resources.
 */
package com.milalor.tigostore.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.milalor.tigoshop.gt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteNumberTest {

    @Test
    public void parcelRoundTripKeepsTheNumberUnderTheAppsResources() {
        FavoriteNumber number = new FavoriteNumber();
        number.setFavoriteNumber("50212345678");
        Parcel parcel = Parcel.obtain();
        number.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start after the written data.
        parcel.setDataPosition(0);

        FavoriteNumber copy = FavoriteNumber.CREATOR.createFromParcel(parcel);

        assertEquals("50212345678", copy.getFavoriteNumber());
        assertNull(copy.getValidityEnd());
        // Only passes if the test runs with this app's resources, not those of a library module.
        assertEquals("Tigo Shop", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
