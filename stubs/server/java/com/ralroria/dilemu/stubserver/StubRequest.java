// Stand-in for the app's servers (main API, shop API, OSS): one HTTP/1.1 request as read from a socket.
package com.ralroria.dilemu.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class StubRequest {

    public final String method;
    /** The request target as sent: a path ("/app/appuser/info") or, through a proxy, an absolute URI. */
    public final String target;
    /** Header names in lower case. */
    private final Map<String, String> headers;
    public final byte[] body;

    private StubRequest(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.target = target;
        this.headers = headers;
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The path without query, still URL-encoded. */
    public String path() {
        String p = target;
        if (!p.startsWith("/")) {
            p = URI.create(p).getRawPath();
        }
        int q = p.indexOf('?');
        return q < 0 ? p : p.substring(0, q);
    }

    /** Host name from an absolute target, else from the Host header, without port. */
    public String host() {
        String h;
        if (!target.startsWith("/")) {
            h = URI.create(target).getHost();
        } else {
            h = header("Host");
            if (h == null) {
                return "";
            }
            int colon = h.lastIndexOf(':');
            if (colon > 0 && h.indexOf(']') < colon) {
                h = h.substring(0, colon);
            }
        }
        return h == null ? "" : h.toLowerCase(Locale.ROOT);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Fields of an application/x-www-form-urlencoded body (UTF-8) and of the query string. */
    public Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        int q = target.indexOf('?');
        if (q >= 0) {
            parseForm(target.substring(q + 1), fields);
        }
        String type = header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText(), fields);
        }
        return fields;
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the next request of a connection; null when the peer closed it before a new request. */
    static StubRequest read(InputStream in) throws IOException {
        String requestLine = readLine(in);
        while (requestLine != null && requestLine.isEmpty()) {
            requestLine = readLine(in);
        }
        if (requestLine == null) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + requestLine);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // A repeated header name keeps only its last value. HTTP treats repeated
                // list-valued fields as one comma-joined value.
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        byte[] body;
        String length = headers.get("content-length");
        // Only a Transfer-Encoding of exactly "chunked" is read as chunked. A list such as "gzip,
        // chunked", which HTTP/1.1 allows, falls through to Content-Length or to an empty body
        // here.
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            body = readChunked(in);
        } else if (length != null) {
            body = readFully(in, Integer.parseInt(length));
        } else {
            body = new byte[0];
        }
        // The method is upper-cased, so "get" is served as GET, although HTTP method names are
        // case-sensitive. The HTTP version at the end of the request line is never checked.
        return new StubRequest(parts[0].toUpperCase(Locale.ROOT), parts[1], headers, body);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) {
                throw new IOException("connection closed inside a chunked body");
            }
            int semi = sizeLine.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            if (size == 0) {
                // trailer lines up to the empty line
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    // ignored
                }
                return out.toByteArray();
            }
            out.write(readFully(in, size));
            readLine(in);
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(data, done, length - done);
            if (n < 0) {
                throw new IOException("connection closed inside a body");
            }
            done += n;
        }
        return data;
    }

    /** One line without its CR LF, in ISO-8859-1 as HTTP heads are; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                int end = line.length();
                if (end > 0 && line.charAt(end - 1) == '\r') {
                    line.setLength(end - 1);
                }
                return line.toString();
            }
            line.append((char) c);
        }
        return line.length() == 0 ? null : line.toString();
    }
}
