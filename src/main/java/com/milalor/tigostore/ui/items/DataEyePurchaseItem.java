/*
 * Builds a row for a held app pass. The offer's name is looked up through DataEyeService, and the
 * expiry and the data left are read from the purchase record.
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.service.DataEyeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An app pass the subscriber holds: its offer, when it ends and the data left.
 */
public class DataEyePurchaseItem extends RowItem {
    private final DataEyeAPI.PurchaseInfo purchase;

    public DataEyePurchaseItem(DataEyeAPI.PurchaseInfo purchase) {
        this.purchase = purchase;
    }

    @Override
    CharSequence getTitle(Context context) {
        // The shared DataEyeService is asked for the offer with this id. When it does not know the
        // offer, the raw offerId is shown as the title.
        DataEyeAPI.OfferInfo offer = DataEyeService.getInstance().getOffer(purchase.offerId);
        return offer == null ? purchase.offerId : offer.name;
    }

    @Override
    CharSequence getDetail(Context context) {
        // expiryTime is read as milliseconds since the epoch and is shown with the hour and
        // minute.
        return context.getString(R.string.expires_on,
                new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(purchase.expiryTime)));
    }

    @Override
    CharSequence getValue(Context context) {
        // Data left is the limit minus the amount used, in units of DataEyeAPI.MB. A limit of 3 MB
        // with 1 MB used passes 2 to the dataeye_data_left text.
        return context.getString(R.string.dataeye_data_left, (purchase.dataLimit - purchase.dataUsed) / DataEyeAPI.MB);
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
