/*
 * Sends a JSON string as a UTF-8 POST body and reports the reply to a ResultCallback through
 * ResultDispatcher, which posts it to the main looper. run() opens one connection, sets the
 * default headers and then the client's headers, and writes the body. It reads the whole reply
 * only for status 200, while other statuses and I/O failures become errors. Once opened, the
 * connection is disconnected in finally.
 */
package com.cc.bird.http;

import android.accounts.NetworkErrorException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

class JsonPostTask implements Runnable {
    final HttpClient client;
    final String url;
    final String body;
    final ResultCallback callback;

    JsonPostTask(HttpClient client, String url, String body, ResultCallback callback) {
        this.client = client;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            // Client headers are set after the defaults, so one with the same name, such as
            // Content-Type, replaces the default value.
            if (client.getHeaders() != null && !client.getHeaders().isEmpty()) {
                for (Map.Entry<String, String> entry : client.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }


            connection.setRequestMethod("POST");

            // Both limits are 5000 ms; a slow connect or read throws an IOException, which is
            // reported as an error.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            writer.write(body.toString());
            // Closing the writer finishes the body before the status code is read.
            writer.close();

            // Only 200 counts as success: a 201 goes to the else branch and is reported as
            // "response err code:201".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuffer buffer = new StringBuffer();
                InputStream is = connection.getInputStream();
                if (is != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String result;
                    // readLine drops line breaks, so a reply of "a\nb" is delivered as "ab".
                    while ((result = reader.readLine()) != null) {
                        buffer.append(result);
                    }
                    reader.close();
                    is.close();
                }

                new ResultDispatcher<String>(callback).dispatchResult(buffer.toString());
            } else {
                new ResultDispatcher<String>(callback).dispatchError(new NetworkErrorException("response err code:"+connection.getResponseCode()));
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                new ResultDispatcher<String>(callback).dispatchError(e);
            }
        } catch (IOException e) {
            if (callback != null) {
                new ResultDispatcher<String>(callback).dispatchError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
