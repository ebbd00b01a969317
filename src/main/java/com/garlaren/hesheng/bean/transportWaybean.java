package com.garlaren.hesheng.bean;

/**
 * One delivery way offered on the checkout page (Cartdetailbean.transportWay); same keys as
 * shopwuliubean.
 */
public class transportWaybean extends shopwuliubean {
}
