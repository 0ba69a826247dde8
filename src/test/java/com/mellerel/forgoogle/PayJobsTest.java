/*
 * Exercises the Google pay plug-in through MelleRelPlatformManager after a full MainActivity
 * start: paying, delivering and consuming owned purchases, out-of-app orders, product queries,
 * store review, logout and exit. Results are read only from the messages UnityPlayer recorded for
 * the "MelleRel" object, chosen by method name and parsed as JSON. BillingClient's static controls
 * (reset, setNextPurchase, setAvailable, addOwnedPurchase) choose what the store answers, and the
 * server's getDeliveries and setDeliveryOpen show and steer what reaches the server. Most tests
 * call enterGame before paying so account, server and role ids are known. awaitResult always
 * returns the first matching message, so tests clear the messages between calls of the same name.
 */
package com.mellerel.forgoogle;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.google.android.play.core.review.ReviewManager;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The Google pay plug-in's jobs from MainActivity's start, as the game calls them through the
 * platform manager, with the results read from the messages sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private StandInServer server;
    private ActivityController<MainActivity> game;

    @Before
    public void start() throws Exception {
        // Cleared before the game starts, since BillingClient's static state outlives a test
        // method.
        BillingClient.reset();
        server = startServer();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the game's start-up 300 ms of idle time before any test calls the platform.
        SdkTestSupport.idleFor(300);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static MelleRelPlatformManager platform() {
        return MelleRelPlatformManager.getInstance();
    }

    private static void enterGame() {
        // The third id, "role1", is the one later found as role_id in a delivery.
        platform().enterGame(new GameParams("account1", "server1", "role1"));
    }

    /**
     * Every message is an array of object, method and JSON text; the list is rebuilt on each call,
     * so after clearMessages only newer messages count.
     */
    private static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> results = new ArrayList<JSONObject>();
        for (String[] message : UnityPlayer.getMessages()) {
            if ("MelleRel".equals(message[0]) && method.equals(message[1])) {
                results.add(new JSONObject(message[2]));
            }
        }
        return results;
    }

    /**
     * The first result of that name, once it has come.
     */
    private static JSONObject awaitResult(String method) throws Exception {
        // Waits until at least one message of that name exists and returns the earliest, so
        // repeated calls give the same message until the list is cleared.
        await(() -> !sent(method).isEmpty());
        return sent(method).get(0);
    }

    /**
     * The game pays for a product; the order request waits a second for the product's details.
     */
    private static void pay(String productId, String customData) {
        // Only productId and customData vary between tests; the 0.99 price comes back as amount
        // "0.99" in a successful result.
        platform().pay(0.99f, productId, "Gems", "A pouch of gems", "1", "gem", "Gems", customData, 1);
        // Advancing the main looper one second covers the order request's wait for the product's
        // details; without it no result would be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anUnpaidPurchaseCreatesTheOrderAndEndsCancelled() throws Exception {
        enterGame();
        // The game id "gems60" reaches the store as "jp.co.prinodor.gems60", as the launched
        // flow's SKU shows.
        pay("gems60", "");

        String orderId = awaitResult("orderIdResult").getString("data");
        // With no purchase set, the flow ends with code -10202 and nothing is delivered.
        assertEquals(-10202, awaitResult("payResult").getInt("code"));
        BillingFlowParams flow = BillingClient.getLaunchedFlows().get(0);
        assertEquals("jp.co.prinodor.gems60", flow.getSkuDetails().getSku());
        assertEquals(orderId, flow.getObfuscatedAccountId());
        assertTrue(server.getDeliveries().isEmpty());
    }

    @Test
    public void aBoughtPurchaseIsDeliveredConsumedAndReported() throws Exception {
        enterGame();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        pay("gems60", "");

        // The payResult msg field is itself JSON text and is parsed a second time.
        JSONObject result = new JSONObject(awaitResult("payResult").getString("msg"));
        assertEquals(1, awaitResult("payResult").getInt("code"));
        String orderId = sent("orderIdResult").get(0).getString("data");
        assertEquals(orderId, result.getString("orderid"));
        assertEquals("jp.co.prinodor.gems60", result.getString("productid"));
        assertEquals("0.99", result.getString("amount"));
        await(() -> server.getDeliveries().size() == 1);
        Map<String, String> delivery = server.getDeliveries().values().iterator().next();
        assertEquals(orderId, delivery.get("developer_payload"));
        assertEquals("role1", delivery.get("role_id"));
        // purchase_data is the purchase JSON; its token going from owned to not owned shows the
        // purchase was consumed after delivery.
        String token = new JSONObject(delivery.get("purchase_data")).getString("purchaseToken");
        await(() -> !BillingClient.isOwned(token));
    }

    @Test
    public void aPendingUnknownOrRefusedPurchaseFails() throws Exception {
        enterGame();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PENDING);
        pay("gems60", "");
        // A pending purchase fails with -10204.
        assertEquals(-10204, awaitResult("payResult").getInt("code"));

        // Cleared so awaitResult sees this payment's result and not the one before.
        UnityPlayer.clearMessages();
        pay("gems999", "");
        assertEquals(-10202, awaitResult("payResult").getInt("code"));
        // gems999 ends with -10202 and launches no flow: the count stays at the single gems60
        // flow.
        assertEquals(1, BillingClient.getLaunchedFlows().size());

        UnityPlayer.clearMessages();
        pay("gems_none", "");
        JSONObject refused = awaitResult("payResult");
        // gems_none is refused before any order exists: code 31, a "not on sale" message, no
        // orderIdResult and no delivery.
        assertEquals(31, refused.getInt("code"));
        assertTrue(refused.getString("msg").contains("not on sale"));
        assertTrue(sent("orderIdResult").isEmpty());
        assertTrue(server.getDeliveries().isEmpty());
    }

    @Test
    public void aPurchaseWithTheStoreUnreachableFailsWithAHint() throws Exception {
        // The game is destroyed and a new process begun so the plug-in starts again with the store
        // unavailable; the failure also shows a toast naming Google Play.
        game.pause().stop().destroy();
        SdkTestSupport.newProcess();
        BillingClient.setAvailable(false);
        game = Robolectric.buildActivity(MainActivity.class).setup();
        enterGame();
        pay("gems60", "");
        assertEquals(-10202, awaitResult("payResult").getInt("code"));
        assertTrue(BillingClient.getLaunchedFlows().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Google Play"));
    }

    @Test
    public void aRefundMakeUpOrderAnswersUnderItsOwnName() throws Exception {
        enterGame();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        // A customData starting with super_refund_oid answers under getGoogleRefundOrder, echoing
        // the customData as data; the second one, PY101, fails with -10204 and sends neither
        // orderIdResult nor payResult.
        pay("gems330", "super_refund_oid=PY100");
        JSONObject made = awaitResult("getGoogleRefundOrder");
        assertEquals(1, made.getInt("code"));
        assertEquals("super_refund_oid=PY100", made.getString("data"));

        UnityPlayer.clearMessages();
        pay("gems330", "super_refund_oid=PY101");
        assertEquals(-10204, awaitResult("getGoogleRefundOrder").getInt("code"));
        assertTrue(sent("orderIdResult").isEmpty());
        assertTrue(sent("payResult").isEmpty());
    }

    @Test
    public void anOwnedUndeliveredPurchaseIsDeliveredOnResumeOrEnterGameAndKeptWhenRefused() throws Exception {
        enterGame();
        pay("gems330", "");
        String orderId = awaitResult("orderIdResult").getString("data");
        awaitResult("payResult");
        // Adds an owned purchase tied to the order id, as if bought but not yet delivered.
        String token = BillingClient.addOwnedPurchase("jp.co.prinodor.gems330", orderId);

        // With delivery closed, the resume's delivery attempt is refused and the purchase stays
        // owned, not consumed.
        server.setDeliveryOpen(false);
        game.pause().resume();
        SdkTestSupport.idleFor(500);
        assertTrue(server.getDeliveries().isEmpty());
        assertTrue(BillingClient.isOwned(token));

        server.setDeliveryOpen(true);
        // Reopening delivery and entering the game again delivers and consumes it, with islose set
        // to "1".
        enterGame();
        await(() -> server.getDeliveries().size() == 1 && !BillingClient.isOwned(token));
        assertEquals("1", server.getDeliveries().values().iterator().next().get("islose"));
    }

    @Test
    public void outOfAppOrdersShowOncePerLoginAfterTheMainPageAndAreClaimed() throws Exception {
        // A null order id makes an owned purchase with no order; entering the game alone starts no
        // page.
        String token = BillingClient.addOwnedPurchase("jp.co.prinodor.pass.rew", null);
        enterGame();
        SdkTestSupport.idleFor(200);
        assertNull(SdkTestSupport.nextStarted());

        // Only openMainPage shows the order page, and a second call in the same login starts
        // nothing.
        platform().openMainPage();
        await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(GoogleOOAPOrderActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<GoogleOOAPOrderActivity> page =
                Robolectric.buildActivity(GoogleOOAPOrderActivity.class, shown).setup();
        platform().openMainPage();
        SdkTestSupport.idleFor(300);
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        // Claiming delivers and consumes the purchase, then closes the page.
        SdkTestSupport.clickText(page.get(), "google_ooap_claim");
        await(() -> server.getDeliveries().size() == 1 && !BillingClient.isOwned(token));
        assertTrue(page.get().isFinishing());
    }

    /**
     * Wraps the product list in a one-entry map under "products", as callFunction expects.
     */
    private static Object call(String function, String products) {
        return platform().callFunction(function, Collections.<String, Object>singletonMap("products", products));
    }

    @Test
    public void productQueriesAnswerTheStoresDetailsUnderTheGamesIds() throws Exception {
        enterGame();
        // Full store ids joined by "|"; data is an array of JSON strings, each parsed again to
        // read its fields.
        call("getProductsInfo", "jp.co.prinodor.gems60|jp.co.prinodor.gems330");
        JSONObject info = awaitResult("getProductsInfo");
        assertEquals(1, info.getInt("code"));
        assertEquals(2, info.getJSONArray("data").length());
        assertEquals("USD", new JSONObject(info.getJSONArray("data").getString(0)).getString("price_currency_code"));

        // Game ids are mapped to store products; of the three ids only gems60 comes back, reported
        // under its game id.
        call("getProductsInfos", "gems60|monthly|unmapped");
        JSONArray mapped = awaitResult("getProductsInfos").getJSONArray("data");
        assertEquals(1, mapped.length());
        assertEquals("gems60", mapped.getJSONObject(0).getString("productId"));

        call("getProductsInfoJson", "jp.co.prinodor.gems330");
        assertEquals("jp.co.prinodor.gems330",
                awaitResult("getProductsInfoJson").getJSONArray("data").getJSONObject(0).getString("productId"));

        UnityPlayer.clearMessages();
        // get_currency_type with an unknown product answers under getProductsInfo with -10201.
        platform().otherFunction("get_currency_type", "{\"product_id\":\"jp.co.prinodor.nothing\"}");
        assertEquals(-10201, awaitResult("getProductsInfo").getInt("code"));

        // callFunction("pay") returns null and sends nothing, so the only message is still the
        // -10201 one sent after the last clear.
        assertNull(call("pay", "gems60"));
        SdkTestSupport.idleFor(100);
        assertEquals(1, UnityPlayer.getMessages().size());
    }

    @Test
    public void reviewOpensTheStorePageOrRunsTheInAppFlow() throws Exception {
        enterGame();
        // getAPPStoreReview starts an ACTION_VIEW intent to the Play details page for this
        // package.
        platform().callFunction("getAPPStoreReview", null);
        Intent store = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + game.get().getPackageName()), store.getData());

        platform().callFunction("getStoreReview", null);
        assertEquals(1, awaitResult("getStoreReview").getInt("code"));
        UnityPlayer.clearMessages();
        // setFailing makes the in-app review flow end with -10201; it is switched back afterwards
        // because the flag is static.
        ReviewManager.setFailing(true);
        platform().callFunction("getStoreReview", null);
        assertEquals(-10201, awaitResult("getStoreReview").getInt("code"));
        ReviewManager.setFailing(false);
    }

    @Test
    public void logoutExitAndTheActivityAnswerTheGame() throws Exception {
        platform().logout();
        // logout answers with code 1 and data 109, exit with code 105, and the logout type reads
        // 113 afterwards.
        assertEquals(109, awaitResult("logoutResult").getInt("data"));
        assertEquals(1, awaitResult("logoutResult").getInt("code"));
        platform().exit();
        assertEquals(105, awaitResult("exitResult").getInt("code"));
        assertEquals(113, platform().getLogoutType());

        // The activity is only created, not set up; once setActivity is called, the platform
        // starts intents from it, so the review intent is recorded on other.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).get();
        platform().setActivity(other);
        platform().callFunction("getAPPStoreReview", null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(other).getNextStartedActivity().getAction());
    }
}
