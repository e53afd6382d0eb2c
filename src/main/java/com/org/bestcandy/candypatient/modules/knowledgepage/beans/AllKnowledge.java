package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

import java.io.Serializable;

/**
 * One article entry as parsed from the server JSON. Fields are kept in the server's string form.
 */
public class AllKnowledge implements Serializable{
    public String articleId;// 文章ID
    public String createDate; // 文章创建时间
    public String keywords; //	文章关键字
    public String hits;// 点击数
    public boolean isEnshrine;// 是否收藏
    public String title;// 文章标题
    public String description; // 文章描述
    public String link;// 文章链接
    public String color;// 文章颜色
    public String image;// 文章图片
    
}
