/*
 * Returns a single statistic, daysOfWeek, as an int.
 */
package com.ralroria.dilemu.http.response;

public class GetAllStatisticsResponse extends BaseResponse {

    public int daysOfWeek;

}
