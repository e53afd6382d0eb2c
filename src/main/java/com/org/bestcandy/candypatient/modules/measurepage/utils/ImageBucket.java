/*
 * Groups one image folder's name, image count and list of ImageItem entries.
 */
package com.org.bestcandy.candypatient.modules.measurepage.utils;

import java.util.List;

/**
 * 封装图片文件夹类
 */
public class ImageBucket {
	public int count = 0; // 文件夹下图片数量
	public String bucketName; // 文件夹名称
	public List<ImageItem> imageList; // 图片列表

}
