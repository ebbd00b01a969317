/*
 * Behavior type list built on the shared model type and base list response, not the Parcelable
 * one.
 */
package com.ralroria.dilemu.http.response.behavior;

import com.ralroria.dilemu.http.model.HttpBehaviorType;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class BehaviorType2ListResponse extends BaseListResponse {

    public List<HttpBehaviorType> behaviorTypes;
}
