package com.garlaren.hesheng.Utils.widget.model;

/**
 * One row of the area database's province level; its ID is the parent id of its cities.
 */
public class ProvinceModel {
    public String ID;
    public String NAME;
}
