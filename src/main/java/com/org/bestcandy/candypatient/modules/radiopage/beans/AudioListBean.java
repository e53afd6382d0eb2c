/*
 * Wraps an audio list response: errcode, errmsg and the AudioList items.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioListBean implements Serializable {
   public int errcode;

   public String errmsg;

   public ArrayList<AudioList> audioList;
}
