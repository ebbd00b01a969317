// Stand-in for the app's servers: the Aliyun OSS object store that photo and video uploads go to.
// The app's OSS client reaches it as its HTTP proxy (ClientConfiguration proxy host/port from the
// "dilemu.server" setting), so requests arrive as "PUT http://BUCKET.ENDPOINT/KEY". PutObject keeps the
// bytes in memory and answers as OSS does (ETag = quoted MD5, x-oss-hash-crc64ecma); GetObject,
// HeadObject and DeleteObject work on what was put.
package com.ralroria.dilemu.stubserver;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OssStore {

    private static final class StoredObject {
        byte[] data;
        String contentType;
        String etag;
    }

    /** "bucket/key" to object. */
    private final Map<String, StoredObject> objects = new HashMap<>();

    /** The bytes put under bucket/key, or null. */
    public synchronized byte[] object(String bucket, String key) {
        StoredObject o = objects.get(bucket + "/" + key);
        return o == null ? null : o.data.clone();
    }

    /** Every "bucket/key" put so far. */
    public synchronized List<String> keys() {
        return new ArrayList<>(objects.keySet());
    }

    synchronized void reset() {
        objects.clear();
    }

    synchronized StubResponse handle(StubRequest request) {
        String host = request.host();
        String path = percentDecode(request.path());
        String bucket;
        String key;
        if (host.indexOf('.') > 0 && !Character.isDigit(host.charAt(host.length() - 1))) {
            // virtual-host style: BUCKET.oss-cn-shanghai.aliyuncs.com/KEY
            bucket = host.substring(0, host.indexOf('.'));
            key = path.substring(1);
        } else {
            // path style: /BUCKET/KEY
            int slash = path.indexOf('/', 1);
            bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        if (bucket.isEmpty() || key.isEmpty()) {
            return error(400, "InvalidObjectName", "The object name is missing.", requestId, host);
        }
        String name = bucket + "/" + key;
        switch (request.method) {
            case "PUT": {
                StoredObject o = new StoredObject();
                o.data = request.body;
                o.contentType = request.header("Content-Type");
                o.etag = "\"" + md5(request.body) + "\"";
                objects.put(name, o);
                return new StubResponse(200, null, new byte[0])
                        .header("x-oss-request-id", requestId)
                        .header("ETag", o.etag)
                        .header("x-oss-hash-crc64ecma", crc64(request.body));
            }
            case "GET":
            case "HEAD": {
                StoredObject o = objects.get(name);
                if (o == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", requestId, host);
                }
                return new StubResponse(200, o.contentType == null ? "application/octet-stream" : o.contentType, o.data)
                        .header("x-oss-request-id", requestId)
                        .header("ETag", o.etag)
                        .header("x-oss-hash-crc64ecma", crc64(o.data));
            }
            case "DELETE":
                objects.remove(name);
                return new StubResponse(204, null, new byte[0]).header("x-oss-request-id", requestId);
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed.", requestId, host);
        }
    }

    private static StubResponse error(int status, String code, String message, String requestId, String host) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + host
                + "</HostId>\n</Error>\n";
        return new StubResponse(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", requestId);
    }

    /** Decodes %XX only ('+' stays, as in a URI path). */
    private static String percentDecode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format(Locale.ROOT, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 in its reflected form (as OSS reports it), unsigned decimal. */
    private static String crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }
}
