/*
 * Response wrapper holding an error code, a message and an image URL string.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class UploadPortraitBean implements Serializable{
    public int errcode;
    public String errmsg;
    public String imageUrl;
}
