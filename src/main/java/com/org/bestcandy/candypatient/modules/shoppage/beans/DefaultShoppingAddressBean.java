/*
 * Wraps an error code and message around one shipping address. The nested ShoppingAddress holds
 * the recipient, contact, region names, street address, ID number and a default flag, all read
 * through getters.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

public class DefaultShoppingAddressBean implements Serializable {
    private int errcode;
    private String errmsg;
    private ShoppingAddress shippingAddress;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ShoppingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing bean, and Java
     * serialization writes that bean out along with it.
     */
    public class ShoppingAddress implements Serializable {
        private String addressId;
        private String recipient;// 收件人
        private String contact;// 联系方式
        private String province;//省份名称
        private String city; //	城市名称
        private String district;//	地区名称
        private String deliveryAddress;//收货地址
        private String idCard;// 身份证号码
        private boolean isDefault;  //是否默认收货地址

        public String getAddressId() {
            return addressId;
        }

        public String getRecipient() {
            return recipient;
        }

        public String getContact() {
            return contact;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getIdCard() {
            return idCard;
        }

        /**
         * Returns false when the flag was never set, since that is a boolean field's default.
         */
        public boolean isDefault() {
            return isDefault;
        }
    }
}
