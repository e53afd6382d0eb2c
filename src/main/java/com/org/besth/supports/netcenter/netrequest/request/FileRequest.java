/*
 * Request whose result is a File, parsed by FileParser. It resolves where the download is saved:
 * an explicit file or path, a named file under the download or cache root, or a file named by the
 * URL's hash code.
 */
package com.org.besth.supports.netcenter.netrequest.request;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.parser.FileParser;

import java.io.File;

public class FileRequest extends AbstractRequest<File>{

    private File downLoadFile;

    private String fileName;

	public FileRequest(String url,RequestMethod method) {
		super(url,method);
	}

    /**
     * A name containing "/" is taken as a full path; otherwise it is a bare name joined to a root
     * directory in getSpecifyFile.
     */
    public FileRequest(String url,String fileName,RequestMethod method){
        super(url,method);
        if(fileName.contains("/")){
            downLoadFile = new File(fileName);
        }else{
            this.fileName = fileName;
        }

    }

    public FileRequest(String url,File saveFile,RequestMethod method){
        super(url,method);
        this.downLoadFile = saveFile;
    }

    /**
     * A URL-only request defaults to Download, so the saved file lands under the download root.
     */
    public FileRequest(String url){
        super(url,RequestMethod.Download);
    }

	@Override
	public FileParser createDataParser() {
		return new FileParser();
	}

    /**
     * For an explicit file, missing parent directories are created before that file is returned.
     * Without one, the name defaults to mURL.hashCode(), for example "12345" for a URL whose hash
     * is 12345, and is stored for later calls.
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
            // The cache root gates both branches, so even Download returns null when no cache root
            // is configured.
            if (KukiConfig.cacheRootDirectory() != null) {
                String path = null ;
                if(method==RequestMethod.Download){
                    path = KukiConfig.downloadRootDirectory();
                }else{
                    path = KukiConfig.cacheRootDirectory();
                }
                // File(parent, child) joins the chosen root and the name with the platform
                // separator.
                specify = new File(path,fileName);
            }
        }
        return specify;
    }

}
