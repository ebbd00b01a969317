/*
 * Collects the home page content: classes and newGoods lists of newGoodsbean, apiHsGroups, banner,
 * apiSpecials and activity lists, a RecommendClass and a GroupBanner. It holds every field of
 * classifychildsbean and adds activity and classes. Each getter returns the stored reference as
 * is, so an unset list is null rather than empty, and callers must check it before iterating.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

public class homebean {

    /**
     * It is the only public field, so it can be read or replaced directly as well as through
     * getClasses and setClasses. It shares the newGoodsbean element type with newGoods.
     */
    public List<newGoodsbean> classes;
    private List<newGoodsbean> newGoods;
    private List<apiHsGroupsbean> apiHsGroups;
    private List<bannerbean> banner;
    private List<Specialsbean> apiSpecials;
    private List<activitybean> activity;
    private RecommendClass recommendClass;
    private GroupBanner groupBanner;
    public List<activitybean> getActivity() {
        return activity;
    }

    public void setActivity(List<activitybean> activity) {
        this.activity = activity;
    }

    public List<bannerbean> getBanner() {
        return banner;
    }

    public void setBanner(List<bannerbean> banner) {
        this.banner = banner;
    }

    public List<newGoodsbean> getClasses() {
        return classes;
    }

    public void setClasses(List<newGoodsbean> classes) {
        this.classes = classes;
    }

    public List<newGoodsbean> getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(List<newGoodsbean> newGoods) {
        this.newGoods = newGoods;
    }

    public List<Specialsbean> getApiSpecials() {
        return apiSpecials;
    }

    public void setApiSpecials(List<Specialsbean> apiSpecials) {
        this.apiSpecials = apiSpecials;
    }

    public List<apiHsGroupsbean> getApiHsGroups() {
        return apiHsGroups;
    }

    public void setApiHsGroups(List<apiHsGroupsbean> apiHsGroups) {
        this.apiHsGroups = apiHsGroups;
    }

    public GroupBanner getGroupBanner() {
        return groupBanner;
    }

    public void setGroupBanner(GroupBanner groupBanner) {
        this.groupBanner = groupBanner;
    }

    public RecommendClass getRecommendClass() {
        return recommendClass;
    }

    public void setRecommendClass(RecommendClass recommendClass) {
        this.recommendClass = recommendClass;
    }
}
