package com.ixdavia.payservice.recharge.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Plain HTTP calls to the portal. Each call returns the whole reply body as text and throws when
 * the server cannot be reached or answers with an error status.
 */
public class CustomHttpClient {

    /** Connect and read timeout of each call, in milliseconds. */
    private static final int HTTP_TIMEOUT = 30 * 1000;

    /**
     * open() turns only spaces into %20, so the caller must already encode other reserved
     * characters in the url.
     */
    public static String executeHttpGet(String url) throws Exception {
        return get(url);
    }

    /**
     * Posts the pairs as an application/x-www-form-urlencoded body.
     */
    public static String executeHttpPost(String url, ArrayList<NameValuePair> params) throws Exception {
        // Pairs go in list order, joined by '&', and an empty list posts an empty body.
        StringBuilder body = new StringBuilder();
        for (NameValuePair p : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            // URLEncoder writes a space as '+', so "paid cash" is sent as paid+cash. A null name
            // or value throws NullPointerException.
            body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection con = open(url);
        con.setRequestMethod("POST");
        // getOutputStream() may only be called after setDoOutput(true).
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = con.getOutputStream();
        try {
            out.write(body.toString().getBytes("UTF-8"));
        } finally {
            // The body must be fully written and closed before read() asks for the reply.
            out.close();
        }
        return read(con);
    }

    static String get(String url) throws IOException {
        return read(open(url));
    }

    /** Spaces the screens leave in a url (typed remarks) go as %20, as the device's HTTP stack sends them. */
    private static HttpURLConnection open(String url) throws IOException {
        // Only spaces are replaced: "remark=paid cash" becomes "remark=paid%20cash", while '&',
        // '#' or '+' inside a value pass through unchanged.
        HttpURLConnection con = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        con.setConnectTimeout(HTTP_TIMEOUT);
        // The read timeout applies to each wait for data, not to the whole reply, so a slowly
        // trickling reply can run past 30 s.
        con.setReadTimeout(HTTP_TIMEOUT);
        return con;
    }

    private static String read(HttpURLConnection con) throws IOException {
        try {
            // For a 4xx or 5xx status, getInputStream() throws IOException, which reaches the
            // caller.
            InputStream in = con.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                // The body is decoded once at the end, so a multi-byte UTF-8 character split
                // across two 4096-byte reads still comes out whole.
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // This runs even when reading throws, so the connection is released on every path.
            con.disconnect();
        }
    }
}
