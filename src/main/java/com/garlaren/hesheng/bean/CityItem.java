package com.garlaren.hesheng.bean;

/**
 * Imported by the goods grid adapters but never used there, so it has no members.
 */
public class CityItem {
}
