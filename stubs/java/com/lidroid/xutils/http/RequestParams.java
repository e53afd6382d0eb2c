// Stand-in for xUtils 2 (com.lidroid.xutils), not served: query-string parameters (added to the URL)
// and file parts (sent as multipart/form-data) for HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> query = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addQueryStringParameter(String name, String value) {
        query.put(name, value);
    }

    public void addBodyParameter(String key, File file) {
        files.put(key, file);
    }

    public Map<String, String> getQueryStringParams() {
        return query;
    }

    public Map<String, File> getFileParams() {
        return files;
    }
}
