/*
 * Groups HttpBehavior entries under a named type; status here is a String, unlike the int status
 * of HttpBehavior.
 */
package com.ralroria.dilemu.http.model;

import java.util.List;

public class HttpBehaviorType {
    public int id;
    public String name;
    public String imageUrl;
    public String status;
    public List<HttpBehavior> behaviors;
}
