/*
 * Response holding a list of HttpQASession entries, with no count or page fields of its own.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.model.HttpQASession;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class QuaDetailResponse extends BaseResponse {

    public List<HttpQASession> sessions;

}
