package com.garlaren.hesheng.bean;

/**
 * One order from order.htm or order_view.htm, or one after-sale record from saleService.htm. An
 * order record has the same keys as saleServicedetailbean, so it reads them through it.
 */
public class recordbean extends saleServicedetailbean {
}
