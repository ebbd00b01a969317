package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of recommended goods from listRecommendGoods.htm. Gson fills recordList from the
 * JSON key of the same name; it is null, not empty, when the key is absent.
 */
public class RecommendGoodsbean {

    private List<goodslistbean> recordList;

    public List<goodslistbean> getRecordList() {
        return recordList;
    }
}
