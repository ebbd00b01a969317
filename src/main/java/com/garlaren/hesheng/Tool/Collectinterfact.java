/*
 * Callback for removing a product by id, passing a collect flag.
 */
package com.garlaren.hesheng.Tool;

public interface Collectinterfact {
    void remove_goods(String product_id, int iscollect);
}
