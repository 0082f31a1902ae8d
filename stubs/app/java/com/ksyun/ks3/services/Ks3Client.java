// Stands in for the storage SDK's client: uploads to the backend stand-in at the ddlive.server setting.
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * putObject, on a worker thread: asks the AuthListener to sign "PUT", the content type, the date,
 * "" (no MD5), the canonical headers ("x-kss-acl:&lt;acl&gt;\n" or "") and "/bucket/key", then sends
 * PUT {ddlive.server}/bucket/key with headers Authorization (the signature), Date, Content-Type
 * and x-kss-acl, the file's bytes as body. Any 2xx is success. Callbacks run on the main thread.
 */
public class Ks3Client {
    private final AuthListener authListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Ks3Client(AuthListener authListener, Context context) {
        this.authListener = authListener;
    }

    /** The storage domain; this stand-in always stores at the backend stand-in (ddlive.server). */
    public void setEndpoint(String endpoint) {
    }

    public void putObject(final PutObjectRequest request, final PutObjectResponseHandler handler) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onTaskStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request, handler);
            }
        }, "ks3-put").start();
    }

    private void upload(PutObjectRequest request, final PutObjectResponseHandler handler) {
        HttpURLConnection conn = null;
        int code = -1;
        Header[] headers = new Header[0];
        String body = "";
        Throwable error = null;
        try {
            String type = URLConnection.guessContentTypeFromName(request.file.getName());
            if (type == null) {
                type = "application/octet-stream";
            }
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = fmt.format(new Date());
            String acl = request.cannedAcl == null ? null : request.cannedAcl.header;
            String resource = "/" + request.bucket + "/" + request.key;
            AuthResult auth = authListener.onCalculateAuth("PUT", type, date, "",
                    resource, acl == null ? "" : "x-kss-acl:" + acl + "\n");

            long length = request.file.length();
            conn = (HttpURLConnection) new URL(System.getProperty("ddlive.server", "http://127.0.0.1:8860")
                    + resource).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(length);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Authorization", auth == null ? "" : auth.signature);
            conn.setRequestProperty("Date", auth == null ? date : auth.date);
            conn.setRequestProperty("Content-Type", type);
            if (acl != null) {
                conn.setRequestProperty("x-kss-acl", acl);
            }
            InputStream in = new FileInputStream(request.file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                long sent = 0;
                int reported = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    final double percent = sent * 100.0 / length;
                    if ((int) percent == reported) {
                        continue;
                    }
                    reported = (int) percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onTaskProgress(percent);
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            code = conn.getResponseCode();
            List<Header> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                for (String v : e.getValue()) {
                    if (e.getKey() != null) {
                        list.add(new BasicHeader(e.getKey(), v));
                    }
                }
            }
            headers = list.toArray(new Header[list.size()]);
            InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (reply != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = reply.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                reply.close();
                body = buf.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final int status = code;
        final Header[] replyHeaders = headers;
        final String content = body;
        final Throwable failure = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null && status >= 200 && status < 300) {
                    handler.onTaskSuccess(status, replyHeaders, new StringBuffer(content));
                } else {
                    String why = failure != null ? failure.toString() : content;
                    handler.onTaskFailure(status, new Ks3Error(status, why), replyHeaders, content, failure,
                            new StringBuffer(content));
                }
                handler.onTaskFinish();
            }
        });
    }
}
