/*
 * Fetches a URL with HttpURLConnection's default request and returns the whole body as one UTF-8
 * string, or null if connecting or reading throws, which includes an HTTP error status making
 * getInputStream fail. Line breaks are dropped because readStream joins lines without separators.
 */
package app.crypto;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {

  /**
   * Milliseconds; callers may overwrite both public fields before calling fetchText.
   */
  public int connectTimeout = 1000; //default 1s
  public int readTimeout = 1000; //default 1s

  public final String fetchText(String urlString) {

    String content = null;
    HttpURLConnection con = null;

    try {
      con = (HttpURLConnection) new URL(urlString).openConnection();
      con.setConnectTimeout(connectTimeout);
      con.setReadTimeout(readTimeout);

      InputStream in = new BufferedInputStream(con.getInputStream());
      //get data
      content = readStream(in);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (con != null) {
        // Runs after both success and failure.
        con.disconnect();
      }
    }

    return content;
  }

  private static String readStream(InputStream in) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

    String line = reader.readLine();
    while (line != null) {
      sb.append(line);
      line = reader.readLine();
    }

    in.close();
    return sb.toString();
  }
}
