// Stand-in for the MAP sign-in service: the account is the device's first "com.amazon.account".
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class MAPAccountManager {
    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context;
    }

    /** The signed-in account's name, or null when there is none. */
    public String getAccount() {
        final Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.amazon.account");
        return accounts.length == 0 ? null : accounts[0].name;
    }
}
