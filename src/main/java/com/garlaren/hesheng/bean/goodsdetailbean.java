package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * Goods detail from goods.htm. Scalars are Strings except goods_inventory, an int. beginTime,
 * endTime and nowTime have the form yyyy-MM-dd HH:mm:ss; flash is "true" or "false" as text;
 * percent ends with %; goods_details is a page URL. Lists and apiCombin are null when their key
 * is absent.
 */
public class goodsdetailbean {

    private ApiCombinBean apiCombin;
    private String beginTime;
    private String collect;
    private String collectId;
    private String combin_status;
    private String endTime;
    private String flash;
    private String goods_current_price;
    private String goods_details;
    private int goods_inventory;
    private List<tuijshopbean> goods_list;
    private String goods_name;
    private String goods_price;
    private String goods_salenum;
    private String group_status;
    private List<Imglistbean> img_list;
    private List<lsSpecificationsbean> lsSpecifications;
    private String nowTime;
    private String percent;
    private String rebate;
    private String share_url;
    private String sourceAddr;
    private String special_status;
    private String summary;

    public ApiCombinBean getApiCombin() {
        return apiCombin;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCollect() {
        return collect;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getCombin_status() {
        return combin_status;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlash() {
        return flash;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public String getGoods_details() {
        return goods_details;
    }

    public int getGoods_inventory() {
        return goods_inventory;
    }

    public List<tuijshopbean> getGoods_list() {
        return goods_list;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGroup_status() {
        return group_status;
    }

    public List<Imglistbean> getImg_list() {
        return img_list;
    }

    public List<lsSpecificationsbean> getLsSpecifications() {
        return lsSpecifications;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getPercent() {
        return percent;
    }

    public String getRebate() {
        return rebate;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSourceAddr() {
        return sourceAddr;
    }

    public String getSpecial_status() {
        return special_status;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The goods combination offered with this goods (key apiCombin): the goods in it, the
     * combined price and the saving (price_count), both as text.
     */
    public static class ApiCombinBean {

        private List<apiCombinGoodsbean> apiCombinGoods;
        private String goods_id;
        private String price;
        private String price_count;

        public List<apiCombinGoodsbean> getApiCombinGoods() {
            return apiCombinGoods;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_count() {
            return price_count;
        }
    }
}
