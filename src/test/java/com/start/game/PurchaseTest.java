/*
 * Tests PurchaseAdapter through BillingClient's static hooks: addSkuDetails fills the store
 * catalogue and setPendingPurchase sets what the next buy pays. Each test opens the library,
 * connects, fetches the products of service 301 and then buys, restores or asks for renew info.
 * Every listener appends one line to a shared events list, and tests wait on its size, then
 * compare the list as a whole. A call made before connecting, or after disconnecting, throws
 * instead of answering.
 */
package com.start.game;

import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.ads.PurchaseManager;
import b.a.ac.GameAdLib;
import b.a.ac.PurchaseAdapter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.billing.BLSkuDetails;
import com.billing.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Shared by every listener; helpers remove the entries they consume so later checks start from
     * index 0.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** Starts the library, with purchase verification by the back end if asked, and the store's catalogue. */
    private PurchaseAdapter open(boolean verify) throws Exception {
        GameTestSupport.RecordingCallback callback = new GameTestSupport.RecordingCallback();
        Application app = GameTestSupport.start(callback);
        // start has already inited without verification; a second init with true turns on
        // verification of purchases by the back end.
        if (verify) {
            GameAdLib.getInstance().init(app, GameTestSupport.config(), callback, true);
        }
        // Each entry is sku:type:price; old_pack is in the catalogue but is not in the fetch
        // result the tests expect, so it shows the fetch keeps only the service's on-sale skus.
        for (String sku : new String[]{"coins_100:inapp:0.99", "vip_month:subs:4.99", "old_pack:inapp:1.99"}) {
            String[] f = sku.split(":");
            BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"" + f[0] + "\",\"type\":\"" + f[1]
                    + "\",\"price\":\"$" + f[2] + "\",\"price_currency_code\":\"USD\"}"));
        }
        activity = Robolectric.buildActivity(GameTestSupport.GameActivity.class).setup().get();
        return PurchaseAdapter.getInstance();
    }

    /** Connects, then fetches the products of service 301 and returns what the fetch gave. */
    private String connectAndFetch(PurchaseAdapter pa) throws Exception {
        pa.connectionService(activity, new PurchaseAdapter.ServiceConnectionListener() {
            public void onClientSetupFinished() { events.add("connected"); }
        });
        // The fetch is started only after the connection callback has arrived.
        awaitEvents(1);
        pa.fetchProducts(activity, 301, new PurchaseAdapter.FetchProductsListener() {
            public void onSuccess(List<BLSkuDetails> result) {
                List<String> found = new ArrayList<>();
                for (BLSkuDetails d : result) {
                    found.add(d.getSku() + ":" + d.getSkuType() + ":" + d.getSkuDetails().getPrice());
                }
                // Sorted so the result text does not depend on the order the store answers in.
                Collections.sort(found);
                events.add(found.toString());
            }
            public void onFailure(String error) { events.add("products failed " + error); }
        });
        awaitEvents(2);
        // Removes both entries, leaving events empty for the caller.
        assertEquals("connected", events.remove(0));
        return events.remove(0);
    }

    private void awaitEvents(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }

    /** Records a buy or restore result as "tag sku:type:currency ...". */
    private class Products implements PurchaseAdapter.BuyListener, PurchaseAdapter.RestorePurchasesListener {
        private final String tag;

        Products(String tag) { this.tag = tag; }

        public void onSuccess(List<Product> products) {
            String text = tag;
            for (Product p : products) {
                // Type is a number code (0 for in-app, 2 for subscriptions in the expected
                // strings), followed by the currency.
                text += " " + p.getSku() + ":" + p.getSkuType() + ":" + p.getCurrency();
            }
            events.add(text);
        }

        public void onFailure(String error) { events.add(tag + " failed " + error); }
    }

    private PurchaseAdapter.GetRenewInfosListener renewer() {
        return new PurchaseAdapter.GetRenewInfosListener() {
            public void onSuccess(List<PurchaseAdapter.RenewInfo> results) { events.add("renew " + results); }
            public void onFailure(String error) { events.add("renew failed " + error); }
        };
    }

    private static void pay(String sku, String token, String pkg, boolean autoRenewing) throws Exception {
        // The purchase JSON carries autoRenewing only when it is true.
        BillingClient.setPendingPurchase(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
                + "\",\"packageName\":\"" + pkg + "\"" + (autoRenewing ? ",\"autoRenewing\":true}" : "}"), "sig"));
    }

    /** Connects, fetches and buys the monthly subscription (auto-renewing). */
    private void ownVipMonth(PurchaseAdapter pa) throws Exception {
        connectAndFetch(pa);
        pay("vip_month", "tok3", "com.start.game", true);
        pa.buy(activity, "vip_month", PurchaseAdapter.SUBS_AOTU, new Products("bought"));
        awaitEvents(1);
        // The bought line is removed so callers start with an empty list.
        assertEquals("bought vip_month:2:USD", events.remove(0));
    }

    @Test
    public void callsNeedAConnectionUnconnectingDisconnectsAndConnectingAgainAnswers() throws Exception {
        PurchaseAdapter pa = open(false);
        try {
            // Before any connection the call throws NullPointerException with this message rather
            // than calling the listener.
            pa.restorePurchases(activity, new Products("restored"));
            fail();
        } catch (NullPointerException e) {
            assertEquals("GP Service is unconnection", e.getMessage());
        }
        connectAndFetch(pa);
        pa.unConnectionService(activity);
        try {
            pa.buy(activity, "coins_100", PurchaseAdapter.INAPP, new Products("bought"));
            fail();
        } catch (NullPointerException e) {
            assertEquals("GP Service is unconnection", e.getMessage());
        }
        // Connecting again after unConnectionService answers as before.
        assertEquals("[coins_100:0:$0.99, vip_month:2:$4.99]", connectAndFetch(pa));
    }

    @Test
    public void fetchProductsGivesTheOnSaleSkusWithStoreDetailsAndTypeCode() throws Exception {
        assertEquals("[coins_100:0:$0.99, vip_month:2:$4.99]", connectAndFetch(open(false)));
    }

    @Test
    public void buyIsCancelledUnpaidAndAPaidPurchaseIsVerifiedWithItsType() throws Exception {
        PurchaseAdapter pa = open(true);
        connectAndFetch(pa);
        // No purchase is pending, so the buy ends with no callback at all; settle lets every
        // answer land before the zero count is trusted.
        pa.buy(activity, "coins_100", PurchaseAdapter.INAPP_CONSUME, new Products("bought"));
        GameTestSupport.settle();
        assertEquals(0, events.size());

        // The pending purchase is for coins_100, so buying vip_month gives no event, and the next
        // coins_100 buy succeeds without another pay call.
        pay("coins_100", "tok1", "com.start.game", false);
        pa.buy(activity, "vip_month", PurchaseAdapter.SUBS_AOTU, new Products("bought"));
        GameTestSupport.settle();
        assertEquals(0, events.size());
        pa.buy(activity, "coins_100", PurchaseAdapter.INAPP_CONSUME, new Products("bought"));
        awaitEvents(1);
        assertEquals(Arrays.asList("bought coins_100:0:USD"), events);
    }

    @Test
    public void restoreGivesOwnedPurchasesAndRenewInfosPerSku() throws Exception {
        PurchaseAdapter pa = open(false);
        ownVipMonth(pa);
        pa.restorePurchases(activity, new Products("restored"));
        awaitEvents(1);
        // One entry per asked sku in the asked order; coins_100 is not owned, so it comes back
        // expired and not auto-renewing.
        pa.getRenewInfos(activity, new String[]{"vip_month", "coins_100"}, renewer());
        awaitEvents(2);
        assertEquals(Arrays.asList("restored vip_month:2:USD",
                "renew [{\"skuId\":\"vip_month\",\"expired\":false,\"isAutoRenewing\":true}, "
                        + "{\"skuId\":\"coins_100\",\"expired\":true,\"isAutoRenewing\":false}]"), events);
    }

    @Test
    public void restoreAndRenewPendingTogetherShareOneResultThenTheModeResets() throws Exception {
        PurchaseAdapter pa = open(false);
        ownVipMonth(pa);
        // Restore and renew are both pending at once and are answered from one result, giving one
        // line each.
        pa.restorePurchases(activity, new Products("restored"));
        pa.getRenewInfos(activity, new String[]{"vip_month"}, renewer());
        awaitEvents(2);
        // A later renew call on its own answers again the same way.
        pa.getRenewInfos(activity, new String[]{"vip_month"}, renewer());
        awaitEvents(3);
        // Runs any leftover callbacks so the exact three-entry list proves none came twice.
        shadowOf(Looper.getMainLooper()).idle();
        String renew = "renew [{\"skuId\":\"vip_month\",\"expired\":false,\"isAutoRenewing\":true}]";
        assertEquals(Arrays.asList("restored vip_month:2:USD", renew, renew), events);
    }

    @Test
    public void verificationAndBillingErrorsReachTheWaitingListenersByCode() throws Exception {
        PurchaseAdapter pa = open(true);
        connectAndFetch(pa);
        // Another package's purchase fails verification (code 11), and, kept as in-app, the restore (code 10).
        pay("coins_100", "tok2", "com.other", false);
        pa.buy(activity, "coins_100", PurchaseAdapter.INAPP, new Products("bought"));
        awaitEvents(1);
        pa.restorePurchases(activity, new Products("restored"));
        awaitEvents(2);
        // Error codes reach listeners by kind: 12 the buy, 13 the fetch, and 6 every waiting
        // listener (restore, buy, then fetch); the final 12 gives no event because after code 6 no
        // buy listener is waiting.
        PurchaseManager manager = PurchaseManager.getInstance(activity);
        manager.onError(12, "launch");
        manager.onError(13, "query");
        manager.onError(6, "fatal");
        manager.onError(12, "after");
        assertEquals(Arrays.asList("bought failed Purchase Verify error...", "restored failed Restore Verify error...",
                "bought failed launch", "products failed query",
                "restored failed fatal", "bought failed fatal", "products failed fatal"), events);
    }
}
