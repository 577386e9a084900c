/*
 * Tests ZipUtil.unzip on archives built in a TemporaryFolder. One archive has plain, nested and
 * non-ASCII entry names; the other has an entry that climbs out of the target. unzip returns true
 * when everything is extracted and false when it refuses.
 */
package com.tencent.tmselfupdatesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A zip of name/content pairs. */
  private File zip(String... entries) throws Exception {
    // Entries come as name and content pairs; an odd count would throw
    // ArrayIndexOutOfBoundsException.
    File zip = tmp.newFile();
    // Closing the stream writes the zip's central directory before unzip reads the file.
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (int i = 0; i < entries.length; i += 2) {
        out.putNextEntry(new ZipEntry(entries[i]));
        out.write(entries[i + 1].getBytes());
      }
    }
    return zip;
  }

  @Test
  public void unzipExtractsEveryEntry() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    // sub/ and the non-ASCII directory have no entries of their own, so unzip has to create the
    // parent directories.
    assertTrue(ZipUtil.unzip(zip("a.txt", "alpha", "sub/b.txt", "beta", "数据/c.txt", "gamma").getPath(),
        out.getPath(), null));
    assertEquals("alpha", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
    assertEquals("beta", new String(Files.readAllBytes(new File(out, "sub/b.txt").toPath())));
    // gamma is five bytes, so the length shows the file under the non-ASCII directory was written
    // in full.
    assertEquals(5, new File(out, "数据/c.txt").length());
  }

  @Test
  public void unzipRefusesEntryOutsideTarget() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    // ../evil.txt would resolve to the temporary root beside out. unzip must return false and
    // leave nothing there.
    assertFalse(ZipUtil.unzip(zip("../evil.txt", "x").getPath(), out.getPath(), null));
    assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
  }
}
