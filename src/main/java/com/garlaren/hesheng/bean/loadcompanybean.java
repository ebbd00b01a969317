/*
 * Pairs an express company's display name with its id, both as text.
 */
package com.garlaren.hesheng.bean;

/**
 * One express company from load_express_company.htm.
 */
public class loadcompanybean {

    private String company_name;
    private String id;

    public String getCompany_name() {
        return company_name;
    }

    public String getId() {
        return id;
    }
}
