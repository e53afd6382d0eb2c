/*
 * Holds an error code, its message and a goodsSize count as public fields.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

public class GoodsOperateInCarBean  implements Serializable {
    public int errcode;
    public String errmsg;
    public int goodsSize;
}
