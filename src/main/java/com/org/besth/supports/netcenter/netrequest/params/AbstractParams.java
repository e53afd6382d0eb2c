package com.org.besth.supports.netcenter.netrequest.params;

import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Parameters of one request: the encoded body or query (paramsBytes), custom headers, and the
 * cookie and cache switches the request reads.
 */
public abstract class AbstractParams {

    protected AbstractRequest<?> mRequest;

    protected HashMap<String, String> mHeaders = new HashMap<String, String>();

    /**
     * The encoded content, kept once its length has been asked for.
     */
    protected byte[] mCachedContentBytes;

    protected boolean isCookieSupport;

    protected boolean isCacheSupport;

    /**
     * Parameters kept sorted by key (TreeMap) rather than in hash order.
     */
    protected boolean isSysOrderParams;

    /**
     * How long a cached response stays valid, in milliseconds; 0 never expires.
     */
    protected long mCacheEffectiveTimes;

    public abstract byte[] paramsBytes();

    public abstract AbstractParams put(String key, Object value);

    public void setRequest(AbstractRequest<?> request) {
        mRequest = request;
    }

    public AbstractRequest<?> getRequest() {
        return mRequest;
    }

    /**
     * Null until the params are set on a request.
     */
    public RequestMethod getRequestMethod() {
        return mRequest == null ? null : mRequest.getRequestMethod();
    }

    public String paramsText() {
        byte[] bytes = paramsBytes();
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, getCharSet());
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public int contentLength() {
        if (mCachedContentBytes == null || mCachedContentBytes.length == 0) {
            mCachedContentBytes = paramsBytes();
        }
        return mCachedContentBytes == null ? 0 : mCachedContentBytes.length;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * The "CharSet" header, UTF-8 when it is not set.
     */
    public String getCharSet() {
        String charSet = mHeaders.get("CharSet");
        return charSet == null ? "UTF-8" : charSet;
    }

    public boolean isSysOrderParams() {
        return isSysOrderParams;
    }

    public boolean isCookieSupport() {
        return isCookieSupport;
    }

    public void setIsCookieSupport(boolean isCookieSupport) {
        this.isCookieSupport = isCookieSupport;
    }

    public boolean isCacheSupport() {
        return isCacheSupport;
    }

    public void setIsCacheSupport(boolean isCacheSupport) {
        this.isCacheSupport = isCacheSupport;
    }

    public long getCacheEffectiveTimes() {
        return mCacheEffectiveTimes;
    }
}
