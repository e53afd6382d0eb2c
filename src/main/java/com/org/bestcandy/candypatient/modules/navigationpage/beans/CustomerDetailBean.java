/*
 * Wrapper that a parsed reply fills; its customerDetail member holds the profile.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

public class CustomerDetailBean {
    private CustomerDetail customerDetail;

    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }
}
