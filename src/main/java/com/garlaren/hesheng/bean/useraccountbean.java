/*
 * Holds the account summary that user_account in ApiService returns: a sign flag plus coupons,
 * gold, integral and four order_ values, all held as Strings.
 */
package com.garlaren.hesheng.bean;

public class useraccountbean {
    /**
     * Gson matches the JSON key isSign to this field name, not to the accessors, and a missing key
     * leaves it false because it is a primitive.
     */
    private boolean isSign;
    private String coupons;
    /**
     * Counts such as gold or order_submit arrive as Strings, so they can be shown as they are, but
     * any comparison or sum needs a parse first.
     */
    private String gold;
    private String integral;
    private String order_pay;
    private String order_receive;
    private String order_shipping;
    private String order_submit;

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getOrder_pay() {
        return order_pay;
    }

    public void setOrder_pay(String order_pay) {
        this.order_pay = order_pay;
    }

    public String getOrder_receive() {
        return order_receive;
    }

    public void setOrder_receive(String order_receive) {
        this.order_receive = order_receive;
    }

    public String getOrder_shipping() {
        return order_shipping;
    }

    public void setOrder_shipping(String order_shipping) {
        this.order_shipping = order_shipping;
    }

    public String getOrder_submit() {
        return order_submit;
    }

    public void setOrder_submit(String order_submit) {
        this.order_submit = order_submit;
    }
}
