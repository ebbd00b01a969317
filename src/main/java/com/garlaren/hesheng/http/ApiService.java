/*
 * Declares the shop's HTTP calls for Retrofit, which ApiManager turns into a working
 * implementation. Each method POSTs to a path resolved against a base URL ending in hsshop/api/,
 * so goods_cart sends its request to .../hsshop/api/goods_cart.htm. Most methods send a
 * form-encoded body built from the given map. Gson reads each reply into BaseResult when data
 * holds one object, or into Base2Result when data holds a list. Each call returns a cold
 * Observable: no request is made until something subscribes, and every new subscription sends the
 * request again.
 */
package com.garlaren.hesheng.http;

import com.garlaren.hesheng.bean.Cartdetailbean;
import com.garlaren.hesheng.bean.RecommendGoodsbean;
import com.garlaren.hesheng.bean.Specialsbean;
import com.garlaren.hesheng.bean.addcartbean;
import com.garlaren.hesheng.bean.addressbean;
import com.garlaren.hesheng.bean.classifybean;
import com.garlaren.hesheng.bean.classifychildsbean;
import com.garlaren.hesheng.bean.disconnutbean;
import com.garlaren.hesheng.bean.evaluationlistbean;
import com.garlaren.hesheng.bean.exchangebean;
import com.garlaren.hesheng.bean.footmarkbean;
import com.garlaren.hesheng.bean.getHsGroupedbean;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.bean.goodscart3bean;
import com.garlaren.hesheng.bean.goodsdetailbean;
import com.garlaren.hesheng.bean.homebean;
import com.garlaren.hesheng.bean.hsGroupbean;
import com.garlaren.hesheng.bean.hxinitbean;
import com.garlaren.hesheng.bean.listHsGroupbean;
import com.garlaren.hesheng.bean.loadcompanybean;
import com.garlaren.hesheng.bean.loadgoodsgspbean;
import com.garlaren.hesheng.bean.messagebean;
import com.garlaren.hesheng.bean.messageitembean;
import com.garlaren.hesheng.bean.orderbean;
import com.garlaren.hesheng.bean.pushdatabean;
import com.garlaren.hesheng.bean.queryshipbean;
import com.garlaren.hesheng.bean.recordListbean;
import com.garlaren.hesheng.bean.recordbean;
import com.garlaren.hesheng.bean.saleServicebean;
import com.garlaren.hesheng.bean.saleServicedetailbean;
import com.garlaren.hesheng.bean.searchHistorybean;
import com.garlaren.hesheng.bean.searchbean;
import com.garlaren.hesheng.bean.shopwuliubean;
import com.garlaren.hesheng.bean.signDaysbean;
import com.garlaren.hesheng.bean.useraccountbean;

import java.util.Map;
import java.util.SortedMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    /**
     * 分类列表
     */
    @FormUrlEncoded
    @POST("goodsClass.htm")
    Observable<BaseResult<classifychildsbean>> ClassifyItem(@Field("gc_id") String gc_id);

    /**
     * ClassifyItem posts to the same path, but this method sends no form fields. The Gson
     * converter instead writes the map as a JSON request body, with keys in sorted order, for
     * example {"a":1,"b":"x"}. The reply's data must be a JSON array and is read into a list of
     * classifybean. A null map makes Retrofit throw before anything is sent.
     */
    @POST("goodsClass.htm")
    Observable<Base2Result<classifybean>> Classify(@Body SortedMap<String, Object> params);

    /**
     * 商品列表
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("goods_cart.htm")
    Observable<Base2Result<goodcartbean>> goods_cart(@FieldMap Map<String, String> params);

    /**
     * The reply's data is read as a single homebean object. A JSON array under data would make
     * Gson fail, and that error reaches the subscriber's onError rather than being thrown where
     * index is called.
     */
    @FormUrlEncoded
    @POST("index.htm")
    Observable<BaseResult<homebean>> index(@FieldMap Map<String, String> params);

    /**
     * 搜索列表
     *
     */
    @FormUrlEncoded
    @POST("listGoods.htm")
    Observable<BaseResult<searchbean>> listGoods(@FieldMap Map<String, String> params);

    /*
        *
        积分商城兑换
     */
    @FormUrlEncoded
    @POST("exchange.htm")
    Observable<BaseResult<exchangebean>> exchange(@FieldMap Map<String, String> params);

    /**
     * 个人中心
     *
     */
    @FormUrlEncoded
    @POST("user_account.htm")
    Observable<BaseResult<useraccountbean>> user_account(@FieldMap Map<String, String> params);

    /**
     * 优惠券列表
     *
     */
    @FormUrlEncoded
    @POST("coupon.htm")
    Observable<BaseResult<disconnutbean>> coupon(@FieldMap Map<String, String> params);

    /**
     * 地址列表查询
     *
     */
    @FormUrlEncoded
    @POST("address.htm")
    Observable<BaseResult<addressbean>> address(@FieldMap Map<String, String> params);

    /**
     * 地址删除
     *
     */
    @FormUrlEncoded
    @POST("address_del.htm")
    Observable<BaseResult> address_del(@FieldMap Map<String, String> params);

    /**
     * 添加收货地址
     *
     */
    @FormUrlEncoded
    @POST("address_save.htm")
    Observable<BaseResult> address_save(@FieldMap Map<String, String> params);

    /**
     * 订单列表查询
     *
     */
    @FormUrlEncoded
    @POST("order.htm")
    Observable<BaseResult<orderbean>> order(@FieldMap Map<String, String> params);

    /**
     * 商品列表
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("goods_cart2.htm")
    Observable<BaseResult<Cartdetailbean>> goods_cart2(@FieldMap Map<String, String> params);

    /**
     * 商品加减调整
     *
     */
    @FormUrlEncoded
    @POST("goods_count_adjust.htm")
    Observable<BaseResult> goods_count_adjust(@FieldMap Map<String, String> params);

    /**
     * 移除商品
     *
     */
    @FormUrlEncoded
    @POST("remove_goods_cart.htm")
    Observable<BaseResult> remove_goods_cart(@FieldMap Map<String, String> params);

    /**
     * 统一下单
     *
     */
    @FormUrlEncoded
    @POST("goods_cart3.htm")
    Observable<BaseResult<goodscart3bean>> goods_cart3(@FieldMap Map<String, String> params);

    /**
     * 加入购物车
     *
     */
    @FormUrlEncoded
    @POST("add_goods_cart.htm")
    Observable<BaseResult<addcartbean>> add_goods_cart(@FieldMap Map<String, String> params);

    /**
     * 加入收藏夹
     *
     */
    @FormUrlEncoded
    @POST("add_goods_favorite.htm")
    Observable<BaseResult<String>> add_goods_favorite(@FieldMap Map<String, String> params);

    /**
     * 商品查看（足迹）
     *
     */
    @FormUrlEncoded
    @POST("footmark.htm")
    Observable<BaseResult<footmarkbean>> footmark(@FieldMap Map<String, String> params);

    /**
     * 收藏夹列表
     *
     */
    @FormUrlEncoded
    @POST("favorite_goods.htm")
    Observable<BaseResult<footmarkbean>> favorite_goods(@FieldMap Map<String, String> params);
    /**
     * 删除足迹
     *
     */
    @FormUrlEncoded
    @POST("delFootmark.htm")
    Observable<BaseResult> delFootmark(@FieldMap Map<String, String> params);
    /**
     * 取消收藏
     *
     */
    @FormUrlEncoded
    @POST("favorite_del.htm")
    Observable<BaseResult> favorite_del(@FieldMap Map<String, String> params);

    /**
     * 订单取消
     *
     */
    @FormUrlEncoded
    @POST("order_cancel.htm")
    Observable<BaseResult> order_cancel(@FieldMap Map<String, String> params);

    /**
     * 订单签收
     *
     */
    @FormUrlEncoded
    @POST("order_cofirm.htm")
    Observable<BaseResult> order_cofirm(@FieldMap Map<String, String> params);

    /**
     * 订单延迟收货
     *
     */
    @FormUrlEncoded
    @POST("order_delay_cofirm.htm")
    Observable<BaseResult> order_delay_cofirm(@FieldMap Map<String, String> params);

    /**
     * 订单删除
     *
     */
    @FormUrlEncoded
    @POST("order_delete.htm")
    Observable<BaseResult<String>> order_delete(@FieldMap Map<String, String> params);

    /**
     * 订单查看
     *
     */
    @FormUrlEncoded
    @POST("order_view.htm")
    Observable<BaseResult<recordbean>> order_view(@FieldMap Map<String, String> params);

    /**
     * 相似商品
     *
     */
    @FormUrlEncoded
    @POST("similar_goods.htm")
    Observable<Base2Result<recordListbean>> similar_goods(@FieldMap Map<String, String> params);
    /**
     * 售后服务
     *
     */
    @FormUrlEncoded
    @POST("saleService.htm")
    Observable<BaseResult<saleServicebean>> saleService(@FieldMap Map<String, String> params);

    /**
     * 售后详情
     *
     */
    @FormUrlEncoded
    @POST("saleService_view.htm")
    Observable<BaseResult<saleServicedetailbean>> saleService_view(@FieldMap Map<String, String> params);

    /**
     * 申请售后
     *
     */
    @FormUrlEncoded
    @POST("customer_service_apply.htm")
    Observable<BaseResult> customer_service_apply(@FieldMap Map<String, String> params);

    /**
     * 售后退货寄回
     *
     */
    @FormUrlEncoded
    @POST("saleService_return_ship.htm")
    Observable<BaseResult> saleService_return_ship(@FieldMap Map<String, String> params);

    /**
     * 售后退货确认
     *
     */
    @FormUrlEncoded
    @POST("saleService_return_cofirm.htm")
    Observable<BaseResult> saleService_return_cofirm(@FieldMap Map<String, String> params);
    /**
     * 搜索历史
     *
     */
    @FormUrlEncoded
    @POST("searchHistory.htm")
    Observable<Base2Result<searchHistorybean>> searchHistory(@FieldMap Map<String, String> params);
    /**
     * 删除搜索历史
     *
     */
    @FormUrlEncoded
    @POST("delHistory.htm")
    Observable<BaseResult> delHistory(@FieldMap Map<String, String> params);

    /**
     * 商品详情
     *
     */
    @FormUrlEncoded
    @POST("goods.htm")
    Observable<BaseResult<goodsdetailbean>> goodsdetail(@FieldMap Map<String, String> params);
    /**
     * 商品评价
     *
     */
    @FormUrlEncoded
    @POST("goods_evaluation.htm")
    Observable<BaseResult<evaluationlistbean>> goods_evaluation(@FieldMap Map<String, String> params);

    /**
     * The reply's data is read as one pushdatabean, while data2 uses the same type, so a reply
     * must shape both keys as that object or leave them out.
     */
    @FormUrlEncoded
    @POST("pushData.htm")
    Observable<BaseResult<pushdatabean>> pushData(@FieldMap Map<String, String> params);

    /**
     * With the raw BaseResult type, T resolves to Object, so Gson fills data and data2 with plain
     * maps, lists, strings, booleans or Doubles. A JSON 3 therefore comes back as 3.0, and callers
     * must cast before use.
     */
    @FormUrlEncoded
    @POST("cancelPush.htm")
    Observable<BaseResult> cancelPush(@FieldMap Map<String, String> params);

    /**
     * 专享乐购接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("special.htm")
    Observable<Base2Result<Specialsbean>> special(@FieldMap Map<String, String> params);

    /**
     * 修改订单
     *
     */
    @FormUrlEncoded
    @POST("order_alter.htm")
    Observable<BaseResult> order_alter(@FieldMap Map<String, String> params);
    /**
     * 商品物流
     *
     */
    @FormUrlEncoded
    @POST("load_transport.htm")
    Observable<Base2Result<shopwuliubean>> load_transport(@FieldMap Map<String, String> params);

    /**
     * 环信初始化
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("hx_init.htm")
    Observable<BaseResult<hxinitbean>> hx_init(@FieldMap Map<String, String> params);

    /**
     * 查询商品规格
     *
     */
    @FormUrlEncoded
    @POST("load_goods_gsp.htm")
    Observable<BaseResult<loadgoodsgspbean>> load_goods_gsp(@FieldMap Map<String, String> params);
    /**
     * 查询物流
     *
     */
    @FormUrlEncoded
    @POST("query_ship.htm")
    Observable<Base2Result<queryshipbean>> query_ship(@FieldMap Map<String, String> params);

    /**
     * 搜索接口
     *
     */
    @FormUrlEncoded
    @POST("search.htm")
    Observable<BaseResult<searchbean>> search(@FieldMap Map<String, String> params);
    /**
     * 消息列表
     *
     */
    @FormUrlEncoded
    @POST("message.htm")
    Observable<BaseResult<messagebean>> message(@FieldMap Map<String, String> params);
    /**
     * 消息详情
     *
     */
    @FormUrlEncoded
    @POST("message_info.htm")
    Observable<BaseResult<messageitembean>> message_info(@FieldMap Map<String, String> params);

    /**
     * 物流公司列表
     *
     */
    @FormUrlEncoded
    @POST("load_express_company.htm")
    Observable<Base2Result<loadcompanybean>> load_express_company(@FieldMap Map<String, String> params);
    /**
     * 评论
     *
     */
    @FormUrlEncoded
    @POST("order_evaluate.htm")
    Observable<BaseResult> order_evaluate(@FieldMap Map<String, String> params);

    /**
     * 组团添加
     */
    @FormUrlEncoded
    @POST("hsGroup.htm")
    Observable<Base2Result<hsGroupbean>> hsGroup(@FieldMap Map<String, String> params);
    /**
     * 组团详情
     */
    @FormUrlEncoded
    @POST("getHsGrouped.htm")
    Observable<BaseResult<getHsGroupedbean>> getHsGrouped(@FieldMap Map<String, String> params);
    /**
     * 支付
     *
     */
    @FormUrlEncoded
    @POST("order_pay.htm")
    Observable<BaseResult<String>> order_pay(@FieldMap Map<String, String> params);

    /**
     * hotWords also uses the raw BaseResult, so a list under data arrives as an ArrayList of
     * whatever Gson builds for each item, strings for string items, and needs a cast before use.
     */
    @FormUrlEncoded
    @POST("hotWords.htm")
    Observable<BaseResult> hotWords(@FieldMap Map<String, String> params);
    /**
     * 购物车商品数量
     *
     */
    @FormUrlEncoded
    @POST("goods_cart_num.htm")
    Observable<BaseResult<String>> goods_cart_num(@FieldMap Map<String, String> params);

    /**
     * 签到接口
     *
     */
    @FormUrlEncoded
    @POST("sign.htm")
    Observable<BaseResult> sign(@FieldMap Map<String, String> params);

    /**
     * 签到回显接口
     *
     */
    @FormUrlEncoded
    @POST("signList.htm")
    Observable<BaseResult<signDaysbean>> signList(@FieldMap Map<String, String> params);

    /**
     * 组团列表
     *
     */
    @FormUrlEncoded
    @POST("listHsGroup.htm")
    Observable<BaseResult<listHsGroupbean>> listHsGroup(@FieldMap Map<String, String> params);

    /**
     * 推荐商品列表
     */
    @FormUrlEncoded
    @POST("listRecommendGoods.htm")
    Observable<BaseResult<RecommendGoodsbean>> listRecommendGoods(@FieldMap Map<String, String> params);

    /**
     * 移除组团
     *
     */
    @FormUrlEncoded
    @POST("removeHsGroup.htm")
    Observable<BaseResult> removeHsGroup(@FieldMap Map<String, String> params);
}
