/*
 * List request that adds a behavior type id to BaseListRequest's fields.
 */
package com.ralroria.dilemu.http.request.behavior;

import com.ralroria.dilemu.http.request.BaseListRequest;

public class BehaviorListRequest extends BaseListRequest{

    public long behaviorTypeId;

}
