package com.org.bestcandy.candypatient.modules.navigationpage.fragment;

/**
 * 已下载的音频: 列出音频下载目录里的文件
 */
public class MyDownLoadFMFrg extends MyDownLoadTVFrg {

	/** The folder the radio page downloads audio to (see MediaMoreAdapter / MineFragment). */
	@Override
	protected String getDownloadDir() {
		return "sdcard/maibang/audio/";
	}
}
