/*
 * These Robolectric tests drive PayAdapter.pay through its query, recharge, result and close
 * dialogs and check which PayNotifier callback fires. setUp resets the order server to a single
 * order "o1" placed at rate 10 and logs a QQ user in. It also installs a notifier that turns each
 * callback into one string in results. The pay tasks post their dialogs back to the main looper,
 * so nextDialog polls that looper until a new dialog appears. Views are pressed and read by
 * resource id name. result waits for the first callback and fails if more than one arrives.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentManager;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentTask;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {
    /**
     * Each notifier callback appends one formatted string here. The copy-on-write list lets
     * callbacks from other threads append while the test thread reads it.
     */
    private final List<String> results = new CopyOnWriteArrayList<String>();
    private Activity act;
    private OrderInfo order;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Connect.getInstance().reset();
        Connect.getInstance().placeOrder("o1", 10); // amount 1.0 at rate 10
        // The channel rate matches the rate the order was placed at. A 1.0 order therefore needs
        // 1.0 × 10 = 10 coins, and the credit amounts in the tests are measured against that.
        AppConfig.getInstance().setConfigValue("channel_rate", "10");
        // Any listener left by an earlier test is dropped before logging in, so every test starts
        // with a known QQ user that the order server recognises.
        UserApi.getInstance().setUserListener(null);
        UserApi.getInstance().login(ePlatform.QQ);
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extras) {
                results.add("success " + sdkOrderId + " " + cpOrderId + " " + extras);
            }

            public void onCancel(String cpOrderId) {
                results.add("cancel " + cpOrderId);
            }

            public void onFailed(String cpOrderId, String message, String trace) {
                results.add("failed " + cpOrderId + " " + message + " " + trace);
            }
        });
        order = new OrderInfo();
        order.setCpOrderID("cp1");
        order.setGoodsName("gem");
        order.setCount(1);
        order.setAmount(1.0);
        order.setExtrasParams("ext");
    }

    /** Runs main-looper work until a new dialog shows (the pay tasks run on a worker thread). */
    private Dialog nextDialog(Dialog previous) throws InterruptedException {
        // This makes up to 500 rounds of 10 ms, about five seconds. Each round runs queued
        // main-looper work and then checks the latest dialog. Passing the previous dialog skips
        // one that is still showing from an earlier step.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != previous && d.isShowing()) {
                return d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no new dialog");
    }

    private String result(long millis) throws InterruptedException {
        // The loop runs millis/10 rounds of 10 ms and stops at the first callback. For example,
        // result(50) gives five rounds, which is enough to show nothing was reported yet without
        // waiting long. It returns null when nothing arrived.
        for (long i = 0; i < millis / 10 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A second callback for the same payment fails the test even when the first one matches.
        assertTrue("one result: " + results, results.size() <= 1);
        return results.isEmpty() ? null : results.get(0);
    }

    private void click(Dialog d, String id) {
        // The id is looked up by name in the activity's package at run time.
        d.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName())).performClick();
    }

    private String text(Dialog d, String id) {
        return ((TextView) d.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName())))
                .getText().toString();
    }

    private Dialog payAndQuery() throws InterruptedException {
        // Both order-id arguments are "o1", the order placed in setUp. The query dialog is
        // expected to be the first dialog shown.
        PayAdapter.getInstance().pay(act, "o1", "o1", order, null);
        return nextDialog(null);
    }

    @Test
    public void enoughBalanceBuysGoodsAndReportsSuccessWhenResultCloses() throws Exception {
        // A credit of 15 covers the 10 coins the order needs, so the query dialog offers to buy
        // directly. The balance text ends in 15.
        Connect.getInstance().credit(15);
        Dialog query = payAndQuery();
        assertTrue(text(query, "quicksdk_txt_account_last_count").endsWith("15"));
        click(query, "skm_btn_query_action");
        Dialog done = nextDialog(query);
        // After the purchase nothing is reported while the result dialog is open. Success is
        // reported only when that dialog is closed.
        assertEquals(null, result(50));
        click(done, "quick_img_close_dia");
        assertEquals("success o1 cp1 ext", result(2000));
    }

    @Test
    public void shortBalanceRechargesThenRequeriesAndBuys() throws Exception {
        // A credit of 4 coins leaves 6 of the 10 needed. At rate 10 that shortfall is 0.60, which
        // the action button shows as the recharge amount.
        Connect.getInstance().credit(4);
        Dialog query = payAndQuery();
        assertTrue(text(query, "skm_btn_query_action").endsWith("0.60元"));
        // The next recharge is made to complete. Without this step it stays unpaid, as
        // unpaidRechargeFails shows.
        PayApi.getInstance().payNext();
        click(query, "skm_btn_query_action");
        click(nextDialog(query), "quick_img_close_dia");
        assertEquals("success o1 cp1 ext", result(2000));
    }

    @Test
    public void unpaidRechargeFails() throws Exception {
        // With no credit, the action button starts a recharge that is never paid. The failure
        // carries the PayRet text with ret=1 and the word "unpaid".
        click(payAndQuery(), "skm_btn_query_action");
        String r = result(2000);
        assertTrue(r, r.startsWith("failed cp1 PayRet{ret=1") && r.contains("unpaid"));
    }

    @Test
    public void closingOrBackingOutOfQueryDialogCancels() throws Exception {
        // The close icon on the query dialog reports a cancel. Clearing results afterwards lets
        // the second half check its own callback.
        click(payAndQuery(), "skm_title_img_right");
        assertEquals("cancel cp1", result(2000));
        results.clear();
        Dialog query = payAndQuery();
        // Both the down and the up back-key events are sent. The dialog must be gone and a cancel
        // reported.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(query.isShowing());
        assertEquals("cancel cp1", result(2000));
    }

    @Test
    public void failedQueryReportsTen() throws Exception {
        UserApi.getInstance().logout(); // the order server knows no user
        PayAdapter.getInstance().pay(act, "o1", "o1", order, null);
        // The failure message and the toast both end with the code 10.
        assertEquals("failed cp1 query result succ but balance error 10", result(2000));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":10"));
    }

    @Test
    public void refreshAndCloseDialogs() throws Exception {
        Dialog query = payAndQuery();
        order.setAmount(2.0); // the order grows after the query: the paid recharge buys too little
        PayApi.getInstance().payNext();
        click(query, "skm_btn_query_action");
        // The paid recharge leaves a balance of 10 coins, which is half of the 20 the grown order
        // needs (2.0 × 10). A refresh dialog shows that balance.
        Dialog refresh = nextDialog(query);
        assertTrue(text(refresh, "quicksdk_txt_account_last_count").endsWith("10"));
        click(refresh, "skm_btn_query_action"); // refresh: queried again, still short
        Dialog refresh2 = nextDialog(refresh);
        // Each new refresh dialog replaces the previous one, which is no longer showing.
        assertFalse(refresh.isShowing());
        click(refresh2, "quick_img_close_dia");
        // Closing a refresh dialog opens a confirmation. skm_btn_cancel keeps paying and queries
        // again, while skm_btn_determine gives up and reports a cancel.
        Dialog close = nextDialog(refresh2);
        click(close, "skm_btn_cancel"); // go on paying: queried again
        Dialog refresh3 = nextDialog(close);
        // Going on with the payment must not report anything yet.
        assertEquals(null, result(50));
        click(refresh3, "quick_img_close_dia");
        click(nextDialog(refresh3), "skm_btn_determine");
        assertEquals("cancel cp1", result(2000));
    }

    @Test
    public void delayedOrdersOfAFreshGameArePolledUntilTheServerPaysEach() throws Exception {
        // Replacing the holder's instance gives a PayAdapter on which pay() was never called.
        PayAdapter.AdapterHolder.INSTANCE = new PayAdapter(); // a fresh process: no pay() before
        Connect.getInstance().placeOrder("o2", 10);
        ActivityAdapter.getInstance().onCreate(act); // starts the poller
        // Two delayed orders are queued, each needing 10 coins. The credit below covers only one
        // of them, so the poller can buy o1 but o2 must wait.
        PayAdapter.getInstance().onNewDelayOrder(new DelayPaymentTask(act, "o1", order));
        PayAdapter.getInstance().onNewDelayOrder(new DelayPaymentTask(act, "o2", order));
        Connect.getInstance().credit(10);
        // Up to seven seconds are allowed for the poller to reach o1 and buy it.
        assertEquals("success o1 cp1 ext", result(7000));
        results.clear();
        assertEquals(null, result(2500)); // o2 polled at least once: the account is empty again
        // o2 is still queued after being polled with an empty account.
        assertEquals(1, DelayPaymentManager.getInstance().getTaskSize());
        Connect.getInstance().credit(10);
        assertEquals("success o2 cp1 ext", result(5000));
        // Buying o2 removes the last task from the manager.
        assertEquals(0, DelayPaymentManager.getInstance().getTaskSize());
    }

    @Test
    public void channelRateMissingOrNotPositiveFallsBackToTen() throws Exception {
        // The rates "20", null and "0" give 20, 10 and 10 coins. The missing rate and the
        // non-positive rate both fall back to 10.
        String[] rates = {"20", null, "0"};
        String[] coins = {"20", "10", "10"}; // amount 1.0 times the rate
        Dialog query = null;
        for (int i = 0; i < rates.length; i++) {
            AppConfig.getInstance().setConfigValue("channel_rate", rates[i]);
            PayAdapter.getInstance().pay(act, "o1", "o1", order, null);
            // Every pay call opens a new query dialog. Passing the last one keeps nextDialog from
            // returning it again.
            query = nextDialog(query);
            // The payment text ends with a full-width colon followed by the coin count.
            assertTrue(rates[i], text(query, "quicksdk_txt_account_payment_count").endsWith("：" + coins[i]));
        }
    }
}
