// Stand-in engine shared by the xUtils 2/3 and OkGo stand-ins: one HTTP exchange over HttpURLConnection, written from their callers.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpEngine {

    /** Both run on the main thread: progress while the body arrives, then done once. */
    public interface Listener {
        void onProgress(long total, long current);

        void onDone(Object result, Throwable error);
    }

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    public String method = "GET";
    public String url;
    public final List<String[]> query = new ArrayList<String[]>();
    public final List<String[]> form = new ArrayList<String[]>();
    public final List<String[]> headers = new ArrayList<String[]>();
    public final List<Object[]> files = new ArrayList<Object[]>();
    public boolean multipart;
    public byte[] body;
    public String bodyType;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public String savePath;
    public boolean autoResume;
    public boolean autoRename;
    public boolean viaTemp;
    public volatile int status;
    private volatile boolean cancelled;
    private volatile HttpURLConnection conn;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = conn;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void start(final Listener l) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object r = null;
                Throwable t = null;
                try {
                    r = execute(l);
                } catch (Throwable ex) {
                    t = ex;
                }
                final Object result = r;
                final Throwable error = t;
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDone(result, error);
                    }
                });
            }
        });
    }

    private Object execute(final Listener l) throws IOException {
        String u = url;
        if (!query.isEmpty()) {
            u += (u.indexOf('?') < 0 ? "?" : u.endsWith("?") || u.endsWith("&") ? "" : "&") + encode(query);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ascii(u)).openConnection();
        conn = c;
        try {
            checkCancelled();
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            c.setRequestMethod(method);
            for (String[] h : headers) {
                c.setRequestProperty(h[0], h[1]);
            }
            File file = savePath == null ? null : new File(savePath);
            File part = file != null && viaTemp ? new File(savePath + ".tmp") : file;
            long offset = autoResume && part != null && part.isFile() ? part.length() : 0;
            if (offset > 0) {
                c.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if ("POST".equals(method)) {
                writeBody(c);
            }
            status = c.getResponseCode();
            if (status >= 300) {
                throw new IOException(status + " " + c.getResponseMessage());
            }
            if (status != 206) {
                offset = 0;
            }
            long length = c.getContentLengthLong();
            final long total = length < 0 ? -1 : length + offset;
            if (part != null && part.getParentFile() != null) {
                part.getParentFile().mkdirs();
            }
            OutputStream out = part == null ? new ByteArrayOutputStream() : new FileOutputStream(part, offset > 0);
            InputStream in = c.getInputStream();
            try {
                byte[] buf = new byte[8192];
                long done = offset;
                long shown = offset;
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    checkCancelled();
                    out.write(buf, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - last >= 300) {
                        last = System.currentTimeMillis();
                        shown = done;
                        progress(l, total, done);
                    }
                }
                if (shown != done) {
                    progress(l, total, done);
                }
            } finally {
                in.close();
                out.close();
            }
            if (part == null) {
                return new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
            }
            String name = autoRename ? fileName(c.getHeaderField("Content-Disposition")) : null;
            if (name != null) {
                file = new File(file.getParentFile(), name);
            }
            if (part != file) {
                file.delete();
                if (!part.renameTo(file)) {
                    throw new IOException("cannot rename " + part + " to " + file);
                }
            }
            return file;
        } finally {
            c.disconnect();
        }
    }

    private void checkCancelled() throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }

    private void progress(final Listener l, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    l.onProgress(total, current);
                }
            }
        });
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        String type;
        if (multipart || !files.isEmpty()) {
            String boundary = "----stand-in" + Long.toHexString(System.nanoTime());
            type = "multipart/form-data; boundary=" + boundary;
            for (String[] p : form) {
                data.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                        + p[1] + "\r\n").getBytes("UTF-8"));
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                data.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + f[2] + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        data.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                data.write("\r\n".getBytes("UTF-8"));
            }
            data.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else if (body != null) {
            type = bodyType;
            data.write(body);
        } else {
            type = "application/x-www-form-urlencoded; charset=UTF-8";
            data.write(encode(form).getBytes("UTF-8"));
        }
        if (type != null && c.getRequestProperty("Content-Type") == null) {
            c.setRequestProperty("Content-Type", type);
        }
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(data.size());
        OutputStream out = c.getOutputStream();
        data.writeTo(out);
        out.close();
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    /** Leaves the URL as given, only percent-encoding bytes that cannot go on the request line. */
    private static String ascii(String s) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes("UTF-8")) {
            if (b > 32 && b < 127) {
                sb.append((char) b);
            } else {
                sb.append(String.format("%%%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    private static String fileName(String disposition) {
        int i = disposition == null ? -1 : disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
        return name.isEmpty() ? null : new File(name).getName();
    }
}
