/*
 * Bundles the pieces of one content page: a group banner, lists of apiHsGroupsbean, Specialsbean,
 * bannerbean and newGoodsbean, and a RecommendClass. It mirrors the matching fields of homebean
 * but has no activity or classes list. No accessor copies anything, so a list passed to a setter
 * is the very list a getter returns, and unset fields stay null.
 */
package com.garlaren.hesheng.bean;

import java.util.List;



public class classifychildsbean {

    private GroupBanner groupBanner;
    private List<apiHsGroupsbean> apiHsGroups;
    private List<Specialsbean> apiSpecials;
    private List<bannerbean> banner;
    private List<newGoodsbean> newGoods;
    private RecommendClass recommendClass;

    public RecommendClass getRecommendClass() {
        return recommendClass;
    }

    public void setRecommendClass(RecommendClass recommendClass) {
        this.recommendClass = recommendClass;
    }

    public GroupBanner getGroupBanner() {
        return groupBanner;
    }

    public void setGroupBanner(GroupBanner groupBanner) {
        this.groupBanner = groupBanner;
    }

    public List<apiHsGroupsbean> getApiHsGroups() {
        return apiHsGroups;
    }

    public void setApiHsGroups(List<apiHsGroupsbean> apiHsGroups) {
        this.apiHsGroups = apiHsGroups;
    }

    public List<Specialsbean> getApiSpecials() {
        return apiSpecials;
    }

    public void setApiSpecials(List<Specialsbean> apiSpecials) {
        this.apiSpecials = apiSpecials;
    }

    public List<bannerbean> getBanner() {
        return banner;
    }

    public void setBanner(List<bannerbean> banner) {
        this.banner = banner;
    }

    public List<newGoodsbean> getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(List<newGoodsbean> newGoods) {
        this.newGoods = newGoods;
    }

}
