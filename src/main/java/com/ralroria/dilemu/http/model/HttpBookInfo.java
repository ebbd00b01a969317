/*
 * Plain data record for a booking: addresses, parent and child details, center, course type,
 * booked date and hour, and commit time.
 */
package com.ralroria.dilemu.http.model;

public class HttpBookInfo {
    public long id;
    public int status;
    public String familyAddress;
    public String centerAddress;
    public String parentName;
    public String parentPhone;
    public String childName;
    public int childGender;
    public long childBirthday;
    public long centerId;
    public int courseType;
    public long bookingDate;
    public int bookingHour;
    public long commitTime;
}
