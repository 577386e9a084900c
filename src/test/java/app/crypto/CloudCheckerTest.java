/*
 * Drives CloudChecker.refreshConfig against HttpsProxyServer, setting the download's answer per
 * case and checking the TGPA log lines and the VMP_DOWNLOAD_CONFIG report that each run posts.
 * Before each test the static check time is zeroed and the saved config file removed, so every
 * case starts with a refresh that is due and no local config.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The config and report servers are answered through the https proxy setting (HttpsProxyServer). */
@RunWith(RobolectricTestRunner.class)
public class CloudCheckerTest {
  private static final String[] REPORT_KEYS = {"run_time", "vmp_number", "package_name", "report_time",
      "version_code", "version_name", "unique_id3", "unique_id", "xid", "oaid", "manufacturer", "model", "sdk_type"};
  private HttpsProxyServer server;
  private File saved;

  @Before
  public void setUp() throws Exception {
    AppInfo.init(RuntimeEnvironment.getApplication());
    Logger.setVerboseLevel();
    resetInterval();
    saved = new File(AppInfo.getStorageDir(), "vmpcloudconfig.json");
    saved.delete();
    server = new HttpsProxyServer();
  }

  @After
  public void tearDown() throws Exception {
    server.close();
  }

  /**
   * Reflection zeroes the private static lastCheckTime; otherwise a refresh soon after another one
   * would skip its download.
   */
  private static void resetInterval() throws Exception {
    Field last = CloudChecker.class.getDeclaredField("lastCheckTime");
    last.setAccessible(true);
    last.setLong(null, 0L);
  }

  private static String logs() {
    StringBuilder sb = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TGPA")) {
      sb.append(item.msg).append('\n');
    }
    return sb.toString();
  }

  /** A refresh whose download gets answer; checks the run's status line and its report, returns the log. */
  private String refresh(String answer, String status) throws Exception {
    // Reports already received are counted first, so the await below waits for this run's report:
    // with 2 earlier reports it waits for the 3rd.
    int reports = (int) server.requests.stream().filter(r -> r.startsWith("POST /xid_report/")).count();
    // Clearing the log makes the status check see only this run.
    ShadowLog.clear();
    server.answer = answer;
    CloudChecker.refreshConfig();
    String report = server.await("POST /xid_report/", reports + 1);
    // A recorded request reads "METHOD uri body", so the JSON starts at the first '{'.
    assertEquals("VMP_DOWNLOAD_CONFIG", new JSONObject(report.substring(report.indexOf('{'))).getString("event_name"));
    // Polls up to 200 times at 50 ms, about 10 s, because the status line may be logged after the
    // report arrives.
    for (int i = 0; i < 200 && !logs().contains(status); i++) {
      Thread.sleep(50);
    }
    String log = logs();
    assertTrue(log, log.contains(status));
    for (String key : REPORT_KEYS) {
      assertTrue(key, log.contains("VMP_DOWNLOAD_CONFIG: key: " + key + " , value: "));
    }
    return log;
  }

  @Test
  public void savedConfigIsLoadedAtRefresh() throws Exception {
    Files.write(saved.toPath(), "{\"k\":1}".getBytes());
    // The server answers ret 1, so the download fails, yet the local file written above is still
    // parsed.
    assertTrue(refresh("{\"ret\":1}", "download cloud config is error.")
        .contains("parse local cloud config parse success."));
  }

  @Test
  public void downloadSavesOnlyAConfigThatParses() throws Exception {
    String log = refresh("{\"ret\":0,\"data\":\"{\\\"k\\\":2}\"}", "download cloud config success.");
    assertTrue(log.contains("no local cloud config was found."));
    assertEquals("{\"k\":2}", new String(Files.readAllBytes(saved.toPath())));
    // The config download is a GET whose query carries the platform, the OS version, the package
    // and the app's version code and name.
    String get = server.await("GET ", 1);
    assertTrue(get, get.startsWith("GET /cloud_ctrl?plat_type=Android&os_version=")
        && get.contains("&pkg_name=" + AppInfo.getPackageName() + "&ver_code=8&ver_name=1.0.8"));

    saved.delete();
    resetInterval();
    // A second refresh that is due, whose data is not JSON: the parse fails and no file is
    // written.
    refresh("{\"ret\":0,\"data\":\"not a config\"}", "parse download cloud config exception.");
    assertFalse(saved.exists());
  }

  @Test
  public void nonJsonBodyIsReported() throws Exception {
    refresh("<html>busy</html>", "content is not json format.");
  }

  @Test
  public void secondRefreshWithinSixHoursDownloadsNothing() throws Exception {
    refresh("{\"ret\":0,\"data\":\"{}\"}", "download cloud config success.");
    CloudChecker.refreshConfig();
    // The second call gets a second to send anything before the GETs are counted.
    Thread.sleep(1000);
    assertEquals(1, server.requests.stream().filter(r -> r.startsWith("GET ")).count());
  }
}
