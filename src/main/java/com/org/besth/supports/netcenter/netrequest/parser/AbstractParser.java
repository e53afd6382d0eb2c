package com.org.besth.supports.netcenter.netrequest.parser;

import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;

import java.io.File;
import java.io.InputStream;

/**
 * Turns what a request got (a network stream, a cached file or cached data) into its result, and
 * puts it into the request's response.
 */
public abstract class AbstractParser<T> {

    private AbstractRequest<T> mRequest;

    public void setRequest(AbstractRequest<T> request) {
        mRequest = request;
    }

    public AbstractRequest<T> getRequest() {
        return mRequest;
    }

    public void readDataFromNetwork(InputStream is) throws KukiHttpException {
        mRequest.getResponse().setData(readDataFromStream(is));
    }

    public void readDataFromDisk(File file) throws KukiHttpException {
        mRequest.getResponse().setData(readDataFromFile(file));
    }

    public void readDataFromMemory(T data) {
        mRequest.getResponse().setData(data);
    }

    protected abstract T readDataFromStream(InputStream is) throws KukiHttpException;

    protected abstract T readDataFromFile(File file) throws KukiHttpException;
}
