/*
 * Checks that reportEvent logs exactly one UserAction line. The line must begin with the event
 * name and fixed flags and carry the B-numbered fields, built from the framework's package and
 * version values and the two extra strings. The framework is initialised with a Robolectric
 * activity first so those values exist, and the log is cleared just before the call so only this
 * event is counted.
 */
package com.tencent.tmselfupdatesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.beaconselfupdate.event.UserAction;
import com.tencent.ysdk.framework.Framework;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BeaconReportUtilTest {
  @Test
  public void reportEventSendsFieldsAndExtras() {
    Framework fw = Framework.getInstance();
    fw.init(Robolectric.buildActivity(Activity.class).get());
    ShadowLog.clear();
    BeaconReportUtil.reportEvent("self_update", true, "first", "second");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserAction");
    assertEquals(1, logs.size());
    String sent = logs.get(0).msg;
    assertTrue(sent, sent.startsWith("self_update success=true elapse=-1 size=-1 immediately=true"));
    // B8 and B9 are the two extra arguments, in the order passed.
    String[] fields = {"B1=3.0.1_3010_33", "B2=" + fw.getContext().getPackageName(),
        "B3=" + fw.getAppVersionName(), "B4=true", "B5=" + UserAction.getQIMEI(),
        "B6=" + fw.getAppVersionCode(), "B8=first", "B9=second"};
    for (String field : fields) {
      assertTrue(sent, sent.contains(field));
    }
  }
}
