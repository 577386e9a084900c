/*
 * Drives the Tencent channel adapters end to end inside a single JUnit test on Robolectric's main
 * looper, with no device. The notifiers are registered first, and the activity's setup then hands
 * it to ActivityAdapter, whose getResource later finds dialog views by name. Each step that works
 * through the main thread is followed by idle(). The pay step polls, first for a new dialog and
 * then for a result, because part of it runs off the main thread. The only state shared between
 * the notifier and the test body is the payResult array.
 */
package com.quicksdk.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.ExtendAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host framework's part for a game under Robolectric (Android's host here).
 * It sets the game's notifiers, runs the game activity's lifecycle through ActivityAdapter, launches
 * the splash twice, inits, calls extend functions 101 and 108, logs in through the dialog (taps the QQ
 * image), reports role info, places one order on the order server and pays it (taps the query
 * dialog's button), logs out and exits, and prints each result. Run: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's activity: hands each lifecycle callback to the channel, as the host does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ActivityAdapter.getInstance().onCreate(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ActivityAdapter.getInstance().onResume(this);
        }

        /**
         * On the way down (pause, stop, destroy) the channel is called before super; on the way up
         * (create, resume, restart, new intent, activity result) it is called after super.
         */
        @Override
        protected void onPause() {
            ActivityAdapter.getInstance().onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            ActivityAdapter.getInstance().onStop(this);
            super.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            ActivityAdapter.getInstance().onRestart(this);
        }

        @Override
        protected void onDestroy() {
            ActivityAdapter.getInstance().onDestroy(this);
            super.onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            ActivityAdapter.getInstance().onNewIntent(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Prefixes every line with "[example]" so the run's own lines can be picked out of the rest of
     * the test output.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Robolectric's main looper runs posted tasks only when it is idled, so anything the SDK posts
     * to the main thread waits for this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives off-main threads 10 ms to make progress between idles; an interrupt is recorded again
     * rather than swallowed, and the polling loops still stop at their cap.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void run() {
        // Every notifier is set before any SDK call, so each callback has somewhere to go.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { print("init: onSuccess"); }
            public void onFailed(String message, String trace) { print("init: onFailed " + message); }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) {
                print("login: onSuccess uid=" + user.getUID() + " name=" + user.getUserName());
            }
            public void onCancel() { print("login: onCancel"); }
            public void onFailed(String message, String trace) { print("login: onFailed " + message); }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { print("logout: onSuccess"); }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { print("exit: onSuccess"); }
        });
        // A one-element array lets the anonymous notifier write a result that the polling loop
        // below can read; null means that no pay callback has come yet.
        final String[] payResult = {null};
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extras) {
                payResult[0] = "onSuccess " + sdkOrderId + " " + cpOrderId;
            }
            public void onCancel(String cpOrderId) { payResult[0] = "onCancel " + cpOrderId; }
            public void onFailed(String cpOrderId, String message, String trace) {
                payResult[0] = "onFailed " + cpOrderId + " " + message;
            }
        });

        // setup() runs create, start, resume and makes the activity visible, so
        // ActivityAdapter.onCreate has kept the activity before init and getResource are used.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        print("lifecycle: game activity created and resumed");

        SdkAdapter.getInstance().init(game);
        print("extend 101: returned \"" + ExtendAdapter.getInstance().callFunction(game, 101) + "\"");
        // Runs whatever extend function 101 posted to the main thread before 108 is called.
        idle();
        print("extend 108: returned \"" + ExtendAdapter.getInstance().callFunction(game, 108) + "\"");

        // Two splash activities are created one after the other, and only onCreate is run on each;
        // the printed finishing flags show how the splash treats the second launch.
        Activity firstSplash = Robolectric.buildActivity(QuickSdkSplashActivity.class).create().get();
        Activity secondSplash = Robolectric.buildActivity(QuickSdkSplashActivity.class).create().get();
        print("splash: first finishing=" + firstSplash.isFinishing()
                + ", second finishing=" + secondSplash.isFinishing());

        UserAdapter.getInstance().login(game);
        // getLatestDialog gives the most recently shown dialog, which here should be the one that
        // login just opened.
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        print("login: dialog showing=" + (loginDialog != null && loginDialog.isShowing()) + ", tapping QQ");
        // The view id is looked up by name in the game's package, so the layout must define
        // quick_img_qq.
        loginDialog.findViewById(ActivityAdapter.getInstance().getResource("id", "quick_img_qq")).performClick();
        idle();

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("Server 1");
        role.setGameRoleID("1001");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        // The creation time is in whole seconds; for example, 1234567890 ms divided by 1000 gives
        // 1234567.
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000L));
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        print("role info: reported for " + role.getGameRoleName() + " level " + role.getGameRoleLevel());

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("Gems");
        order.setCount(60);
        order.setAmount(6.0);
        // The id placed here is the one passed to pay below, so the payment looks up this order.
        Connect.getInstance().placeOrder("order-1", 60); // amount 6.0 at the default rate 10
        PayAdapter.getInstance().pay(game, "order-1", "order-1", order, role);
        Dialog queryDialog = null;
        // The latest dialog stays the login dialog until a new one is shown, so the loop waits for
        // a different dialog. It gives up after 500 rounds, which is about five seconds of sleeps
        // plus idle time.
        for (int i = 0; i < 500 && (queryDialog == null || queryDialog == loginDialog); i++) {
            idle(); // the balance query runs on a worker thread
            queryDialog = ShadowDialog.getLatestDialog();
            sleep();
        }
        print("pay: query dialog showing=" + queryDialog.isShowing() + ", tapping its button");
        queryDialog.findViewById(ActivityAdapter.getInstance().getResource("id", "skm_btn_query_action")).performClick();
        // Polls until any PayNotifier callback fills payResult, with the same cap of 500 rounds.
        for (int i = 0; i < 500 && payResult[0] == null; i++) {
            idle();
            sleep();
        }
        print("pay: " + payResult[0]);

        UserAdapter.getInstance().logout(game);
        SdkAdapter.getInstance().exit(game);
        // Drives GameActivity's onPause, onStop and onDestroy, so the channel sees the teardown
        // and ActivityAdapter drops the activity it kept.
        controller.pause().stop().destroy();
        print("lifecycle: game activity destroyed");
    }
}
