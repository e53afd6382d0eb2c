package com.org.besth.supports.netcenter.netrequest.parser;

import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.response.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the body into the request's file and gives that file. A 206 reply (the rest after a
 * Range request) is appended to what is on disk; any other reply replaces it.
 */
public class FileParser extends AbstractParser<File> {

    @Override
    protected File readDataFromStream(InputStream is) throws KukiHttpException {
        File file = getRequest().getSpecifyFile();
        if (file == null) {
            throw new KukiHttpException("No File To Save The Download");
        }
        Response<File> response = getRequest().getResponse();
        boolean append = response.getHttpCode() == 206;
        long total = (append ? file.length() : 0) + response.getContentLength();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, append);
            byte[] buffer = new byte[1024];
            int readLength;
            while ((readLength = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLength);
                HttpCallback<File> callback = getRequest().getHttpCallback();
                if (callback != null && response.getContentLength() > 0) {
                    callback.onDownloadProgressUpdate((float) file.length() / total);
                }
                // stopConnAsync clears the flag: the partial file stays for a later resume.
                if (!getRequest().isConnActived()) {
                    throw new KukiHttpException("File DownLoad Stopped");
                }
            }
        } catch (IOException e) {
            throw new KukiHttpException(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    protected File readDataFromFile(File file) {
        return file;
    }
}
