/*
 * Exposes a MarketplaceServiceManager through getSystemService("marketplace") and defers every
 * other name to Application.
 */
package com.amazon.android.marketplace;

import android.app.Application;

/**
 * Answers getSystemService("marketplace") with the {@link MarketplaceServiceManager}.
 */
public class MarketplaceApplication extends Application {
    @Override
    public Object getSystemService(String name) {
        if ("marketplace".equals(name)) {
            // Each lookup builds a new manager; nothing is cached.
            return new MarketplaceServiceManager(this);
        }
        return super.getSystemService(name);
    }
}
