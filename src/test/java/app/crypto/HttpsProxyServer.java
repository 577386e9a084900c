/*
 * Each instance starts an https server and a CONNECT proxy on free loopback ports, then points the
 * JVM's default https socket factory and proxy port at them until close puts both back. Tests set
 * answer, which each request gets with status 200, and read or await the recorded requests.
 */
package app.crypto;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers the code's https hosts through the https proxy setting: the proxy on 127.0.0.1 accepts
 * CONNECT and tunnels to an https server here whose certificate (made by keytool for the two cloud
 * hosts) the JVM is told to trust. Records "METHOD uri body" per request.
 */
final class HttpsProxyServer {
  /**
   * Shared by all instances: the key pair is made once per JVM and reused by later servers.
   */
  private static SSLContext tls;
  final List<String> requests = new CopyOnWriteArrayList<>();
  volatile String answer = "";
  private final HttpsServer server;
  private final ServerSocket proxy;
  /**
   * Field initializers run before the constructor body, so these hold the settings as they were
   * before this instance changed them.
   */
  private final String oldPort = System.getProperty("https.proxyPort");
  private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

  HttpsProxyServer() throws Exception {
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls()));
    server.createContext("/", ex -> {
      // The body is read whole before answering; the list is copy-on-write because the server
      // thread adds to it while the test thread reads it.
      requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
      byte[] out = answer.getBytes();
      // Length -1 tells the server there is no body, used when answer is empty; 0 would mean a
      // chunked body.
      ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
      ex.getResponseBody().write(out);
      ex.close();
    });
    server.start();
    proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    new Thread(this::tunnel).start();
    // The client side trusts the same generated key, so https calls sent through the proxy are
    // accepted by this server.
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
  }

  private static synchronized SSLContext tls() throws Exception {
    if (tls == null) {
      File ks = File.createTempFile("tls", ".p12");
      // The empty temp file is removed so that keytool can create the store at that path;
      // deleteOnExit removes the store when the JVM ends.
      ks.delete();
      ks.deleteOnExit();
      char[] pass = "secret".toCharArray();
      new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.getPath(),
          "-storetype", "PKCS12", "-storepass", "secret", "-alias", "t", "-keyalg", "RSA", "-dname", "CN=cloud.example",
          "-ext", "san=dns:cloud.example,dns:testcloud.example").inheritIO().start().waitFor();
      KeyStore store = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(ks)) {
        store.load(in, pass);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(store, pass);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // The store's own certificate serves as the trust anchor.
      tmf.init(store);
      tls = SSLContext.getInstance("TLS");
      tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    }
    return tls;
  }

  private void tunnel() {
    try {
      while (true) {
        Socket client = proxy.accept();
        InputStream in = client.getInputStream();
        int matched = 0;
        // matched counts how much of CRLF CRLF was just read: after "\r\n\r" it is 3, and a '\n'
        // makes it 4 and ends the loop; a '\r' elsewhere restarts the count at 1, and end of
        // stream (-1) also stops the loop.
        for (int c = 0; matched < 4 && c >= 0; ) { // skip the CONNECT request up to its blank line
          c = in.read();
          matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        // Each accepted client gets its own connection to the https server, and two pipe threads
        // copy bytes in each direction while the loop goes back to accept.
        Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
        pipe(in, target.getOutputStream());
        pipe(target.getInputStream(), client.getOutputStream());
      }
    } catch (Exception closed) {
      // the proxy socket was closed
    }
  }

  private static void pipe(InputStream in, OutputStream out) {
    new Thread(() -> {
      // try (out) closes the output when the input ends, passing the close on to the other side.
      try (out) {
        in.transferTo(out);
      } catch (Exception ended) {
        // either side closed
      }
    }).start();
  }

  /** Waits (bounded) for the count-th request whose text starts with prefix. */
  String await(String prefix, int count) throws InterruptedException {
    // Up to 200 checks 50 ms apart, about 10 s, before failing with the list of requests seen.
    for (int i = 0; i < 200; i++) {
      List<String> hits = requests.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
      if (hits.size() >= count) {
        // count is 1-based.
        return hits.get(count - 1);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no request " + prefix + " #" + count + " in " + requests);
  }

  void close() throws Exception {
    // Restores the property exactly as it was found, clearing it if it was unset.
    if (oldPort == null) System.clearProperty("https.proxyPort");
    else System.setProperty("https.proxyPort", oldPort);
    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
    // Closing the proxy socket makes accept throw, which ends the tunnel thread.
    proxy.close();
    server.stop(0);
  }
}
