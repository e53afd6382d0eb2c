/*
 * Keeps only the id, name and quantity fields that OrderGoodsInfo also has.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

/*
 * 统计订单信息
 */
public class OrderGoodsInfoCopy implements Serializable {
    public String goodsId;//物品ID
    public String goodsName;//	物品名称
    public int goodsNum;// 商品数量

}
