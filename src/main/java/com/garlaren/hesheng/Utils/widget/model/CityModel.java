package com.garlaren.hesheng.Utils.widget.model;

/**
 * One row of the area database's city level; its ID is the parent id of its districts.
 */
public class CityModel {
    public String ID;
    public String NAME;
}
