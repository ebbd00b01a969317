/*
 * Reply wrapper carrying one T in both data and data2, plus status strings.
 */
package com.garlaren.hesheng.http;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
    public T data2;
    public T data;
    public String msg;
    public String error;
    public String success;
}
