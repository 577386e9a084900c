/*
 * Checks that file logging refuses a missing path, appends to a file that already exists, and
 * starts the file over once it is past 10 MiB.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesToExistingFileAndRestartsPast10MiB() throws Exception {
    // The prefix that each written entry is expected to begin with.
    String stamp = StringDecoder.decode(StringDecoder.LookupKey.PATTERN2.value);
    File log = tmp.newFile();
    Files.write(log.toPath(), "old\n".getBytes());
    try {
      assertFalse(Logger.enableFileLog(new File(tmp.getRoot(), "missing").getPath()));
      assertTrue(Logger.enableFileLog(log.getPath()));
      Logger.debug("T", "one");
      assertEquals("old\n" + stamp + " T : one\n", new String(Files.readAllBytes(log.toPath())));
      try (RandomAccessFile raf = new RandomAccessFile(log, "rw")) {
        // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte past 10 MiB, so the next enable starts
        // the file over.
        raf.setLength(10 * 1024 * 1024 + 1);
      }
      assertTrue(Logger.enableFileLog(log.getPath()));
      Logger.error("T", "two");
      assertEquals(stamp + " T : two\n", new String(Files.readAllBytes(log.toPath())));
    } finally {
      // The static flag is switched off by reflection so that later tests do not keep writing to
      // this temporary file.
      Field enabled = Logger.class.getDeclaredField("fileLogEnabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, false);
    }
  }
}
