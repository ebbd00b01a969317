package com.garlaren.hesheng.Tool;

/**
 * Shopping cart: the row adapter reports count changes, ticks and removals to the cart screen.
 */
public interface goodscart_interfact {
    /** The count of one cart entry changed. */
    void goods_count(String cart_id, String count);

    /** The ticked entries changed: recompute the total. */
    void goods_price();

    /** Remove the cart entry shown at this position. */
    void remove_goods(String id, int position);
}
