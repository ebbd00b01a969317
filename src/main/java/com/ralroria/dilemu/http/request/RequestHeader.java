/*
 * Header fields: client and service versions, source id, request time and user token.
 */
package com.ralroria.dilemu.http.request;

public class RequestHeader {

    public String clientVersion;
    public String sourceID;
    public String serviceVersion;
    public long requestTime;
    public String userToken;
}
