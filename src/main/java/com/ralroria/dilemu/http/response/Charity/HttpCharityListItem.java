/*
 * Charity summary for list rows: the detail model's fields without videos or share URL, and not
 * Parcelable.
 */
package com.ralroria.dilemu.http.response.Charity;

public class HttpCharityListItem {
    public int id;
    public String title;
    public String content;
    public String imageUrl;
    public int phase;
    public int status;
    public int publishStatus;
    public long startTime;
    public long endTime;
    public int blessingGoal;
    public int blessingNow;
}
