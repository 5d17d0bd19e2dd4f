// Stand-in for Google Play Billing's Purchase: one bought product with its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** 1 is PURCHASED. */
    public int getPurchaseState() {
        // Fixed here, whereas the real library can also report PENDING.
        return 1;
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledgedTokens.contains(purchaseToken);
    }
}
