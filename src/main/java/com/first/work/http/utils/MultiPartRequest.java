/*
 * Contract for a request that carries file and string parts keyed by parameter name, readable back
 * as maps.
 */
package com.first.work.http.utils;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    public Map<String, File> getFileUploads();
    public Map<String, String> getStringUploads();
    public void addStringUpload(String param, String content);
    public void addFileUpload(String param, File file);
}
