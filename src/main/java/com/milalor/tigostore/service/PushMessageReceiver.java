package com.milalor.tigostore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.util.PushMessageStorage;

/**
 * Keeps an arriving push's campaign and deep-link fields, which the home acts on when it opens.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageStorage.savePushMessage(context, new PushMessage(intent.getStringExtra("campaignName"),
                intent.getStringExtra("deepLinkFlag"), intent.getStringExtra("deepLinkPage"),
                intent.getStringExtra("deepLinkProduct"), intent.getStringExtra("deepLinkProductCategory")).serialize());
    }
}
