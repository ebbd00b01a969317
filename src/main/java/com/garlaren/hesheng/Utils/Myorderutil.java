package com.garlaren.hesheng.Utils;

/**
 * Order actions the order and group-buy list adapters hand back to their screen.
 */
public interface Myorderutil {

    /**
     * type == 1 取消订单, type == 2 确认收货, 其他 删除订单; position is the row in the list.
     */
    void Deleorder(String id, int type, int position);

    /**
     * 提醒发货 for an order id (in the group-buy list: the row position, for sharing).
     */
    void tixorder(String id);
}
