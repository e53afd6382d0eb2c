/*
 * Holds a request's text parameters and attached files and turns them into the bytes the request
 * sends. put and putAttachFile fill maps created on first use: a TreeMap when isSysOrderParams()
 * is true, so keys come out sorted, otherwise a HashMap. paramsBytes chooses the encoding from the
 * request method. Post, Get and Download get a URL-encoded key=value&... string, while Upload
 * streams a multipart body straight to the request's connection through multiFormText. During an
 * upload writeBytes reports per-file and overall progress to the request's callback, using
 * currentSize and the cached maxSize.
 */
package com.org.besth.supports.netcenter.netrequest.params;

import android.util.Log;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class NormalParams extends AbstractParams {

    /**
     * Null until the first put; every value is stored as String.valueOf of what was passed.
     */
    protected Map<String, String> mParams;
    protected Map<String, File> mAttachFiles;

    protected int currentSize;// Bytes of attached files written so far
    /**
     * Cached by getAttacheFilesMaxsize; 0 means not yet computed.
     */
    protected int maxSize;// Total size of all attached files

    /**
     * Returns null when the params are not yet tied to a request, when there are no parameters,
     * and for Upload, whose body is written to the connection as a side effect instead.
     */
    @Override
    public byte[] paramsBytes() {
        byte[] buf = null;
        if (getRequestMethod() == null) {
            Log.i("Params", "Havn't Been Set To The Request");
        } else {
            RequestMethod method = getRequestMethod();
            switch (method) {
                case Post:
                    buf = encodePostParams();
                    break;
                case Get:
                case Download:
                    buf = combinationGetURL();
                    break;
                case Upload:
                    multiFormText();
                    break;
                default:
                    break;
            }
        }
        return buf;
    }

    @Override
    public NormalParams put(String key, Object value) {
        // Null values are skipped; a repeated key replaces the earlier value. Example: put("page",
        // 2) stores "2".
        if (value != null) {
            if (mParams == null) {
                if (isSysOrderParams()) {
                    mParams = new TreeMap<String, String>();
                } else {
                    mParams = new HashMap<String, String>();
                }
            }
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Attach file upload
     *
     * @param key to send the parameter key Request
     * @param file will upload file
     */
    public NormalParams putAttachFile(String key, File file) {
        // A file that does not exist is only logged and not added, though the map is still
        // created.
        if (file != null) {
            if (mAttachFiles == null) {
                if (isSysOrderParams()) {
                    mAttachFiles = new TreeMap<String, File>();
                } else {
                    mAttachFiles = new HashMap<String, File>();
                }
            }
            if (!file.exists()) {
                Log.i("Params", file.getPath() + " Is Invalide");
            } else {
                mAttachFiles.put(key, file);
            }
        }
        return this;
    }

    /**
     * Attach file upload
     *
     * @param key to send the parameter key Request
     * @param filePath will upload file path
     */
    public NormalParams putAttachFile(String key, String filePath) {
        // Unlike the File variant, a path that does not exist is skipped without a log entry.
        if (filePath != null) {
            if (mAttachFiles == null) {
                if (isSysOrderParams()) {
                    mAttachFiles = new TreeMap<String, File>();
                } else {
                    mAttachFiles = new HashMap<String, File>();
                }
            }
            File file = new File(filePath);
            if (file.exists()) {
                mAttachFiles.put(key, file);
            }
        }
        return this;
    }

    /**
     * Combination Get request URL
     */
    protected byte[] combinationGetURL() {
        // Example: {a=1, b="x y"} gives "a=1&b=x+y", since the trailing "&" is cut off by
        // substring; no parameters give null.
        byte[] buf = null;
        if (mParams != null && mParams.size() != 0) {
            try {
                StringBuilder sb = new StringBuilder();
                Set<Entry<String, String>> entrySet = mParams.entrySet();
                for (Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = URLEncoder.encode(entry.getValue(),
                            getCharSet());
                    sb.append(key).append("=").append(value).append("&");
                }
                String params = sb.substring(0, sb.length() - 1);
                buf = params.getBytes(getCharSet());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * Coded data is requested Post
     */
    protected byte[] encodePostParams() {
        // Builds the same key=value&... form as combinationGetURL, in map order, each value
        // URL-encoded with getCharSet().
        byte[] buf = null;
        if (mParams == null || mParams.size() == 0) {
            buf = null;
        } else {
            try {
                StringBuilder sb = new StringBuilder();
                Set<Entry<String, String>> entrySet = mParams.entrySet();
                for (Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = URLEncoder.encode(entry.getValue(),
                            getCharSet());
                    sb.append(key).append("=").append(value).append("&");
                }
                // Drops the final "&" appended after the last pair.
                String postParams = sb.substring(0, sb.length() - 1);
                buf = postParams.getBytes(getCharSet());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * The processing of the text of a multipart form submission
     */
    protected void multiFormText() {
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            // Needs the connection that createURLConnection stored on the request; getOutputStream
            // opens it if not yet open.
            outputStream = getRequest().getURLConnection().getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // The CharSet header only controls how text values are URL-encoded, falling back to
            // UTF-8 when absent.
            String charSet = getHeaders().get("CharSet");
            if (charSet == null) {
                charSet = "UTF-8";
            }

            Set<Entry<String, String>> entrySet = mParams != null ? mParams.entrySet()
                    : new HashMap<String, String>().entrySet();
            for (Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each text part is the boundary line, a Content-Disposition line naming the key,
                // a blank line, then the encoded value and CRLF.
                dataOutputStream.writeBytes("--" + KukiConfig.boundryText()
                        + "\r\n");
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\""
                        + key + "\"\r\n");
                dataOutputStream.writeBytes("\r\n");
                dataOutputStream.writeBytes(URLEncoder.encode(value, charSet)
                        + "\r\n");
                dataOutputStream.flush();
                outputStream.flush();
            }

            Set<Entry<String, File>> entryFiles = mAttachFiles != null ? mAttachFiles.entrySet()
                    : new HashMap<String, File>().entrySet();
            for (Entry<String, File> fileEntry : entryFiles) {
                String key = fileEntry.getKey();
                File file = fileEntry.getValue();
                // Each file part carries its file name and an octet-stream type, then the raw file
                // bytes and a CRLF.
                dataOutputStream.writeBytes("--" + KukiConfig.boundryText()
                        + "\r\n");
                dataOutputStream.writeBytes("Content-Disposition: form-data;"
                        + "name=\"" + key + "\";filename=\"" + file.getName()
                        + "\"\r\n");
                dataOutputStream
                        .writeBytes("Content-Type:application/octet-stream\r\n\r\n");
                writeBytes(file, dataOutputStream);
                dataOutputStream.writeBytes("\r\n");
                dataOutputStream.flush();
                outputStream.flush();
            }
            // The closing "--boundary--" line ends the multipart body after the last part.
            dataOutputStream.writeBytes("--"
                    + KukiConfig.boundryText() + "--" + "\r\n");
            outputStream.flush();
        } catch (IOException e) {
            // Write failures are logged here and not rethrown, so the caller carries on without an
            // exception.
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected byte[] getBytes(File f) throws FileNotFoundException,
            IOException {
        // Reads the whole file into memory in 1024-byte chunks and returns it as one array.
        FileInputStream in = new FileInputStream(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * File to provide the binary stream into the dataOutoutStream
     *
     * @param f
     * @param dos
     * @throws FileNotFoundException
     * @throws IOException
     */
    protected void writeBytes(File f, DataOutputStream dos)
            throws FileNotFoundException, IOException {
        // Copies the file in 1024-byte chunks and reports two ratios after each chunk: bytes of
        // this file written over its length, and currentSize over the total of all attached files.
        byte[] b = new byte[1024];
        int n;

        HttpCallback<?> httpCallback = getRequest().getHttpCallback();
        // Example: a 2048-byte first file among 4096 bytes of attachments reports 0.5 and 0.25
        // after its first 1024-byte chunk.
        int fileSize = (int) f.length();
        int tempCurrentSize = 0;
        int maxAttactFilesSize = getAttacheFilesMaxsize();

        FileInputStream in = new FileInputStream(f);
        try {
            while ((n = in.read(b)) != -1) {
                dos.write(b, 0, n);

                tempCurrentSize += n;
                currentSize += n;
                if (httpCallback != null) {
                    // 上传进度的计算了(带子文件的上传)
                    httpCallback.onUploadProgressUpdate((float) tempCurrentSize
                            / fileSize, f);
                    httpCallback.onUploadProgressUpdate((float) currentSize
                            / maxAttactFilesSize);
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Attach up to the total size of the file
     */
    protected int getAttacheFilesMaxsize() {
        // The total of all attached file lengths is summed once and then reused; the sum of each
        // long length is narrowed back into the int field by the compound assignment.
        if (maxSize == 0) {
            for (Entry<String, File> file : mAttachFiles.entrySet()) {
                maxSize += file.getValue().length();
            }
            return maxSize;
        } else {
            return maxSize;
        }
    }

}
