package com.pridevio.game.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GET off the calling thread; the listener gets the body, or the error, on that worker thread.
 */
public class HttpUtlis {

    public static void getRequest(final String url, final Map params, final OnResponseListner listener) {
        // One new thread per request; the listener runs on it, so UI work must be posted from
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(escape(url)).openConnection();
                    // 15 s each to connect and to read; running out ends in onError.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    // Any status but 200 gives onError, e.g. "http 404", and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.onError("http " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // read gives -1 at the end of the stream; it gives 0 only for an empty buffer,
                    // so > 0 ends the loop just the same.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    // Decoded as UTF-8 whatever charset the server declares.
                    listener.onSucess(out.toString("UTF-8"));
                } catch (Exception e) {
                    listener.onError(e.toString());
                } finally {
                    // Every path, success or error, disconnects.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Percent-encodes the UTF-8 bytes of spaces, control and non-ASCII characters and of " < > \ ^ ` { | },
     * which the tracking URLs may hold as they are; "%" stays, so parts already encoded are kept.
     */
    private static String escape(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Masked to 0..255 because Java bytes are signed. For example é is C3 A9 and becomes
            // %C3%A9; a space becomes %20.
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append(String.format("%%%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
