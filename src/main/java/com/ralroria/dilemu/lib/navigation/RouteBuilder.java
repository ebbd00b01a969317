/*
 * Chainable steps that describe a navigation target and its extras, ended by start or
 * startForResult, which perform the launch.
 */
package com.ralroria.dilemu.lib.navigation;

import android.os.Bundle;

/**
 * 跳转构建接口
 */
public interface RouteBuilder {

    RouteBuilder setTargetClass(Class<?> cls);

    RouteBuilder putExtra(String key, String value);

    RouteBuilder putExtra(String key, int value);

    RouteBuilder putExtras(Bundle data);

    RouteBuilder setRequestCode(int requestCode);

    void start();

    void startForResult();
}
