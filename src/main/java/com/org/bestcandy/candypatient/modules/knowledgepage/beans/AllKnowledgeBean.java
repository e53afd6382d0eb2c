/*
 * Parsed reply of the all-knowledge request: error code, message and article list.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AllKnowledgeBean implements Serializable{
  
	public int errcode;
	public String errmsg;
	
	public ArrayList<AllKnowledge> articleList;// 文章列表
    
}
