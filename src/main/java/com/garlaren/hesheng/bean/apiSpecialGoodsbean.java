/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlaren.hesheng.bean;



public class apiSpecialGoodsbean {
}
