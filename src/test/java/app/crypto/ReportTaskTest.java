/*
 * Posts one event through ReportTask to HttpsProxyServer and checks the JSON body: the name, a
 * time within a minute of now in seconds, and the data as Base64 RSA parts joined by #PART#.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
  @Test
  public void postsEventWithDataInThreeRsaParts() throws Exception {
    HttpsProxyServer server = new HttpsProxyServer();
    try {
      char[] data = new char[500];
      Arrays.fill(data, 'x');
      long now = System.currentTimeMillis() / 1000;
      new ReportTask().execute("ev", new String(data));
      String post = server.await("POST /xid_report/ ", 1);
      // The body follows the method, the path and a space in the recorded line.
      JSONObject body = new JSONObject(post.substring("POST /xid_report/ ".length()));
      assertEquals("ev", body.getString("event_name"));
      assertTrue(Math.abs(Long.parseLong(body.getString("event_time")) - now) < 60);
      String[] parts = body.getString("event_data").split("#PART#");
      assertEquals(3, parts.length);
      // 245, 245 and 10 bytes: three, three and one 2048-bit RSA blocks
      int[] sizes = {768, 768, 256};
      // A 2048-bit block is 256 bytes, so three blocks decode to 768 bytes and one block to 256.
      for (int i = 0; i < 3; i++) {
        assertEquals(sizes[i], Base64.decode(parts[i], Base64.NO_WRAP).length);
      }
    } finally {
      server.close();
    }
  }
}
