/*
 * Extracts a zip archive into a directory, streaming each file entry through a CRC32-checked
 * stream and comparing the result with the entry's stored CRC. unzip walks the entries once,
 * creating directories and writing files, while isWithin keeps every resolved path inside the
 * destination and closeQuietly releases streams. An out-of-bounds entry, a CRC mismatch or any
 * exception stops extraction and makes unzip return false. Files already written stay on disk.
 */
package com.tencent.tmselfupdatesdk.util;

import android.text.TextUtils;

import com.tencent.tmassistantbase.common.DebugSwitch;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Canonical paths resolve ".." segments before the prefix test. The trailing separator keeps a
     * sibling such as /data/out2 from passing as inside /data/out, and a target equal to the base
     * counts as inside.
     */
    private static boolean isWithin(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Ignores null and swallows any exception from close, so cleanup cannot change the caller's
     * result.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 解压文件
     *
     * @param fileZip    需要解压的文件路径
     * @param outputPath 解压的目标目录
     * @param fileName   解压之后有些文件夹名，需要重新命名则给此参数，否则传空。
     * @return 解压是否成功
     */
    @SuppressWarnings("rawtypes")
    public static boolean unzip(String fileZip, String outputPath, String fileName) {
        boolean successFlag = true;

        // If the destination cannot be created, false is returned before the archive is opened.
        File destDir = new File(outputPath);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                return false;
            }
        }

        File file = new File(fileZip);
        CheckedInputStream cis = null;
        ZipFile zipFile = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            zipFile = new ZipFile(file);

            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName != null) {
                    // Backslashes become the platform separator, so an entry "a\b.txt" is written
                    // as a/b.txt and checked in that form.
                    entryName = entryName.replace("\\", File.separator);
                }

                // 如果指定了文件名就不适用原有的文件名
                if (!TextUtils.isEmpty(fileName)) {
                    // A non-empty fileName replaces every entry's name, so all file entries are
                    // written to that one path.
                    entryName = fileName;
                }

                if (entry.isDirectory()) {
                    //返回 true 如果此 ZipEntry 表示一个zip文件条目的文件夹; 否则返回为假。   
                    File unzipFile = new File(outputPath + File.separator + entryName);
                    // One escaping entry aborts the whole extraction, not just that entry.
                    if (!isWithin(destDir, unzipFile)) {
                        successFlag = false;
                        break;
                    }
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                    continue;
                } else {
                    input = zipFile.getInputStream(entry);
                    cis = new CheckedInputStream(input, new CRC32());

                    // The containment check runs on the name as the zip reader decoded it, since
                    // that is the file actually written.
                    File targetFile = new File(outputPath + File.separator + entryName);
                    if (!isWithin(destDir, targetFile)) {
                        // The entry stream is already open at this point, so it is released before
                        // leaving the loop.
                        closeQuietly(input);
                        successFlag = false;
                        break;
                    }
                    if (!targetFile.exists()) {
                        File targetParent = targetFile.getParentFile();
                        // Parent folders are made here because a file entry may come before its
                        // directory entry, or the archive may have none.
                        if (!targetParent.exists()) {
                            targetParent.mkdirs();
                        }
                        targetFile.createNewFile();
                    }

                    output = new FileOutputStream(targetFile);

                    int len = 0;
                    byte[] buf = new byte[4096];
                    // Copies the declared uncompressed size in reads of at most 4096 bytes. For
                    // example, 10000 bytes take reads of 4096, 4096 and 1808 when each read fills
                    // the buffer.
                    long left = entry.getSize();
                    while (left > 0) {
                        len = cis.read(buf, 0, 4096);
                        output.write(buf, 0, len);
                        left = left - len;
                    }

                    //验证数据完整性
                    if (entry.getCrc() != cis.getChecksum().getValue()) {
                        closeQuietly(output);
                        closeQuietly(input);
                        successFlag = false;
                        break;
                    }
                    closeQuietly(output);
                    closeQuietly(input);
                }
            }

        } catch (Exception err) {
            successFlag = false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                    if (DebugSwitch.enabled) {
                        e.printStackTrace();
                    }
                }
            }
            // Closes the streams again here because an exception during a copy skips the per-entry
            // close above.
            closeQuietly(output);
            closeQuietly(input);
        }
        return successFlag;
    }
}
