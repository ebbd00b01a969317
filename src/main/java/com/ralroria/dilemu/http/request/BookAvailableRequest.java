/*
 * Availability query fields: booking date and hour, center id, and an int courseType.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class BookAvailableRequest extends BaseRequest {
    public long bookingDate;
    public long bookingHour;
    public long centerId;
    public int courseType;
}
