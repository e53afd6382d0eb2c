/*
 * Base class for a typed HTTP request. It holds the URL, method, params, parser, connection,
 * response and callback, and its setters return this, cast to the caller's subtype, for chaining.
 * The cache and cookie flags come from the attached params when there are any, and fall back to
 * the request's own fields otherwise. A data parser is created lazily through the subclass factory
 * createDataParser.
 */
package com.org.besth.supports.netcenter.netrequest.request;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.params.AbstractParams;
import com.org.besth.supports.netcenter.netrequest.parser.AbstractParser;
import com.org.besth.supports.netcenter.netrequest.response.Response;

import java.io.File;
import java.net.HttpURLConnection;

public abstract class AbstractRequest<T> {

	/**
	 * Fallback value used only while no params are attached; the constructor forces it to false
	 * for Download.
	 */
	protected boolean isCacheSupport;
	
	/**
	 * Flag that stopConnAsync clears; it only records state and does not touch mURLConnection.
	 */
	protected boolean isConnActived;
	
	protected boolean isCookieSupport;

	protected AbstractParams mParams;

	protected RequestMethod method;

	protected AbstractParser<T> mDataParser;

	protected Response<T> mResponse;

	protected String mURL;

	protected HttpURLConnection mURLConnection;

	protected HttpCallback<T> mCallback;

	public AbstractRequest(String url, RequestMethod method) {
		mURL = url;
		this.method = method;
		if (method == RequestMethod.Download) {
			isCacheSupport = false;
		}
	}

	/**
	 * Attaches the params, gives them a back-reference to this request and copies their cache and
	 * cookie flags; params must be non-null, since they are dereferenced straight away.
	 */
	@SuppressWarnings("unchecked")
	public final <S extends AbstractRequest<T>> S setParams(
			AbstractParams params) {
		mParams = params;
		mParams.setRequest(this);
		isCookieSupport = params.isCookieSupport();
		isCacheSupport = params.isCacheSupport();
		return (S) this;
	}

	public final AbstractParams getParams() {
		return mParams;
	}

	public final String getHandledParams() {
		return mParams != null ? mParams.paramsText() : null;
	}
	
	public final boolean isCacheSupport(){
		return mParams!=null ? mParams.isCacheSupport():isCacheSupport;
	}
	
	
	public final boolean isCookieSupport(){
		return mParams!=null ? mParams.isCookieSupport() : isCookieSupport;
	}
	
	/**
	 * Writes the flag to the params and to the local field, so both paths of isCookieSupport
	 * agree.
	 */
	public final <S extends AbstractRequest<T>> S setIsCookieSupport(boolean isCookieSupport) {
		if (mParams != null) {
			mParams.setIsCookieSupport(isCookieSupport);
		}
		this.isCookieSupport = isCookieSupport;
		return (S) this;
	}
	
	
	/**
	 * Same dual write as setIsCookieSupport, for the cache flag.
	 */
	public final <S extends AbstractRequest<T>> S setIsCacheSupport(boolean isCacheSupport) {
		if (mParams != null) {
			mParams.setIsCacheSupport(isCacheSupport);
		}
		this.isCacheSupport = isCacheSupport;
		return (S) this;
	}
	
	/**
	 * Requires params to be set, because mParams is read without a null check.
	 */
	public final long cacheEffectiveTimes() {
		return mParams.getCacheEffectiveTimes();
	}

	@SuppressWarnings("unchecked")
	public final <D extends AbstractParser<T>> D getDataParser() {
		if (this.mDataParser == null) {
			setDataParser(createDataParser());
		}
		return (D) mDataParser;
	}

	/**
	 * The parser must be non-null, because setRequest is called on it at once.
	 */
	@SuppressWarnings("unchecked")
	public final <S extends AbstractRequest<T>> S setDataParser(
			AbstractParser<T> parser) {
		mDataParser = parser;
		mDataParser.setRequest(this);
		return (S) this;
	}

    @SuppressWarnings("unchecked")
    public final <S extends AbstractRequest<T>> S setRequestMethod(RequestMethod method) {
        this.method = method;
        return (S) this;
    }

	public final RequestMethod getRequestMethod() {
		return this.method;
	}

	public final void setURLConnection(HttpURLConnection mURLConnection) {
		this.mURLConnection = mURLConnection;
	}

	public final HttpURLConnection getURLConnection() {
		return mURLConnection;
	}

	public final void stopConnAsync() {
		isConnActived = false;
	}

	public final String getURL() {
		// Changes mURL in place: a call for Get or Download appends "?" and the params text
		// unless mURL already ends with them.
		if ((this.method == RequestMethod.Get || this.method == RequestMethod.Download) && (mParams != null)) {
			String params = mParams.paramsText();
			if (params != null && !mURL.endsWith("?" + params)) {
				mURL += "?" + params;
			}
		}
		return mURL;
	}

	@SuppressWarnings("unchecked")
	public final <S extends AbstractRequest<T>> S setURL(String mURL) {
		this.mURL = mURL;
		return (S) this;
	}

	public final boolean isConnActived() {
		return isConnActived;
	}

	public AbstractRequest<T> setIsConnActived(boolean isConnActived) {
		this.isConnActived = isConnActived;
		return this;
	}

	@SuppressWarnings("unchecked")
	public final <S extends AbstractRequest<T>> S setResponse(Response<T> mResponse) {
		this.mResponse = mResponse;
		return (S) this;
	}

	public final Response<T> getResponse() {
		return mResponse;
	}

	/**
	 * Returns a cache file named by mURL.hashCode() under the cache root, or null when no cache
	 * root is configured. After getURL has appended a query, the hash covers the query too.
	 */
	public File getSpecifyFile() {
		File specify = null;
		if (KukiConfig.cacheRootDirectory() != null) {
			String specifyPath = KukiConfig.cacheRootDirectory() + "/"
					+ mURL.hashCode();
			specify = new File(specifyPath);
		}
		return specify;
	}

	public abstract <D extends AbstractParser<T>> D createDataParser();

	@SuppressWarnings("unchecked")
	public final <S extends AbstractRequest<T>> S setHttpCallback(HttpCallback<T> callback) {
		this.mCallback = callback;
		return (S) this;
	}

	public final HttpCallback<T> getHttpCallback() {
		return mCallback;
	}

	@Override
	public final boolean equals(Object o) {
		boolean result = false;
		if (o instanceof AbstractRequest) {
			AbstractRequest<?> request = (AbstractRequest<?>) o;
			if (request.method == method
					&& (request.mURL.startsWith(mURL) || mURL
							.startsWith(request.mURL)))
				result = true;
		}
		return result;
	}

}
