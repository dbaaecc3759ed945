/*
 * Robolectric tests for the game's Pay call through SDK_NewFengQu, covering both the web pay page
 * and direct Google Play purchases. start picks the server's store type, runs DoInit and logs in,
 * and then pay sends the PAY template with a product id. The assertions use the server's recorded
 * requests and the StandIn records of store, consume and purchase-log calls. StandIn.paid decides
 * whether a store purchase goes through, and run.server.errnoFor makes the verify endpoint fail.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The game's Pay through SDK_NewFengQu, the dalvibex SDK's PayImpl, the web pay page and the store. */
@RunWith(RobolectricTestRunner.class)
public class NewFengQuPayTest {

    /**
     * Pay arguments with %s as the product id. ActorID travels to the server as role_info.role_id,
     * and Amount is the value later logged as the purchase.
     */
    private static final String PAY = "{\"CustomParam\":\"cp\",\"Amount\":\"0.99\",\"productid\":\"%s\","
            + "\"ItemName\":\"Gem\",\"Count\":\"60\",\"balance\":\"5\",\"partyName\":\"guild\",\"ActorID\":\"r1\","
            + "\"ActorLevel\":\"2\",\"ActorName\":\"Hero\",\"ActorVip\":\"1\",\"SID\":\"s1\",\"ServerName\":\"S1\","
            + "\"RoleCreateTime\":\"1700000000\"}";
    private static final String VERIFY = "/v4/pay/verify/google";

    private GameRun run;

    @Before
    public void clean() {
        // RequirePremission is static, so it is cleared before each test.
        com.newfqsdk.NewFQSDK.RequirePremission = null;
    }

    private void start(int storeType) throws Exception {
        // The store type is set only while GameRun.start runs and is cleared in finally. Type 0
        // leads to the web pay page and type 1 goes straight to the store.
        System.setProperty("server.storeType", String.valueOf(storeType));
        try {
            run = GameRun.start(NewFengQuTest.CONFIG);
        } finally {
            System.clearProperty("server.storeType");
        }
        run.exec("DoInit", "{}");
        NewFengQuTest.login(run);
    }

    private void pay(String productId) throws Exception {
        run.exec("Pay", String.format(PAY, productId));
    }

    @Test
    public void webPayPageCancelsOnBackPaysInGooglePlayOrReportsItsSuccess() throws Exception {
        start(0);
        pay("gem_60");
        JSONObject order = new JSONObject(run.server.requests("/v4/pay/init").get(0).body);
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals("r1", new JSONObject(order.getString("role_info")).getString("role_id"));
        assertEquals("WebActivity", run.top().getClass().getSimpleName());
        run.back();
        // Backing out of the pay page answers the game with Error, false and "cancel".
        run.assertAnswer("Error", false, "cancel");

        pay("gem_330");
        run.page("googlePay", "{\"productId\":\"gem_330\",\"orderId\":\"order-7\"}");
        assertEquals("order-7", StandIn.last("StoreClient.buy")[2]);
        // The page's googlePay hands its orderId to the store; with StandIn.paid unset, the store
        // reports the user-cancel answer.
        run.assertAnswer("Error", false, "1，user canceled");

        pay("gem_700");
        run.page("paySuccess", "{\"amount\":\"9.99\",\"orderId\":\"order-8\",\"currencyCode\":\"USD\"}");
        run.answer("Pay", true);
        assertEquals("USD", StandIn.last("EventLogger.logPurchase")[1]);
        // closePayWindow closes exactly one activity, the pay page.
        int open = run.activities.size();
        run.page("closePayWindow", "");
        assertEquals(open - 1, run.activities.size());
    }

    @Test
    public void googlePlayIsCancelledUnlessPaidThenVerifiedConsumedAndCounted() throws Exception {
        start(1);
        pay("gem_60");
        Object[] buy = StandIn.last("StoreClient.buy");
        assertEquals("gem_60", buy[1]);
        // Store type 1 skips the page and buys with an order id of the form "order-…".
        assertTrue(((String) buy[2]).startsWith("order-"));
        run.assertAnswer("Error", false, "1，user canceled");
        // A cancelled purchase sends no verify request.
        assertTrue(run.server.requests(VERIFY).isEmpty());

        StandIn.paid = true;
        pay("gem_330");
        run.answer("Pay", true);
        // The verify body is a JSON array; its first entry carries the store order id and the
        // purchase token that is then consumed.
        JSONObject verified = new JSONArray(run.server.requests(VERIFY).get(0).body).getJSONObject(0);
        assertEquals(StandIn.last("StoreClient.buy")[2], verified.getString("orderId"));
        assertEquals(verified.getString("purchaseToken"), StandIn.last("StoreClient.consume")[0]);
        assertEquals("0.99", String.valueOf(StandIn.last("EventLogger.logPurchase")[0]));
    }

    @Test
    public void refusedVerifyIsLoggedAndSettledByTheTimerWhileLoggedIn() throws Exception {
        start(1);
        StandIn.paid = true;
        // Verify answers with errno 0, so the purchase is refused; it is logged to sdklog with its
        // purchaseToken and not consumed.
        run.server.errnoFor.put(VERIFY, 0);
        pay("gem_60");
        run.assertAnswer("Error", false, "服务器校验失败：server error：server error");
        assertTrue(new JSONObject(run.server.requests("/v4/game/sdklog").get(0).body).getString("content")
                .contains("purchaseToken"));
        assertEquals(0, StandIn.count("StoreClient.consume"));

        run.server.errnoFor.clear();
        run.exec("Logout", "{}");
        // Real time is allowed to pass so the retry timer can fire, and settle then runs what it
        // posted.
        Thread.sleep(5500);
        run.settle();
        // While logged out, the count stays at the one refused verify, so no retry has been sent.
        assertEquals(1, run.server.requests(VERIFY).size());

        NewFengQuTest.login(run);
        Thread.sleep(5500);
        run.settle();
        // After a new login the retry is sent, succeeds and consumes the purchase once.
        assertEquals(2, run.server.requests(VERIFY).size());
        assertEquals(1, StandIn.count("StoreClient.consume"));
    }
}
