/*
 * Runs product queries and purchases through MainActivity the way the game would. It logs in as a
 * guest first, then reads the SDK's answers from the Unity messages and the requests recorded by
 * the local backend. Each request carries its own msgId so that awaitJson can pick out the
 * matching answer.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends SDKTestSupport {
    /**
     * Builds a channel "1" pay request for gem_60. The callback URL uses the local server's port
     * 18080, and msgId is echoed so that awaitJson can match the answer.
     */
    private String pay(String token, int msgId) {
        return "{\"chanle\":\"1\",\"token\":\"" + token + "\",\"product_id\":\"gem_60\",\"role_id\":\"r1\","
                + "\"server_id\":\"s1\",\"extension\":\"ext-1\",\"callback_url\":\"http://127.0.0.1:18080/cb\","
                + "\"msgId\":" + msgId + "}";
    }

    @Test
    public void productsComeFromBackendAndPlayAndOthersRefuse() throws Exception {
        String token = login().getString("token");
        activity.RequestProductsInfo("{\"chanle\":\"1\",\"token\":\"" + token + "\",\"msgId\":12}");
        // Only channel "1" is expected to list products. Its first entry links the game id gem_60
        // to a store sku and a price.
        JSONArray products = awaitJson("onGetProductSucc", 12).getJSONArray("product");
        assertEquals(3, products.length());
        JSONObject gem = products.getJSONObject(0);
        assertEquals("gem_60", gem.getString("app_product_id"));
        assertEquals("com.talvilin.gem60", gem.getString("sku"));
        assertEquals("$0.99", gem.getString("price"));
        // The other channels are each expected to fail with their own code: 2004 for channel "0"
        // and 4002 for channel "2".
        activity.RequestProductsInfo("{\"chanle\":\"0\",\"msgId\":13}");
        assertEquals(2004, awaitJson("onGetProductFail", 13).getInt("code"));
        activity.RequestProductsInfo("{\"chanle\":\"2\",\"msgId\":14}");
        assertEquals(4002, awaitJson("onGetProductFail", 14).getInt("code"));
    }

    @Test
    public void unpaidPurchaseFailsAndGuestAndFacebookRefuse() throws Exception {
        // The store cancels by default, so the order is still created on the backend but the
        // purchase fails with code 1 and ORD000001 stays unpaid.
        activity.RequestPay(pay(login().getString("token"), 13));
        assertEquals(1, awaitJson("onPayFail", 13).getInt("code"));
        assertEquals("gem_60", server.received("/api/recharge/create").get(0).get("product_id"));
        assertFalse(server.isOrderPaid("ORD000001"));
        activity.RequestPay("{\"chanle\":\"0\",\"msgId\":14}");
        assertEquals(2003, awaitJson("onPayFail", 14).getInt("code"));
        activity.RequestPay("{\"chanle\":\"2\",\"msgId\":15}");
        JSONObject refused = awaitJson("onPayFail", 15);
        assertEquals(1, refused.getInt("err"));
        assertEquals(4001, refused.getInt("code"));
        // An unknown channel still gets an error answer rather than none.
        activity.RequestPay("{\"chanle\":\"x\",\"msgId\":16}");
        assertEquals(1, awaitJson("onPayFail", 16).getInt("err"));
    }

    @Test
    public void paidPurchaseIsNotifiedAndTheOrderPaid() throws Exception {
        // The flag is static and would outlive this test, hence the finally. The store reads it
        // when the flow starts, so resetting it after onPaySucc has arrived leaves this purchase
        // paid.
        BillingClient.setTestPurchasesPaid(true);
        try {
            activity.RequestPay(pay(login().getString("token"), 13));
            assertEquals(0, awaitJson("onPaySucc", 13).getInt("err"));
        } finally {
            BillingClient.setTestPurchasesPaid(false);
        }
        assertTrue(server.isOrderPaid("ORD000001"));
        assertTrue(sent("onPayFail").isEmpty());
    }
}
