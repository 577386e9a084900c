package com.tencent.tmassistantbase.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
  /** Reads the stream to its end; the caller closes it. */
  public static byte[] readFully(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The whole stream is buffered in memory; an empty stream gives an empty array.
    byte[] buf = new byte[4096];
    int len;
    while ((len = in.read(buf)) != -1) {
      out.write(buf, 0, len);
    }
    return out.toByteArray();
  }
}
