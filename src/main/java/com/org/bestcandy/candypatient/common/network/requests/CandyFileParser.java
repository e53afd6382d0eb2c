/*
 * Writes a download response into the file its request names, appending to bytes already on disk
 * and reporting progress to the request's callback after each chunk. It returns the file when the
 * expected length is reached, null when no file is named or fewer bytes arrived, and wraps I/O
 * errors in KukiHttpException.
 */
package com.org.bestcandy.candypatient.common.network.requests;

import com.org.bestcandy.candypatient.common.utils.DownloadManager;
import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.parser.FileParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CandyFileParser extends FileParser {
	int fileMaxSize;

	@Override
	protected File readDataFromStream(InputStream is)
			throws KukiHttpException {

		File file = getRequest().getSpecifyFile();
		try {

			if (file != null) {
				if (!file.exists()) {
					file.createNewFile();
				}
			} else {
				return null;
			}

			// A file already as long as the response body counts as finished: progress 1 is
			// reported and the stream is not read.
			if(file.length() == getRequest().getResponse().getContentLength()){
				if (getRequest().getHttpCallback() != null) {
					getRequest().getHttpCallback().onDownloadProgressUpdate(1f);
				}
			}else{
				if(file.length() == 0){
					DownloadManager.saveFileMax(file, getRequest().getResponse().getContentLength());
				}
				
				// The expected total treats the body as following the bytes on disk: 400 bytes
				// stored plus a 600-byte body gives 1000, and each chunk then reports file length
				// divided by 1000.
				fileMaxSize = (int) (file.length() + getRequest().getResponse().getContentLength());	
				System.err.println("downloadurl "+getRequest().getURL());
				System.err.println("file.getPath()" 
						+file.getPath()+" file.length() "+file.length() +" contentLength "+fileMaxSize);
				FileOutputStream fos = new FileOutputStream(file, true);
				try {
				byte[] buffer = new byte[1024];
				int readLength;
				while ((readLength = is.read(buffer, 0, buffer.length)) != -1) {
					fos.write(buffer, 0, readLength);
					fos.flush();
					HttpCallback<File> callback = getRequest().getHttpCallback();
					if (callback != null) {
						// A non-positive total, such as an empty file with content length -1,
						// makes progress a raw byte count and lets the final length check pass.
						if(fileMaxSize <= 0){
							//服务器未传返长度 但是数据可以下载
							callback.onDownloadProgressUpdate(file.length());
						}else{
							callback.onDownloadProgressUpdate((float)file.length() / fileMaxSize);
						}
					}
				
					if (!getRequest().isConnActived()) {
						//连接失效时中断下载
						getRequest().getURLConnection().disconnect();
						break;
					}
				}
				fos.flush();
				} finally {
					fos.close();
				}
				System.err.println("url "+getRequest().getURL());
				System.err.println("fileMaxSize "+fileMaxSize + " fileLength "+file.length());
				if(file.length() < fileMaxSize){
					return null;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new KukiHttpException(e);
		}
		return file;
	}

}
