// Stand-in for the app's servers (main API, shop API, OSS): one HTTP/1.1 response. Header names are
// written exactly as given (the OSS SDK looks up "ETag" case-sensitively).
package com.ralroria.dilemu.stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class StubResponse {

    public final int status;
    public final byte[] body;
    private final List<String[]> headers = new ArrayList<>();

    public StubResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.body = body;
        if (contentType != null) {
            header("Content-Type", contentType);
        }
    }

    public static StubResponse json(String json) {
        return new StubResponse(200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static StubResponse text(int status, String text) {
        return new StubResponse(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public StubResponse header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public String header(String name) {
        for (String[] h : headers) {
            if (h[0].equalsIgnoreCase(name)) {
                return h[1];
            }
        }
        return null;
    }

    void write(OutputStream out, boolean headOnly) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        head.append("Date: ").append(date.format(new Date())).append("\r\n");
        head.append("Server: dilemu-stub-server\r\n");
        for (String[] h : headers) {
            head.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!headOnly) {
            out.write(body);
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            // A status outside the four listed gets no standard reason phrase: "Server Error" from
            // 500 up, else the fixed word "Status" (a 201, for example, goes out as "201 Status").
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }
}
