/*
 * Request carrying the id of the behavior whose read is added.
 */
package com.ralroria.dilemu.http.request.behavior;

import com.ralroria.dilemu.http.BaseRequest;

public class BehaviorReadAddRequest extends BaseRequest{

    public int behaviorId;

}
