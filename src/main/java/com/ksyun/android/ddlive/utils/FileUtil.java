/*
 * Static file helpers: extension parsing from a path or URL, an existence check where null gives
 * false, and zip extraction that streams each entry through one 8 KB buffer. Streams and the zip
 * file are closed in finally blocks.
 */
package com.ksyun.android.ddlive.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * The extension of the last path segment without the dot, ignoring any query or fragment:
     * "http://h/a/b.png?x=1" gives "png". "" when there is none.
     */
    public static String getExtension(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String path = pathOrUrl;
        // The query is cut before the fragment. "a/b.tar.gz#x" gives "gz" because the last dot
        // wins, "a.b/c" gives "" because only the last segment is searched, and "a/.hidden" gives
        // "hidden".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Extracts every entry of zip into destDir, creating folders as needed and overwriting files.
     */
    public static void unzipFile(File zip, File destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One buffer is reused across all entries.
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The parent folders are created here because a file entry may come before, or
                // without, its directory entry.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // read returns −1 at the end of the entry, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Runs in finally, so an entry's streams are closed even when a write throws.
                    out.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
