/*
 * Lists the names of the plain files directly inside a download folder, using a simple ListView
 * built in code. Subclasses change only the folder, by overriding getDownloadDir.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的视频: 列出视频下载目录里的文件
 */
public class MyDownLoadTVFrg extends Fragment {

	/** The folder the radio page downloads videos to (see MediaMoreAdapter / MineFragment). */
	protected String getDownloadDir() {
		return "sdcard/maibang/video/";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or cannot be read, which leaves the
		// list empty.
		File[] files = new File(getDownloadDir()).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are skipped, and the listing does not recurse into them.
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		ListView listView = new ListView(getActivity());
		// The list is read only when the view is created, so files added later appear only after
		// the view is recreated.
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		return listView;
	}
}
