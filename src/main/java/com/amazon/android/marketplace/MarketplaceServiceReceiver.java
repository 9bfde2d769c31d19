package com.amazon.android.marketplace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Intent Receiver for informing the Marketplace system service of getting
 * notified of the device boot or a change in preferred marketplace (pfm)
 * value.
 *
 * The onReceive call will begin the {@link MarketplaceServiceHandler} which
 * makes a blocking query to MAP and writes the pfm value to the
 * Marketplace System Service.
 */
public class MarketplaceServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String intentAction = intent.getAction();

        // Only the PFM-change broadcast and boot completion start the handler; any other action is
        // ignored.
        if ("com.amazon.dcp.sso.broadcast.CORPFMHasChanged".equals(intentAction)
                || Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
            try {
                // The MAP query can block for up to five seconds, so it runs in the service rather
                // than here. A failed start is only logged and not retried.
                ctx.startService(new Intent(ctx, MarketplaceServiceHandler.class));
            } catch (Exception e) {
                Log.e("MarketplaceServiceReceiver", "exception when trying startService MarketplaceServiceHandler", e);
            }
        }
    }
}
