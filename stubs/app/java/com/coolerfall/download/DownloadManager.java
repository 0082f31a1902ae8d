// Stands in for the coolerfall download manager: fetches each URL over HTTP into its file on a worker pool.
package com.coolerfall.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The body goes to "<dest>.tmp" and is renamed to the destination only when complete, so a file at
 * the destination is always whole. Callbacks run on the main thread.
 */
public class DownloadManager {
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Integer> activeIds = new HashSet<>();
    private final Set<String> activeUrls = new HashSet<>();
    private int nextId = 1 << 24;

    public DownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Queues the request and returns its id (a fresh one if the request had none), or -1 when a
     * download with the same id or URL is still running, or the URL or destination is missing.
     */
    public int add(final DownloadRequest request) {
        if (request.url == null || request.destFilePath == null) {
            return -1;
        }
        synchronized (this) {
            if (request.downloadId <= 0) {
                request.downloadId = nextId++;
            }
            if (activeIds.contains(request.downloadId) || activeUrls.contains(request.url)) {
                return -1;
            }
            activeIds.add(request.downloadId);
            activeUrls.add(request.url);
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(request);
                } finally {
                    synchronized (DownloadManager.this) {
                        activeIds.remove(request.downloadId);
                        activeUrls.remove(request.url);
                    }
                }
            }
        });
        return request.downloadId;
    }

    private void download(final DownloadRequest r) {
        final int id = r.downloadId;
        final DownloadCallback cb = r.callback;
        HttpURLConnection conn = null;
        File dest = new File(r.destFilePath);
        File tmp = new File(r.destFilePath + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(r.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(cb, id, code, "HTTP " + code + " " + conn.getResponseMessage());
                return;
            }
            final long total = conn.getContentLength();
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onStart(id, total);
                }
            });
            File dir = dest.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long written = 0;
            long lastReport = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    written += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        final long soFar = written;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onProgress(id, soFar, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && written != total) {
                throw new IOException("got " + written + " of " + total + " bytes");
            }
            if (dest.exists() && !dest.delete() || !tmp.renameTo(dest)) {
                throw new IOException("cannot write " + dest);
            }
            final long size = written;
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(id, size, total);
                    cb.onSuccess(id, r.destFilePath);
                }
            });
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            // A failed attempt goes straight to onFailure here, whereas the library's download
            // manager would first retry the request as its retry setting allows.
            fail(cb, id, -1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final DownloadCallback cb, final int id, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(id, code, msg);
            }
        });
    }
}
