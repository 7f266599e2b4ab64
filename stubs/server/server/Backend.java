// Stand-in for the exam app's backend server (get_val_daoyou, getval_2017, api.wxpay, tz.php, files and pages), reached through the JVM's http proxy settings.
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP/1.1 server on a plain socket: the app's xUtils 2 calls put raw UTF-8 bytes (and
 * spaces) into the request line, which com.sun.net.httpserver refuses with 400.
 */
public class Backend {

    public volatile State state = State.load();
    public final int port;
    private final ServerSocket socket;

    public Backend(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = socket.getLocalPort();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "backend-" + this.port);
        t.setDaemon(true);
        t.start();
    }

    /** 在空闲的本地端口启动，并把 JVM 的 http 代理指向它 */
    public static Backend start() throws IOException {
        Backend b = new Backend(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port));
        System.setProperty("http.nonProxyHosts", "");
        return b;
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + b.port);
        Thread.currentThread().join();
    }

    /** 从 data.json 重新开始 */
    public void reset() {
        state = State.load();
    }

    public void stop() throws IOException {
        socket.close();
        if (String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket c = socket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(c);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket c) {
        try {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            String line;
            while ((line = line(in)) != null) {
                if (line.isEmpty()) continue;
                Map<String, String> h = new HashMap<String, String>();
                String l;
                while ((l = line(in)) != null && !l.isEmpty()) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = body(in, h);
                int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
                String method = sp < 0 ? line : line.substring(0, sp);
                String target = sp < 0 ? "/" : line.substring(sp + 1, end > sp ? end : line.length());
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || line.endsWith("HTTP/1.0");
                respond(out, method, target, h, body, close);
                out.flush();
                if (close) break;
            }
        } catch (IOException | RuntimeException e) {
            // client went away or sent a broken request
        } finally {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private void respond(OutputStream out, String method, String target, Map<String, String> h, byte[] body, boolean close) throws IOException {
        int s = target.indexOf("://");
        if (s >= 0) {
            int p = target.indexOf('/', s + 3);
            target = p < 0 ? "/" : target.substring(p);
        }
        int q = target.indexOf('?');
        String path = new String(unescape(q < 0 ? target : target.substring(0, q), false), StandardCharsets.UTF_8);
        Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Map<String, byte[]> files = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
        if (q >= 0) form(target.substring(q + 1), params);
        String type = h.get("content-type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            multipart(body, type, params, files);
        } else if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            form(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        int status = 200;
        String ctype = "application/json; charset=utf-8", extra = "";
        byte[] reply;
        String json;
        try {
            synchronized (this) {
                json = new Api(state).call(path.toLowerCase(), params, files);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = "{\"errorCode\":\"-1\",\"errorMessage\":\"服务器错误\"}";
        }
        if (json != null) {
            reply = json.getBytes(StandardCharsets.UTF_8);
        } else {
            Object[] f;
            synchronized (this) {
                f = new Api(state).file(path, params);
            }
            if (f == null) {
                status = 404;
                reply = "Not Found".getBytes(StandardCharsets.UTF_8);
                ctype = "text/plain; charset=utf-8";
            } else {
                reply = (byte[]) f[0];
                ctype = (String) f[1];
                extra = "Accept-Ranges: bytes\r\n";
                Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(h.containsKey("range") ? h.get("range") : "");
                if (m.find() && reply.length > 0) {
                    int len = reply.length;
                    int a = m.group(1).isEmpty() ? Math.max(0, len - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
                    int b = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
                    if (a >= len || a > b) {
                        status = 416;
                        extra += "Content-Range: bytes */" + len + "\r\n";
                        reply = new byte[0];
                    } else {
                        status = 206;
                        extra += "Content-Range: bytes " + a + "-" + b + "/" + len + "\r\n";
                        reply = Arrays.copyOfRange(reply, a, b + 1);
                    }
                }
            }
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 206 ? " Partial Content" : status == 404 ? " Not Found" : status == 416 ? " Range Not Satisfiable" : " Internal Server Error")
                + "\r\nContent-Type: " + ctype + "\r\nContent-Length: " + reply.length + "\r\n" + extra
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) out.write(reply);
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            int n;
            while ((n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
                read(in, b, n);
                line(in);
            }
            String l;
            while ((l = line(in)) != null && !l.isEmpty()) {
                // trailers
            }
        } else if (h.containsKey("content-length")) {
            read(in, b, Integer.parseInt(h.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void read(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(n, buf.length));
            if (r < 0) throw new IOException("short body");
            b.write(buf, 0, r);
            n -= r;
        }
    }

    /** 读 a=1&b=2：原样的 UTF-8 字节和 %XX 都可以 */
    private static void form(String s, Map<String, String> params) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = new String(unescape(i < 0 ? kv : kv.substring(0, i), true), StandardCharsets.UTF_8);
            params.put(k, i < 0 ? "" : new String(unescape(kv.substring(i + 1), true), StandardCharsets.UTF_8));
        }
    }

    private static byte[] unescape(String s, boolean plus) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                o.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                o.write(plus && b[i] == '+' ? ' ' : b[i]);
            }
        }
        return o.toByteArray();
    }

    private static void multipart(byte[] b, String type, Map<String, String> params, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] dash = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int i = find(b, dash, 0);
        while (i >= 0) {
            int start = i + dash.length;
            int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int stop = head < 0 ? -1 : find(b, next, head + 4);
            if (stop < 0) return;
            String hs = new String(b, start, head - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(hs);
            if (nm.find()) {
                byte[] part = Arrays.copyOfRange(b, head + 4, stop);
                if (hs.contains("filename=")) files.put(nm.group(1), part);
                else params.put(nm.group(1), new String(part, StandardCharsets.UTF_8));
            }
            i = stop + 2;
        }
    }

    private static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
