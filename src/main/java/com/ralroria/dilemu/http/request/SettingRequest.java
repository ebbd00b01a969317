/*
 * Request carrying a single int platform code for settings.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class SettingRequest extends BaseRequest {
    public int platform;
}
