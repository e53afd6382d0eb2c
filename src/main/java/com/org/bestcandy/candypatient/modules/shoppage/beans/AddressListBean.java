/*
 * Holds the reply of a shipping-address list request: an error code, a message and the addresses.
 * Both it and ShoppingAddress implement Serializable, so a whole list or a single address can go
 * into an Intent or Bundle. It has only getters, so nothing here sets the fields.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

public class AddressListBean implements Serializable {
    private int errcode;
    private String errmsg;
    private List<ShoppingAddress> shoppingAddressList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ShoppingAddress> getShoppingAddressList() {
        return shoppingAddressList;
    }

    /**
     * Static, so an address holds no reference to an enclosing reply and serializes on its own.
     */
    public static class ShoppingAddress implements Serializable {
        private String addressId;
        private String recipient;// 收件人
        private String contact;// 联系方式
        private String province;
        private String city;
        private String district;
        private String deliveryAddress;
        private String idCard;
        private boolean isDefault;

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

        public boolean isDefault() {
            return isDefault;
        }
    }
}
