/*
 * Sends form-encoded POST requests and returns the response body as one string. getResponseFromUrl
 * picks the transport by URL prefix: https URLs go through HttpsURLConnection in postHttpsUrl, and
 * all others through an Apache HttpClient in postHttpUrl. Both read the body with readInputStream,
 * which joins the lines into a single string. getResponseFromUrl turns any IOException into an
 * empty string.
 */
package com.jalnelin.princess.messenger.networkutils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is a class that provides network communication capabilities.
 *
 */
public class NetworkCalls {

    private static final String TAG = "NetworkCalls";

    /**
     * Perform a POST REST call to the specified URL, return the response as a string.
     *
     * @return String
     */
    public String postHttpUrl(String requestUrl, List<BasicNameValuePair> urlParams) throws IOException {

        // A new client is built for each call and closed after the body has been read.
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        HttpPost httpPost = new HttpPost(requestUrl);

        httpPost.setEntity(new UrlEncodedFormEntity(urlParams));

        HttpResponse httpResponse = httpClient.execute(httpPost);

        // The status code is only logged; the body is read and returned whatever the code is.
        Log.d(TAG, "Response Code: " + httpResponse.getStatusLine()
                .getStatusCode());

        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream is = httpEntity.getContent();

        StringBuilder sb = readInputStream(is);
        httpClient.close();

        return sb.toString();
    }

    /**
     * Perform a POST REST call to the specified URL, return the response as a string.
     *
     * @return String
     */
    public String postHttpsUrl(String requestUrl, List<BasicNameValuePair> params) throws IOException {

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
        // Send request
        URL url = new URL(requestUrl);
        HttpsURLConnection conn;

        // Both branches open and cast the connection the same way; getResponseFromUrl only sends
        // URLs starting with https here.
        if (url.getProtocol().toLowerCase().equals("https")) {
            conn = (HttpsURLConnection) url.openConnection();
        } else {
            conn = (HttpsURLConnection) url.openConnection();
        }

        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        OutputStream os = conn.getOutputStream();
        entity.writeTo(os);
        os.flush();

        // getResponseCode completes the request; for an error status, getInputStream below throws
        // IOException, which getResponseFromUrl turns into an empty string.
        int responseCode = conn.getResponseCode();

        Log.d(TAG, "Sending 'POST' request to URL : " + requestUrl);
        Log.d(TAG, "HttpsResponse: " + responseCode);

        InputStream is = conn.getInputStream();
        StringBuilder sb = readInputStream(is);

        os.close();

        return sb.toString();
    }

    /**
     * Helper utility for reading InputStreams.
     */
    private StringBuilder readInputStream(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();

        // Bytes are decoded as ISO-8859-1, one character per byte; the 8 is the reader's buffer
        // size in characters.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

        try {

            String line;

            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
        } finally {

            // Both streams are closed even when reading fails.
            if (is != null) {
                is.close();
            }

            if (reader != null) {
                reader.close();
            }
        }

        return sb;
    }

    /**
     * Performs a POST request over HTTP or HTTPS and returns the response as a string,
     * or an empty string on an I/O error.
     */
    public String getResponseFromUrl(String url, List<BasicNameValuePair> urlParams) {

        String httpResponse = "";

        try {
            Log.d(TAG, "JSONParser HERE!!!: " + url);

            if (url.toLowerCase().startsWith("https")) {
                httpResponse = postHttpsUrl(url, urlParams);
            } else {
                httpResponse = postHttpUrl(url, urlParams);
            }

            Log.d(TAG, "HttpResponse: " + httpResponse);
        } catch (IOException e) {

            // On any I/O failure the error is logged and the initial empty string is returned, so
            // callers can't tell a failure from an empty body.
            Log.e(TAG, e.toString());
        }

        return httpResponse;
    }
}
