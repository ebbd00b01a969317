package com.garlaren.hesheng.bean;

/**
 * The delivery address of an order or after-sale record; same keys as addressitembean.
 */
public class adderdetail extends addressitembean {
}
