/*
 * Describes one product with public fields. The outer bean pairs an error code and message with a
 * GoodsDetail. That object holds ids, prices as text, sales, a description and lists of images,
 * specifications, labels, comments and banners. Every nested type is a non-static inner class, so
 * each instance refers back to its enclosing object and is serialized along with it.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBean implements Serializable {
    public GoodsDetail goodsDetail;
    public int errcode;
    public String errmsg;

    public class GoodsDetail implements Serializable {
        public String id; //	物品id
        public String logo;// 	物品图片
        public String name; //	名称
        public String type;// 物品类别分类 OTC，Rx，MedicalDevice
        public boolean overseas;  // 是否是海外产品
        /**
         * Both prices are strings, so any sum or comparison needs parsing first; priceCount below
         * is the numeric total.
         */
        public String originalPrice;//商品原价
        public String promotionPrice;//商品促销价
        public String feedbackRate;//返利比例
        public String monthlySales;//月销量
        // 顶部图片轮播列表
        public class ImageLogo implements Serializable {
           public String url; //	原始图片url
            public int height; //原始图片高度(单位 px)
            public int width;  //原始图片宽度(单位 px)
        }

        /**
         * Any list left unfilled stays null, so check it before iterating.
         */
        public List<ImageLogo> imageList;
        public String goodsDesc;//	商品详情描述内容

        //规格详情列表
        public class Specification implements Serializable {
            public String name;
            public String specDesc;
        }

        public List<Specification> specificationList;
        //专享标签列表（用药前）
        public class BeforeLabelList implements Serializable {
            public String labelName; //标签名称
            public String frameColor; //  边框颜色
            public String backgroundColor;//背景色
            public String wordColor;// 文字颜色
        }

        public List<BeforeLabelList> beforeLabelList;
        //专享标签列表（用药后）
        public class AfterforeLabelList implements Serializable {
            public String labelName; //标签名称
            public String frameColor; //  边框颜色
            public String backgroundColor;//背景色
            public String wordColor;// 文字颜色
        }
        public List<AfterforeLabelList> afterLabelList;
        public double priceCount;//总价
        public int integralCount;//积分
        public class CommentList implements Serializable {
            public int commentLevel; //	评价等级 0 一星 1 二星 2 三星 3 四星 4 五星
            public String goodsComment; //	评论的内容
            public String commentTime;//	评论的时间
            public String portrait;// 	评论者头像
            public String customerName; // 评论者用户名
            public String diabetesType;
            public int goodsCount;
        }

        public List<CommentList> goodsComment;
        public class LabelList implements Serializable {
            public String url; //	原始图片url
            public int height; //	原始图片高度(单位 px)
            public int width;  //	原始图片宽度(单位 px)
        }

        public List<LabelList> labelList;//标签列表

        /**
         * ImageLogo, LabelList and Banner have the same url, height and width shape but are
         * distinct types, so an entry of one cannot go into another's list.
         */
        public class Banner implements Serializable{
            public String url; //	原始图片url
            public int height; //	原始图片高度(单位 px)
            public int width;  //	原始图片宽度(单位 px)
        }

        public List<Banner> bannerList;
    }

}
