package com.org.bestcandy.candypatient.modules.creditspage.beans;

import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfoCopy;

import java.util.List;

/**
 * Request body of submitIntegralOrder and submitNewIntegralOrder.
 */
public class SubmitIntegralOrderBean {
    private String token;
    private String deliveryType;
    private String logisticsType;
    private String province;
    private String city;
    private String district;
    private String deliveryAddress;
    private String recipient;
    private String contact;
    private String identityCard;
    private String payType;
    private String invoiceTitle;
    private String invoiceContent;
    private List<OrderGoodsInfoCopy> goodsList;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setGoodsList(List<OrderGoodsInfoCopy> goodsList) {
        this.goodsList = goodsList;
    }
}
