package com.garlaren.hesheng.Utils.widget.model;

/**
 * One row of the area database's district level; its ID is sent to the server as area_id.
 */
public class DistrictModel {
    public String ID;
    public String NAME;
}
