/*
 * Declares an empty adapter class with no members or behaviour.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

public class CombinGoodslistAdater {
}
