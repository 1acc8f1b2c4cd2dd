/*
 * Builds a URL-encoded form body from a map and POSTs it, blocking the caller. Connect and read
 * timeouts are 5 seconds each. The whole response is returned, decoded in the same charset as the
 * body.
 */
package com.raldarex.fruit.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * POSTs the params as a form and returns the response body, or "" on any failure.
     */
    public static String submitPostData(String url, Map<String, String> params, String charset) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's iteration order, so a HashMap fixes no order. A null value
            // becomes the text null, while a null key makes encode throw, and the call returns
            // empty.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
            // An unknown charset name throws UnsupportedEncodingException, which the catch turns
            // into an empty result.
            byte[] data = body.toString().getBytes(charset);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // getInputStream throws for a 4xx or 5xx status, so such answers yield empty rather
            // than their body.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
            }
            return result.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
