package com.org.bestcandy.candypatient.modules.measurepage.utils;

import java.io.Serializable;

/**
 * 一张相册图片
 */
public class ImageItem implements Serializable {
	public String imageId; // MediaStore 中的 id
	public String imagePath; // 图片文件路径
}
