/*
 * Download request that chooses where the response is saved, either an explicit target file or a
 * name under the library's download or cache root, and hands the writing to CandyFileParser.
 */
package com.org.bestcandy.candypatient.common.network.requests;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;

import java.io.File;

public class CandyFileRequests extends FileRequest{
	private File downLoadFile;
	private String fileName;
	public CandyFileRequests(String url, RequestMethod method) {
		super(url, method);
	}
	public CandyFileRequests(String url,String fileName,RequestMethod method) {
		super(url, method);
		// A name containing a slash is taken as a path; any other string is a bare file name
		// placed under a root directory later.
		if(fileName.contains("/")){
			downLoadFile=new File(fileName);
		}else{
			this.fileName = fileName;
		}
	}
	public CandyFileRequests(String url,File saveFile,RequestMethod method){
		super(url, method);
		this.downLoadFile = saveFile;
	}
	public CandyFileRequests(String url) {
		super(url,RequestMethod.Download);
	}
	
	@Override
	public CandyFileParser createDataParser() {
		return new CandyFileParser();
	}
	
	/**
	 * get file object which should been saved file(from network)
	 * @return
	 */
	@Override
	public File getSpecifyFile() {
		File file = null;
		if(downLoadFile!=null){
			// Missing parent directories are created first so the parser can create the file
			// itself.
			if(!downLoadFile.exists()){
				File fileparent = downLoadFile.getParentFile();
				if(!fileparent.exists()){
					fileparent.mkdirs();
				}
				String path = fileparent.getPath();
				String name = downLoadFile.getName();
				file = new File(path, name);
			}else{
				file = downLoadFile;
				return file;
			}
		}else{
			// Without a name, the URL's hashCode becomes one and is kept for later calls, so hash
			// 12345 saves as 12345; a null cache root makes the method return null.
			this.fileName = this.fileName==null?String.valueOf(this.mURL.hashCode()):this.fileName;
			if(KukiConfig.cacheRootDirectory() != null){
				String path = "";
				if(this.method == RequestMethod.Download){
					path = KukiConfig.downloadRootDirectory();
				}else{
					path = KukiConfig.cacheRootDirectory();
				}
				file = new File(path, this.fileName);
				}
			}
		return file;
	}
}
