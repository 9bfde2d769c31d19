/*
 * Checks that a boot or PFM-change broadcast starts MarketplaceServiceHandler, and that running it
 * stores the account's PFM in the "marketplace" preferences under "pfm". Unrelated actions must
 * start nothing, and a missing account or PFM must store nothing. Account data is set through
 * AccountManager, which the com.amazon.identity classes read.
 */
package com.amazon.android.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketplaceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AccountManager accounts = AccountManager.get(app);
    /**
     * This is the same account type that MAPAccountManager and CustomerAttributeStore look up.
     */
    private final Account account = new Account("user", "com.amazon.account");

    /** Broadcasts action, runs the service that the receiver started and returns the stored pfm. */
    private String broadcastAndReadPfm(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are queued on the main looper, and idling it delivers them to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MarketplaceServiceHandler.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(MarketplaceServiceHandler.class, started).handleIntent();
        return app.getSharedPreferences("marketplace", Context.MODE_PRIVATE).getString("pfm", null);
    }

    @Test
    public void bootAndPfmChangeStoreAccountPfm() {
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "PFM", "DE");
        assertEquals("DE", broadcastAndReadPfm(Intent.ACTION_BOOT_COMPLETED));
        accounts.setUserData(account, "PFM", "FR");
        // Same account, new value: the second run must overwrite the stored DE.
        assertEquals("FR", broadcastAndReadPfm("com.amazon.dcp.sso.broadcast.CORPFMHasChanged"));
    }

    @Test
    public void otherActionStartsNothing() {
        // Calling onReceive directly means only the receiver's own action check decides the
        // outcome.
        new MarketplaceServiceReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storesNothingWithoutAccountOrPfm() {
        assertNull(broadcastAndReadPfm(Intent.ACTION_BOOT_COMPLETED));
        accounts.addAccountExplicitly(account, null, null);
        // With an account but no PFM, getAttribute returns an error bundle, and still nothing is
        // stored.
        assertNull(broadcastAndReadPfm(Intent.ACTION_BOOT_COMPLETED));
    }
}
