/*
 * Sends debug and error messages to the Android log and, once enableFileLog has opened a file,
 * also appends them to that file. level starts at 1, below both thresholds, so nothing is printed
 * until setVerboseLevel raises it to 7 or file logging is on; with file logging on, messages go to
 * both the file and the Android log whatever the level. All state is static and shared across the
 * process.
 */
package app.crypto;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Logger {
    private static int level = 1;
    private static boolean fileLogEnabled = false;
    private static FileOutputStream fileStream;

    public static void setVerboseLevel() {
        level = 7;
    }

    public static void debug(String tag, String text) {
        if (level >= 3 || fileLogEnabled) {
            if (text == null) {
                text = "";
            }

            if (fileLogEnabled) {
                final String timestamp = StringDecoder.decode(StringDecoder.LookupKey.PATTERN2.value);
                writeToFile(timestamp + " " + tag + " : " + text + "\n");
            }
            Log.d(tag, text);
        }
    }

    public static void debugMap(String tag, HashMap data) {
        if (level >= 3 || fileLogEnabled) {
            for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
                debug("TGPA", tag + ": key: " + ((String) entry.getKey()) + " , value: " + ((String) entry.getValue()));
            }
        }
    }

    public static boolean enableFileLog(String logFilePath) {
        if (logFilePath != null) {
            File logFile = new File(logFilePath);
            // File logging is only turned on for a file that already exists and is readable; a
            // missing file is never created here.
            if (logFile.exists() && logFile.canRead()) {
                fileLogEnabled = true;
                try {
                    // A file over 10 MiB (10,485,760 bytes) is recreated empty before appending
                    // starts.
                    if (logFile.length() > 10 * 1024 * 1024) {
                        logFile.delete();
                        logFile.createNewFile();
                    }
                    fileStream = new FileOutputStream(logFile, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    fileLogEnabled = false;
                }
            }
            return fileLogEnabled;
        }
        return false;
    }

    public static void error(String tag, String text) {
        if (level >= 6 || fileLogEnabled) {
            if (fileLogEnabled) {
                final String timestamp = StringDecoder.decode(StringDecoder.LookupKey.PATTERN2.value);
                writeToFile(timestamp + " " + tag + " : " + text + "\n");
            }
            Log.e(tag, text);
        }
    }

    private static void writeToFile(String content) {
        try {
            // fileStream stays null when enableFileLog never succeeded; IO errors are only
            // printed, so a failed write never reaches the caller.
            if (fileStream != null) {
                fileStream.write(content.getBytes());
                fileStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void logTgpa(String msg) {
        debug("TGPA", msg);
    }
}
