package app.crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtil {

  /**
   * Prefers app-specific external storage and falls back to internal files when external storage
   * is unavailable and getExternalFilesDir returns null.
   */
  public static String getDataDirPath(Context context) {
    File filesDir = context.getExternalFilesDir("");
    return filesDir != null ? filesDir.getPath() : context.getFilesDir().getPath();
  }

  public static String readFile(String filePath) throws IOException {
    String fileContent = null;
    File file = new File(filePath);
    // Returns null, not an empty string, when the file is missing or unreadable, and throws when a
    // read fails partway. Callers must tell these results apart.
    if (file.exists() && file.canRead()) {
      FileInputStream fis = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      StringBuilder stringBuilder = new StringBuilder();

      try {
        int length;
        // Each chunk is decoded separately with the platform charset, so a multibyte character
        // split across a 1024-byte boundary can decode wrongly.
        while ((length = fis.read(buffer)) > 0) {
          stringBuilder.append(new String(buffer, 0, length));
        }
      } catch (Exception e) {
        Logger.logTgpa("FileUtil:readFile: exception.");
        throw e;
      } finally {
        fis.close();
      }

      fileContent = stringBuilder.toString();
    }

    return fileContent;
  }

  public static boolean fileExists(String filePath) {
    if (filePath == null) {
      return false;
    }
    return new File(filePath).exists();
  }

}
