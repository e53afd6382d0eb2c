/*
 * Request whose result is a Bitmap, parsed by BitmapParser. It also chooses the local file the
 * image is stored in: an explicit save file, a named file under the download or cache root, or a
 * file named by the URL's hash code.
 */
package com.org.besth.supports.netcenter.netrequest.request;

import android.graphics.Bitmap;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.parser.BitmapParser;

import java.io.File;

public class BitmapRequest extends AbstractRequest<Bitmap>{
    private File downLoadFile;

    private String fileName;
	public BitmapRequest(String url,RequestMethod method) {
		super(url,method);
	}

	/**
	 * A name containing "/" is treated as a full path; otherwise it is a bare file name placed
	 * under a root directory later.
	 */
	public BitmapRequest(String url,String fileName,RequestMethod method){
        super(url,method);
        if(fileName.contains("/")){
            downLoadFile = new File(fileName);
        }else{
            this.fileName = fileName;
        }

    }

    public BitmapRequest(String url,File saveFile,RequestMethod method){
        super(url,method);
        this.downLoadFile = saveFile;
    }

    /**
     * A URL-only request uses Download, so the file goes under the download root.
     */
    public BitmapRequest(String url){
        super(url,RequestMethod.Download);
    }

    @Override
	public BitmapParser createDataParser() {
		return new BitmapParser();
	}

    /**
     * With an explicit file, any missing parent directories are created and that file is returned.
     * Otherwise fileName defaults to mURL.hashCode() and is kept in the field. Download places the
     * file under the download root and other methods under the cache root. Both branches return
     * null when the cache root is unset.
     */
    @Override
    public File getSpecifyFile() {
        File specify = null;
        if (downLoadFile != null) {

            if (!downLoadFile.exists()) {
                File parentFile = downLoadFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                String fName = downLoadFile.getName();
                specify = new File(parentFile, fName);
            }

            specify = downLoadFile;

        } else {

            fileName = fileName==null ? mURL.hashCode()+"":fileName;
            if (KukiConfig.cacheRootDirectory() != null) {
                String path = null ;
                if(method==RequestMethod.Download){
                    path = KukiConfig.downloadRootDirectory() + "/" + fileName;
                }else{
                    path = KukiConfig.cacheRootDirectory() + "/" + fileName;
                }
                specify = new File(path);
            }
        }
        return specify;
    }
}
