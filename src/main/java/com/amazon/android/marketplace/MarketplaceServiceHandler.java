package com.amazon.android.marketplace;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.EnumSet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Service that queries MAP for the pfm (Preferred Marketplace) value and writes
 * it to the marketplace service.
 *
 * The service should be started by {@link MarketplaceServiceReceiver} on system
 * startup or on a message from MAP that the pfm value has changed.
 *
 */
public class MarketplaceServiceHandler extends IntentService {

    public MarketplaceServiceHandler() {
        super("MarketplaceServiceHandler");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so the blocking MAP query
     * below does not hold up the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        Context context = getApplicationContext();
        final String pfm = getPfmFromMAP(context);

        // Without a PFM value writePfm is skipped entirely, so null is never passed on.
        if (null == pfm) {
            Log.w("MarketplaceServiceHandler", "could not retrieve PFM from MAP");
        } else {
            final MarketplaceServiceManager mpMgr = (MarketplaceServiceManager) context
                    .getSystemService("marketplace");
            mpMgr.writePfm(pfm);
        }
    }

    /**
     * Query the MAP Account manager to get the Preferred Marketplace (pfm) value.
     *
     * @return a String with the PFM value or null if not found
     */
    private String getPfmFromMAP(Context ctx) {
        String pfm = null;

        try {
            final MAPAccountManager mapMgr = new MAPAccountManager(ctx);
            final String currentAccount = mapMgr.getAccount();
            if (currentAccount == null) {
                Log.w("MarketplaceServiceHandler", "could not getAccount using MAPAccountManager");
            } else {
                final CustomerAttributeStore casObject = CustomerAttributeStore
                        .getInstance(ctx);
                final Future<Bundle> pfmFuture = casObject
                        .getAttribute(currentAccount, "PFM", null,
                                EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class));
                // Waits at most 5000 ms; a timeout throws and is handled by the catch below, which
                // yields null.
                final Bundle pfmBundle = pfmFuture.get(5000, TimeUnit.MILLISECONDS);

                // A failed lookup carries error_code_key, so this is checked before the value is
                // read.
                if (pfmBundle.containsKey("error_code_key")) {
                    Log.e("MarketplaceServiceHandler", "error getting PFM from MAP, error code: "
                            + pfmBundle.getInt("error_code_key"));
                } else {
                    pfm = CustomerAttributeStore.getValueOrAttributeDefault(pfmBundle);
                }
            }
        } catch (Exception e) {
            // Any failure, including a timeout or interruption, is logged and reported to the
            // caller as null.
            Log.e("MarketplaceServiceHandler", "exception when trying to get PFM from MAP", e);
            pfm = null;
        }

        return pfm;
    }
}
