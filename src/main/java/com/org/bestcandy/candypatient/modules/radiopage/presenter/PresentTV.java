/*
 * Fills the television page adapter from video files in the local cache directory, keeping files
 * that have a cache record, lie within their enable range and are fully downloaded. loadData
 * builds the adapter, getVideo prunes disk and collects entries into datavideo, then the view
 * receives the adapter; datavideo keeps earlier entries across repeated loads.
 */
package com.org.bestcandy.candypatient.modules.radiopage.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.common.netcaches.MVVideoCacheDao;
import com.org.bestcandy.candypatient.common.utils.DownloadManager;
import com.org.bestcandy.candypatient.modules.loginpage.beans.MusicVideoBean;
import com.org.bestcandy.candypatient.modules.radiopage.TelevisionGridItem;
import com.org.bestcandy.candypatient.modules.radiopage.iviews.ITelevisionView;
import com.org.bestcandy.candypatient.modules.radiopage.logic.ValidTimeUtils;

import java.io.File;
import java.util.ArrayList;

public class PresentTV {
	private ITelevisionView itv;
	private DataAdapter da;
	public PresentTV(Context context,ITelevisionView itv){
		this.context=context;
		this.itv=itv;
		inflater=LayoutInflater.from(context);
	}
	private Context context;
	private LayoutInflater inflater;
	
	
	private ArrayList<MusicVideoBean> datavideo = new ArrayList<MusicVideoBean>();

	public void loadData() {
		
		da=new DataAdapter(new ViewHolderDelegate() {
			
			@Override
			public ViewHolder getItemView() {
				return new TelevisionGridItem(context,new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		});
		getVideo(AiTangCommon.getMekeFile());
		da.appendData(datavideo);
		itv.setAdapter(da);
	}

	private void getVideo(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Looks up the record by the "-1" key and the file's full path; a file without one is
			// deleted.
			MusicVideoBean musicInfo = MVVideoCacheDao.find("-1", f.toString());
			if (musicInfo == null) {
				f.delete();
			} else {
				if (ValidTimeUtils.isTimeDelete(musicInfo.enableStartTime,
						musicInfo.enableEndTime)) {
					boolean isAdd = true;
					// Entries are de-duplicated by localUrl.
					for (MusicVideoBean mbs : datavideo) {
						if (mbs.localUrl.equals(musicInfo.localUrl)) {
							isAdd = false;
							break;
						}
					}
					if (isAdd) {
						// Partially downloaded files stay on disk but are left out of the list.
						if (DownloadManager.isFileDownloaded(f))
							datavideo.add(musicInfo);
					}
				} else {
					// Out of range, the file and its cache record are both removed, and any listed
					// entry with that localUrl is dropped; iterating backward keeps indices valid
					// while removing.
					f.delete();
					MVVideoCacheDao.delete(musicInfo);
					for (int i = datavideo.size() - 1; i >= 0; i--) {
						if (datavideo.get(i).localUrl.equals(musicInfo.localUrl)) {
							datavideo.remove(i);
						}
					}
				}
			}
		}
	}
}
