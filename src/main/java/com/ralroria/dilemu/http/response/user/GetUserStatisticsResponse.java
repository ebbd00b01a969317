/*
 * Response with two int statistics, totalDay and rankingPercentWeek.
 */
package com.ralroria.dilemu.http.response.user;

import com.ralroria.dilemu.http.response.BaseResponse;

public class GetUserStatisticsResponse extends BaseResponse {

    public int totalDay;
    public int rankingPercentWeek;
}
