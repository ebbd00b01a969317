/*
 * Request with city, province and coordinates, sent as strings, for the nearest-center lookup.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class CenterNearestRequest extends BaseRequest{
    public String city;
    public String province;
    public String addressLongitude;
    public String addressLatitude;
}
