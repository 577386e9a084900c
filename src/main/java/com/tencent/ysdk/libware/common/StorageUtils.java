package com.tencent.ysdk.libware.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * External storage state and the SDK's files on it.
 */
public class StorageUtils {

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Unlike isSdcardMounted, this also accepts media mounted read-only.
     */
    public static boolean isSdcardReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * The app's directory on external storage, or the storage root when the app has none.
     */
    public static String getDirPath(Context context) {
        // getExternalFilesDir gives null while shared storage is unavailable, and the storage root
        // is then used instead.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getPath() : Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The file's text, trimmed; "" when it is missing or unreadable.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // One read may return fewer bytes than asked for, so reading goes on until the buffer
            // is full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank after length() was
            // taken still decodes.
            return new String(data, 0, off, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
