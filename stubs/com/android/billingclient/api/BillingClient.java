// Stand-in for Google Play Billing's BillingClient: there is no store here. It connects, lists
// four products with prices, owns nothing, and every billing flow ends unpaid unless a test has
// called payNextFlow().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    private static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("mscoins200", "€0.99");
        PRICES.put("mscoins600", "€1.99");
        PRICES.put("mspremium", "€4.99");
        PRICES.put("msremoveads", "€2.49");
    }

    /** Products of the billing flows the app launched, and the purchase tokens it acknowledged or consumed. */
    public static final List<String> launchedProducts = new ArrayList<>();
    public static final List<String> acknowledgedTokens = new ArrayList<>();
    public static final List<String> consumedTokens = new ArrayList<>();

    private static boolean nextFlowPaid;
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only a test calls this: the next billing flow ends with the product bought. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK here and never calls onBillingServiceDisconnected, whereas the real client
     * can fail to connect or lose its connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (PRICES.containsKey(product.productId)) {
                found.add(new ProductDetails(product.productId, PRICES.get(product.productId)));
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(0), found));
    }

    /**
     * Always returns no purchases, unlike the real client, which returns the user's owned
     * purchases.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>()));
    }

    /**
     * Ends at once without a purchase screen, whereas the real client shows Google Play's purchase
     * UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        launchedProducts.add(productId);
        if (nextFlowPaid) {
            nextFlowPaid = false;
            Purchase purchase = new Purchase(productId, "token" + (++purchaseCount));
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase)));
        } else {
            // 1 is USER_CANCELED: the flow ended without a payment.
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(1), null));
        }
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        acknowledgedTokens.add(params.purchaseToken);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(0)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        consumedTokens.add(params.purchaseToken);
        mainHandler.post(() -> responseListener.onConsumeResponse(new BillingResult(0), params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas the real method enables pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
