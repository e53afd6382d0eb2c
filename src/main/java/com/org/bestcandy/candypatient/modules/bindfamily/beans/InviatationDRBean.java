/*
 * Carries an invitation response: errmsg, an errcode that reads 0 when unset, and a url, each
 * exposed only through a getter.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.beans;

import java.io.Serializable;

/**
 * 绑定家人测试json
 * 
 */
public class InviatationDRBean implements Serializable {

	private String errmsg;

    private int errcode;
    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    private String url;

    public String getUrl() {
        return url;
    }
	
}
