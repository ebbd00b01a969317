/*
 * Holds a server API root and an image host as string constants.
 */
package com.garlaren.hesheng.http;

public interface HttpUrl {
    String SERVER = "http://203.0.113.10:8080/hsshop/api/";
    String IMAGE_DOWNLOAD = "http://images.example/";
}
