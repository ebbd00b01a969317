package com.garlaren.hesheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of one cart or order line (goodcartbean.goods). Serializable because goodcartbean
 * lists travel in Intent extras, so the nested ApiCombinBean is Serializable too.
 */
public class gooddetailbean implements Serializable {

    private ApiCombinBean apiCombin;
    private String goods_name;
    private String id;
    private String mainPhotoPath;

    public ApiCombinBean getApiCombin() {
        return apiCombin;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getId() {
        return id;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    /**
     * The goods combination bought with this line (key apiCombin). Its list is empty when the
     * line is a single goods.
     */
    public static class ApiCombinBean implements Serializable {

        private List<CombinGoodsbean> apiCombinGoods;

        public List<CombinGoodsbean> getApiCombinGoods() {
            return apiCombinGoods;
        }
    }
}
