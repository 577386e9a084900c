/*
 * Drives the floating icon end to end under Robolectric. Each test passes a JSON entry to
 * IconApi.showIcon and finds the icon and drop-target windows through the shadow window manager.
 * It then replays touches and clicks and checks layout params, view visibility, and values in
 * MsgBoxStore under keys that end with the logged-in open_id. It also checks the stat events that
 * Reports captures. The helpers depend on order: show must run before touch, params or
 * dropOnTarget, because they act on the icon and target fields that show sets.
 */
package com.tencent.ysdk.module.icon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.ui.resource.ResourceUtil;
import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.icon.impl.widget.DropTarget;
import com.tencent.ysdk.module.icon.impl.widget.IconEntry;
import com.tencent.ysdk.module.icon.impl.widget.IconView;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxStore;
import com.tencent.ysdk.module.user.UserApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IconApiTest {
    /**
     * Single quotes are accepted by org.json. has_red is 1 here, so tests that need no dot change
     * it to 0 with replace. red_point supplies the id and last_ts that IconEntry exposes.
     */
    private static final String ENTRY = "{'uniq_id':'u1','jmp_url':'https://127.0.0.1/gift','pic_url':'','title':'Gift',"
            + "'red_point':{'show_me':1,'has_red':1,'id':'r1','last_ts':'100'}}";
    private Activity activity;
    private Reports reports;
    private String user;
    private IconView icon;
    private DropTarget target;

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton so that showIcon in this test builds a new manager with this
        // test's activity instead of reusing one left by an earlier test.
        Field field = IconManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Framework.getInstance().init(activity);
        UserApi.getInstance().login(ePlatform.QQ);
        // Every icon key in MsgBoxStore gets this open_id appended, so positions and close counts
        // are stored per user.
        user = UserApi.getInstance().getLoginRecord().open_id;
        // Installed before any show, so every stat event from the icon code lands in reports.
        reports = Reports.install();
    }

    @After
    public void tearDown() throws Exception {
        Reports.restore();
        UserApi.getInstance().logout();
    }

    private List<View> windows() {
        // The shadow lists each view that was added to the window manager and not yet removed.
        // This is how the tests see the icon, the drop target and the close popup.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private void show(String entry) throws Exception {
        IconApi.getInstance().showIcon(new JSONObject(entry));
        // Runs the work queued on the main looper, so the windows that showIcon adds exist before
        // the scan.
        ShadowLooper.idleMainLooper();
        // Keeps the last IconView and DropTarget listed. If none is found, the fields keep their
        // earlier references, which lets a test check after hideIcon that the old windows are
        // gone.
        for (View v : windows()) {
            icon = v instanceof IconView ? (IconView) v : icon;
            target = v instanceof DropTarget ? (DropTarget) v : target;
        }
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) icon.getLayoutParams();
    }

    /** A finger at (rawX, rawY) on the screen, (10, 10) inside the icon. */
    private void touch(int action, int rawX, int rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        // Moves the local point to (10, 10) while getRawX and getRawY keep the screen point. The
        // drag code therefore sees screen motion with a fixed grab offset.
        event.offsetLocation(10 - rawX, 10 - rawY);
        icon.dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper();
    }

    private View dropOnTarget() {
        // 126 = 92 default top + 24 status bar + 10 grab, so the press lands on the icon at its
        // default place (0, 92).
        touch(MotionEvent.ACTION_DOWN, 10, 126);
        // A 100 px move passes the 12 px slop. This starts a drag, which shows the drop target so
        // its bounds can be read.
        touch(MotionEvent.ACTION_MOVE, 110, 200);
        Rect bounds = target.getBounds();
        touch(MotionEvent.ACTION_MOVE, bounds.centerX(), bounds.centerY());
        touch(MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY());
        // Returns the window that holds the still-close button, which is the close popup. Returns
        // null when the drop closes the icon without a popup.
        for (View window : windows()) {
            if (find(window, "com_tencent_ysdk_icon_close_still_close") != null) {
                return window;
            }
        }
        return null;
    }

    private View find(View root, String id) {
        return root.findViewById(ResourceUtil.getId(id));
    }

    @Test
    public void showsAtConfiguredOrSavedPositionAndHideRemovesIt() throws Exception {
        show(ENTRY);
        // With nothing saved for this user, the icon takes the configured default at the top-left.
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
        assertEquals(0, params().x);
        assertEquals(92, params().y); // YSDK_ICON_LOCATION 92 dp at density 1
        IconApi.getInstance().hideIcon();
        assertFalse(windows().contains(icon));
        assertFalse(windows().contains(target));

        // Coordinates saved under this user's keys override the default on the next show.
        MsgBoxStore.put("YSDK_ICON_VIEW_X" + user, 264);
        MsgBoxStore.put("YSDK_ICON_VIEW_Y" + user, 40);
        show(ENTRY);
        assertTrue(windows().contains(icon));
        assertEquals(264, params().x);
        assertEquals(40, params().y);
    }

    @Test
    public void dragMovesWindowAndReleaseSnapsToNearestEdge() throws Exception {
        show(ENTRY);
        touch(MotionEvent.ACTION_DOWN, 10, 126);
        touch(MotionEvent.ACTION_MOVE, 20, 136); // within 12 px: no drag
        assertEquals(View.GONE, target.getVisibility());
        assertEquals(0, params().x);

        touch(MotionEvent.ACTION_MOVE, 110, 200);
        assertEquals(View.VISIBLE, target.getVisibility());
        // x = 110 raw - 10 grab = 100.
        assertEquals(100, params().x);
        assertEquals(106, params().y); // 200 - 24 status bar - 10 grab - 60 lift

        touch(MotionEvent.ACTION_UP, 200, 200); // short of the right border: no hide at once
        assertEquals(View.GONE, target.getVisibility());
        assertEquals(320 - 56, params().x); // right half: the right edge
        // The snapped x and the unchanged y are saved for the next show. The move report gives the
        // place before the drag and the place after the snap.
        assertEquals(264, MsgBoxStore.get("YSDK_ICON_VIEW_X" + user));
        assertEquals(106, MsgBoxStore.get("YSDK_ICON_VIEW_Y" + user));
        assertEquals("{0,92}", reports.last("YSDK_Icon_Move_Icon").get("iconPrePosition"));
        assertEquals("{264,106}", reports.last("YSDK_Icon_Move_Icon").get("iconAftPosition"));
        // A drag followed by a release does not count as a click.
        assertEquals(0, reports.count("YSDK_Icon_CLICK_ICON"));
    }

    @Test
    public void dropOnTargetAsksThenNotCloseKeepsAndCloseHidesAndCounts() throws Exception {
        show(ENTRY);
        View pop = dropOnTarget();
        assertNotNull(pop);
        // Each popup shown is reported once as an exposure.
        assertEquals(1, reports.count("YSDK_Icon_Close_Window_Exposure"));
        // With a close count of 0 the no-more-tips box is hidden; at count 3 it shows, as
        // noMoreTips checks.
        assertEquals(View.GONE, find(pop, "com_tencent_ysdk_icon_close_no_more_tips").getVisibility());
        int[] location = new int[2];
        icon.iconImage.getLocationOnScreen(location);
        assertArrayEquals(new int[] {0, 92}, location); // back at its spot, off the target

        // Declining removes only the popup, and the icon window stays.
        find(pop, "com_tencent_ysdk_icon_close_not_close").performClick();
        assertFalse(windows().contains(pop));
        assertTrue(windows().contains(icon));

        pop = dropOnTarget();
        // Confirming removes both windows and raises the per-user close count from 0 to 1.
        find(pop, "com_tencent_ysdk_icon_close_still_close").performClick();
        assertFalse(windows().contains(pop));
        assertFalse(windows().contains(icon));
        assertEquals(1, MsgBoxStore.get("YSDK_ICON_CLOSE_COUNT" + user));
        assertEquals(0, reports.count("YSDK_Icon_CLICK_ICON")); // a drop is no click
    }

    @Test
    public void noMoreTipsIsRememberedForTheUser() throws Exception {
        // Starting from 3 earlier closes makes the popup offer the no-more-tips box.
        MsgBoxStore.put("YSDK_ICON_CLOSE_COUNT" + user, 3);
        show(ENTRY);
        View pop = dropOnTarget();
        CheckBox box = (CheckBox) find(pop, "com_tencent_ysdk_icon_close_no_more_tips");
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        find(pop, "com_tencent_ysdk_icon_close_still_close").performClick();
        // 3 earlier closes + 1 for this one.
        assertEquals(4, MsgBoxStore.get("YSDK_ICON_CLOSE_COUNT" + user));

        show(ENTRY);
        // With the box ticked, the next drop closes at once. There is no popup, so the exposure
        // count stays at 1.
        assertNull(dropOnTarget());
        assertFalse(windows().contains(icon));
        assertEquals(1, reports.count("YSDK_Icon_Close_Window_Exposure"));
    }

    @Test
    public void redDotShowsOnTheSideFacingTheCentre() throws Exception {
        // Each spot pairs with the dot at the same index. Left edge (0, 92) shows the right dot,
        // right edge (264, 92) the left, top (100, 0) the lower and bottom (100, 446) the upper,
        // so the dot faces the screen centre.
        int[][] spots = {{0, 92}, {264, 92}, {100, 0}, {100, 446}};
        String[] dots = {"redr", "redl", "redd", "redu"};
        for (int i = 0; i < spots.length; i++) {
            MsgBoxStore.put("YSDK_ICON_VIEW_X" + user, spots[i][0]);
            MsgBoxStore.put("YSDK_ICON_VIEW_Y" + user, spots[i][1]);
            show(ENTRY);
            for (String dot : dots) {
                int expected = dot.equals(dots[i]) ? View.VISIBLE : View.INVISIBLE;
                assertEquals(dots[i] + " " + dot, expected, find(icon, "com_tencent_ysdk_icon_icon_" + dot).getVisibility());
            }
            // Hiding between rounds makes the next show add new windows at the next saved spot.
            IconApi.getInstance().hideIcon();
        }
        // With has_red 0, none of the four dots shows.
        show(ENTRY.replace("'has_red':1", "'has_red':0"));
        for (String dot : dots) {
            assertEquals(dot, View.INVISIBLE, find(icon, "com_tencent_ysdk_icon_icon_" + dot).getVisibility());
        }
    }

    @Test
    public void clickReportsOpensTheJumpPageAndMarksTheRedDotSeen() throws Exception {
        show(ENTRY);
        View dot = find(icon, "com_tencent_ysdk_icon_icon_redr");
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The click is reported at once, but the page opens only after the main looper runs on.
        icon.iconImage.performClick();
        assertEquals("click", reports.last("YSDK_Icon_CLICK_ICON").get("event_type"));
        assertEquals("icon", reports.last("YSDK_Icon_CLICK_ICON").get("event_target"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the 300 ms turn ends
        Dialog page = ShadowDialog.getLatestDialog();
        // The page is a Dialog whose WebView is found by the app resource name pop_window_webview.
        // Its last loaded URL must be the entry's jmp_url.
        WebView web = page.findViewById(activity.getResources().getIdentifier("pop_window_webview", "id", activity.getPackageName()));
        assertEquals("https://127.0.0.1/gift", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        IconApi.getInstance().hideIcon();
        // Showing the same entry again keeps the dot hidden, so the seen state outlives the
        // window.
        show(ENTRY);
        assertEquals(View.INVISIBLE, find(icon, "com_tencent_ysdk_icon_icon_redr").getVisibility());
    }

    @Test
    public void iconEntryParsesEntryAndRedPoint() throws Exception {
        // click_pic_url is spliced in just before title to cover the optional field.
        IconEntry entry = new IconEntry(new JSONObject(ENTRY.replace("'title'", "'click_pic_url':'c','title'")));
        assertEquals("u1", entry.getUniqId());
        assertEquals("https://127.0.0.1/gift", entry.getJumpUrl());
        assertEquals("Gift", entry.getTitle());
        assertEquals("c", entry.getClickPicUrl());
        assertTrue(entry.isShow());
        assertEquals("r1", entry.getId());
        assertEquals("100", entry.getLastTs());
        // refreshNew is true here because has_red is 1.
        assertTrue(entry.refreshNew());

        entry = new IconEntry(new JSONObject(ENTRY.replace("'has_red':1", "'has_red':0")));
        assertNull(entry.getId()); // id and last_ts only with a red point
        assertFalse(entry.refreshNew());
        // The last two cases check partial parsing. Without title, jmp_url is kept but uniq_id
        // stays empty. With only jmp_url present, even jmp_url stays empty. Neither case throws.
        entry = new IconEntry(new JSONObject("{'uniq_id':'u2','jmp_url':'j','pic_url':'p'}"));
        assertEquals("j", entry.getJumpUrl());
        assertEquals("", entry.getUniqId()); // a missing title stops parsing
        assertEquals("", new IconEntry(new JSONObject("{'jmp_url':'j'}")).getJumpUrl());
    }
}
