/*
 * Base for request bodies. Each instance fills a RequestHeader once, at construction, with the
 * current user token, fixed version and source strings, and the current time, and Gson serializes
 * that header along with the rest of the body.
 */
package com.ralroria.dilemu.http;

import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.http.request.RequestHeader;

public class BaseRequest {

    protected RequestHeader header;

    public BaseRequest() {
        header = initRequestHeaders();
    }

    private RequestHeader initRequestHeaders() {
        RequestHeader header = new RequestHeader();
        // Read when the request is built, so a request object created before the token changes
        // keeps the old token.
        header.userToken = MyApplication.userToken;
        header.serviceVersion = getServiceVersion();
        header.clientVersion = getClientVersion();
        header.sourceID = getSourceId();
        header.requestTime = getRequestTime();
        return header;
    }

    private String getServiceVersion() {
        return "1.0";
    }

    private String getClientVersion() {

        return "1.5.1";
    }

    private String getSourceId() {

        return "1000";
    }

    /**
     * Milliseconds since the epoch, taken at construction rather than at send time.
     */
    private long getRequestTime() {
        return System.currentTimeMillis();
    }
}
