/*
 * Behavior models returned as a list, extending the base list response rather than the plain base.
 */
package com.ralroria.dilemu.http.response.behavior;

import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class BehaviorListResponse extends BaseListResponse {

    public List<HttpBehavior> behaviors;
}
