/*
 * Two HTTP helpers. getconnection reads a GET answer synchronously on the calling thread and
 * returns the body as text. postconnection queues a Volley POST whose form fields come from
 * params, and when the answer arrives it dismisses the progress dialog before passing the body to
 * the caller's listener.
 */
package com.jalreria.ezpacking.controller;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Connection {

    /* GET, called from doInBackground: the body of the answer */
    public static String getconnection(String url, Context context) throws IOException {
        // Blocks until the whole body is read, so it must run off the main thread; a 4xx or 5xx
        // status makes getInputStream throw IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, releasing the connection.
            connection.disconnect();
        }
    }

    /* POST of the params as form fields; the progress dialog goes with the answer */
    public static void postconnection(RequestQueue queue, String url, final Map<String, String> params, Context context,
                                      final ProgressDialog progressDialog, final Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success the dialog closes before the listener runs; on failure only
                // errorListener is called, so it has to dismiss the dialog itself.
                progressDialog.dismiss();
                listener.onResponse(response);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the POST body and encodes this map as form
                // fields.
                return params;
            }
        };
        // Returns at once; the result comes later through the listeners.
        queue.add(request);
    }
}
