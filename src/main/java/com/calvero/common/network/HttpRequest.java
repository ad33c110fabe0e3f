/*
 * Sends one form-encoded POST and returns the reply body as UTF-8 text. Callers set url and
 * params, then call execute. execute adds the client fields from ClientInfo and DeviceInfo after
 * the caller's pairs, swaps the host for its HostMapping entry when there is one, posts the body
 * and reads the reply. The static fields are read at each execute, so values set before the call
 * are the ones sent.
 */
package com.calvero.common.network;

import com.calvero.common.data.ClientInfo;
import com.calvero.common.data.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form parameters, with the client's own, and returns the reply body.
 */
public final class HttpRequest {
    private String url;
    /**
     * Empty by default, so an execute without params sends only the client fields.
     */
    private String[] params = new String[0];

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Name/value pairs. */
    public HttpRequest params(String... params) {
        this.params = params;
        return this;
    }

    /** Throws on a failure or a status other than 200. */
    public String execute() throws IOException {
        StringBuilder body = new StringBuilder();
        // The caller's pairs come first, then the client's, e.g.
        // token=a+b&device_id=-1&client_name=...
        append(body, params);
        append(body, "device_id", DeviceInfo.deviceId, "client_name", ClientInfo.clientName,
                "version_code", ClientInfo.versionCode, "os_version", ClientInfo.osVersion,
                "device_model", ClientInfo.deviceModel, "language", ClientInfo.language,
                "time_zone", ClientInfo.timeZone);

        String target = url;
        String host = new URL(url).getHost();
        // Only the host text is replaced; scheme, path and query stay as given.
        if (HostMapping.hosts.containsKey(host)) {
            target = url.replaceFirst(host, (String) HostMapping.hosts.get(host));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            // Both limits are 15 seconds; a stalled connect or read throws IOException to the
            // caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the status completes the request; any code other than 200 is thrown before
            // the body is read.
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " from " + target);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1;) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    private static void append(StringBuilder body, String... pairs) throws IOException {
        // Steps over name/value pairs; an odd trailing name has no value and is dropped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Puts '&' only between pairs, which also joins the client fields onto the caller's.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
    }
}
