/*
 * One ordered item: id, name, logo, credit and unit price as text, an int quantity and an overseas
 * flag.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

/*
 * 订单信息
 */
public class OrderGoodsInfo implements Serializable {
    public String goodsId;//物品ID
    public String goodsName;//	物品名称
    public String goodsLogo;//商品图片
    public String goodsCredit;  //	喳券返现
    public String goodsPrice;// 商品单价
    public int goodsNum;// 商品数量
    public boolean overseas;
}
