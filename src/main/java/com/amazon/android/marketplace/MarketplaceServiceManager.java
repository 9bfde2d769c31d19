package com.amazon.android.marketplace;

import android.content.Context;

/**
 * Marketplace service, handed out by {@link MarketplaceApplication} under "marketplace".
 * Keeps the pfm value in the SharedPreferences "marketplace" under "pfm".
 */
public class MarketplaceServiceManager {
    private final Context mContext;

    public MarketplaceServiceManager(Context context) {
        mContext = context;
    }

    public void writePfm(String pfm) {
        mContext.getSharedPreferences("marketplace", Context.MODE_PRIVATE).edit()
                .putString("pfm", pfm).apply();
    }
}
