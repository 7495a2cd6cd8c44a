// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * A local store: products come from stubs/catalogue.json, and the store's answer to a purchase is
 * "cancelled" unless a test has called setTestPurchasesPaid(true).
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final String CATALOGUE = "stubs/catalogue.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile boolean testPurchasesPaid;

    private final Context context;
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: whether the store pays the purchases it is asked for (default false). */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here, whereas in Play Billing build() throws unless pending purchases are
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the calling thread, while the library binds to the Play Store
        // service and answers asynchronously.
        Log.i(TAG, "connected");
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        try {
            // Answers synchronously from the catalogue file, matching each sku against
            // pay_product_id, instead of querying Google Play.
            JSONArray products = readCatalogue();
            for (String sku : new LinkedHashSet<>(params.getSkus())) {
                JSONObject p = findProduct(products, sku);
                if (p != null && SkuType.INAPP.equals(params.getType())) {
                    found.add(new SkuDetails(sku, p.optString("price"), p.optString("description"),
                            p.optString("icon_url")));
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read " + CATALOGUE + ": " + e);
            responseListener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.ERROR, "catalogue unreadable: " + e), new ArrayList<>());
            return;
        }
        Log.i(TAG, "sku query " + params.getSkus() + " found " + found.size());
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /** Opens the store screen; its answer reaches the purchases listener later on the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        final String accountId = params.getObfuscatedAccountId();
        final boolean paid = testPurchasesPaid;
        Log.i(TAG, "billing flow for " + sku + (paid ? " (will pay)" : " (will cancel)"));
        // No purchase screen is shown: the answer is fixed by the test flag read at launch, and it
        // is a cancel unless the flag is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
                    return;
                }
                Purchase purchase;
                try {
                    purchase = makePurchase(sku, accountId);
                } catch (JSONException e) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
                    return;
                }
                Log.i(TAG, "purchased " + purchase);
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Consume and acknowledge answer OK at once, without contacting the store.
        Log.i(TAG, "consumed " + params.getPurchaseToken());
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        Log.i(TAG, "acknowledged " + params.getPurchaseToken());
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    private Purchase makePurchase(String sku, String accountId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
        json.put("packageName", context.getPackageName());
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
        json.put("obfuscatedAccountId", accountId);
        String text = json.toString();
        // The signature is a Base64 SHA-256 of the JSON, not an RSA signature made with the app's
        // Play key as in the library, so checking it against that key fails.
        return new Purchase(text, sign(text));
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String sign(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray readCatalogue() throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("products");
    }

    private static JSONObject findProduct(JSONArray products, String sku) throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (sku.equals(p.optString("pay_product_id"))) {
                return p;
            }
        }
        return null;
    }
}
