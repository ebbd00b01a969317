/*
 * Response holding a plain list of keyword strings.
 */
package com.ralroria.dilemu.http.response.video;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class VideoKeywordResponse extends BaseResponse {

    public List<String> keywords;
}
