/*
 * Posts one event to a report endpoint from an AsyncTask background thread. doInBackground takes
 * the event name and the event data as its first two arguments; the data is RSA-encrypted through
 * RsaCrypto with the embedded Base64 public key. It is then wrapped in a JSON body with time and
 * version fields and sent as a POST with 5 s timeouts. The response is read only to log it, and
 * the task returns nothing.
 */
package app.crypto;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class ReportTask extends AsyncTask<String, Void, Void> {

  private String reportUrl = "https://cloud.example/xid_report/";
  private String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvdIUsFlQpJDHydGfUHz7\n" +
          "iBXJupDyM01FEvxd8KMlqb8j0dveQ/lxY5LNrFb7Al3fNh1XhdOJgeNPsFLw+1H0\n" +
          "gQQAStLKvmh3ERzpJSeStdl0TFRtJxU9JjPp1j/ZsSe5fQUAGEW6noy+EXHs0mq1\n" +
          "aHHVRcbLyfEfJ2bETpP15SBWttUml1X7roypf8mt1AVWOt3GX+WvZhRNuXwTCi+1\n" +
          "GS3Hz1K/RO3ooi0HVt4zZaDIi+xG3b13i6iMArR7B8QiUEyFOOqmD6YaP5bViNRm\n" +
          "e3NhrIvsbU2wDLYucBh6dmXBwuU0HPGt22Jqkvdxg1yOeKhYlDmwQv+O4Z/64kH+\n" +
          "1QIDAQAB";

  @Override
  protected final Void doInBackground(String... data) {
    // Fewer than two arguments make these lines throw outside both try blocks.
    String eventName = data[0];
    String eventData = data[1];
    JSONObject requestData = new JSONObject();
    String encData = null;
    InputStream in = null;
    HttpURLConnection con = null;
    try {
      // If decoding or encryption throws, the remaining puts are skipped and the request still
      // goes out with only the fields set so far, possibly an empty JSON object.
      byte[] key = Base64.decode(publicKey.getBytes(), Base64.NO_WRAP);
      encData = RsaCrypto.encrypt(eventData.getBytes(), key);
      requestData.put("event_name", eventName);
      requestData.put("event_data", String.valueOf(encData));
      // Whole seconds, truncated; for example 12,345 ms becomes "12".
      requestData.put("event_time", String.valueOf(System.currentTimeMillis() / 1000));
      requestData.put("sdk_type", "simple");
      requestData.put("version_name", "1.0.8");
      requestData.put("version_code", "8");
    } catch (Exception e) {
      e.printStackTrace();
      Logger.logTgpa("make report json data exception.");
    }
    try {
      String requestBody = requestData.toString();
      Logger.logTgpa("report json event data: " + encData);
      con = (HttpURLConnection) new URL(reportUrl).openConnection();
      con.setConnectTimeout(5000);
      con.setReadTimeout(5000);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/json");
      con.setRequestProperty("accept", "application/json");
      con.setDoOutput(true);
      con.setDoInput(true);
      // Writing the body and then calling getInputStream completes the request; getBytes encodes
      // the body in the platform default charset.
      OutputStream out = con.getOutputStream();
      out.write(requestBody.getBytes());
      out.flush();
      out.close();
      in = new BufferedInputStream(con.getInputStream());
      StringBuilder sb = new StringBuilder();
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
      String line = reader.readLine();

      while (line != null) {
        sb.append(line);
        line = reader.readLine();
      }
      Logger.logTgpa("simple report response data: " + sb.toString());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
  return null; }
}
