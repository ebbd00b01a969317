/*
 * Reply wrapper whose data is a list of T; data2, data3 and the status fields stay strings.
 */
package com.garlaren.hesheng.http;

import java.io.Serializable;
import java.util.List;

public class Base2Result<T> implements Serializable {
    public String msg;
    public String error;
    public String success;
    public String data2;
    public String data3;
    public List<T> data;
}
