// Stand-in for the MAP sign-in service: attributes are the account's AccountManager user data.
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class CustomerAttributeStore {
    public enum GetAttributeOptions {}

    private final Context mContext;

    private CustomerAttributeStore(Context context) {
        mContext = context;
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    /** Already complete: the value under "value_key", or an error code when the account has none. */
    public Future<Bundle> getAttribute(String account, String key, Object callback,
            EnumSet<GetAttributeOptions> options) {
        final String value = AccountManager.get(mContext)
                .getUserData(new Account(account, "com.amazon.account"), key);
        final Bundle result = new Bundle();
        if (value == null) {
            result.putInt("error_code_key", 1);
        } else {
            result.putString("value_key", value);
        }
        return CompletableFuture.completedFuture(result);
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle.getString("value_key");
    }
}
