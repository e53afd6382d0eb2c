/*
 * Turns a reply body into a Bitmap. Without a target file it decodes the network stream directly.
 * With one, it first copies the stream into that file in 1024-byte chunks, then decodes the saved
 * file the same way a cached file is read.
 */
package com.org.besth.supports.netcenter.netrequest.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the body as a bitmap, saving the bytes first into the request's file when it has one.
 */
public class BitmapParser extends AbstractParser<Bitmap> {

    @Override
    protected Bitmap readDataFromStream(InputStream is) throws KukiHttpException {
        File file = getRequest().getSpecifyFile();
        if (file == null) {
            return BitmapFactory.decodeStream(is);
        }
        try {
            // Opening the file truncates it, so earlier contents are replaced; any I/O failure
            // becomes a KukiHttpException.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int readLength;
                while ((readLength = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, readLength);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            throw new KukiHttpException(e);
        }
        // BitmapFactory returns null for bytes it cannot decode, so the result can be null without
        // any exception.
        return readDataFromFile(file);
    }

    @Override
    protected Bitmap readDataFromFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }
}
