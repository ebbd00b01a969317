package com.garlaren.hesheng.bean;

/**
 * One address offered on the checkout page (goods_cart2.htm addrs); same keys as
 * addressitembean.
 */
public class adderlistbean extends addressitembean {
}
