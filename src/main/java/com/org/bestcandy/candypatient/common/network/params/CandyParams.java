/*
 * Holds a request URL together with exactly one parameter container from the networking library,
 * chosen by ParamsType: a JSON container for Json and a key-value container for Upload and
 * ValuePair. put, putAttachFile and realParams all work on that one container, and put and url
 * return this so calls chain.
 */
package com.org.bestcandy.candypatient.common.network.params;

import com.org.besth.supports.netcenter.netrequest.params.AbstractParams;
import com.org.besth.supports.netcenter.netrequest.params.JsonParams;
import com.org.besth.supports.netcenter.netrequest.params.NormalParams;

import java.io.File;

public class CandyParams {
	
	protected CandyParams(ParamsType paramsType) {
		super();
		this.type = paramsType;
		// Every enum constant is covered, so a non-null type always leaves exactly one container
		// set; a null type fails in the switch itself.
		switch (type) {
		case Json:
			mJsonParams = new JsonParams();
			break;
		case Upload:
			mNormalParams = new NormalParams();
			break;
		case ValuePair:
			mNormalParams = new NormalParams();
			break;
		}
	}
	NormalParams mNormalParams;
	JsonParams mJsonParams;
	String url;
	ParamsType type;
	
	
	/**
	 * put params value
	 * @param key
	 * @param value
	 * @return
	 */
	public CandyParams put(String key, Object value) {
		realParams().put(key, value);
		return this;
	}

	public CandyParams putAttachFile(String key, String path) {
		// File attachments need the key-value container, so Json parameters reject them.
		if (type == ParamsType.Json){
			throw new UnsupportedOperationException();
		}else {
			mNormalParams.putAttachFile(key, path);
		}
		return this;
	}

	public CandyParams putAttachFile(String key, File file) {
		if (type == ParamsType.Json){
			throw new UnsupportedOperationException();
		}else {
			mNormalParams.putAttachFile(key, file);
		}
		return this;
	}
	/**
	 * get url string
	 * @return
	 */
	public final String realURL() {
		return this.url;
	}

	/**
	 * set url string
	 */
	public final CandyParams url(String url) {
		this.url = url;
		return this;
	}
	
	/**
	 * get param implements according to type
	 * @return
	 */
	public final AbstractParams realParams() {
		return mJsonParams == null ? mNormalParams : mJsonParams;
	}
}
