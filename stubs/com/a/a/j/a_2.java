// Stand-in for the OkGo HTTP client's POST request: sends the form fields (UTF-8,
// x-www-form-urlencoded) with HttpURLConnection on a background thread.
package com.a.a.j;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.a.a.i.d_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class a_2 extends com.a.a.j.a.c_2<String, a_2> {
    private static final String TAG = "PostRequest";

    public a_2(String url) {
        super(url);
    }

    /** Runs the request; callback.a(this) first, then callback.c(response) on HTTP 200. */
    public void a(final com.a.a.c.c_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.a(this);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(a_2.this);
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.c(new d_2<>(body));
                        }
                    });
                } catch (IOException e) {
                    // The failure is only logged, so the callback never hears of it; the library
                    // passes failures to an error method of its callback.
                    Log.e(TAG, "POST " + url + " failed", e);
                }
            }
        }).start();
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
