/*
 * Callback for string responses that runs a loading view and an error view around each request.
 * preStart shows the loader, and onSuccess and onFailure end in onFinish, which hides it unless
 * isLoadDismiss was turned off. Failures and server errors show the error view. Both views and the
 * context they were built for are static, so all callback instances reuse them while the context
 * stays the same and rebuild them when it changes.
 */
package com.org.bestcandy.candypatient.common.network;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.org.bestcandy.candypatient.common.dialogs.ErrorView;
import com.org.bestcandy.candypatient.common.dialogs.LoadView;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;

/**
 * 数据接收回调
 * <p/>
 * 含加载对话框，错误兜底
 */
public abstract class CandyHttpCallback<T> extends HttpCallback<String> {

    private static ErrorView mErrorView;
    private static LoadView mLoadView;
    /**
     * Context the shared views were last built for, set in the finally blocks of the two create
     * methods.
     */
    private static Context mViewContext;
    private static Gson mGson = new Gson();
    private String loadText;
    private Class<T> mClazz;
    private boolean isErrorShow = true;
    private boolean isLoadShow = true;
    private boolean isLoadDismiss = true;
    private Context mContext;

    public CandyHttpCallback(Context context, Class<T> clazz) {
        mContext = context;
    }

    void setIsErrorShow(boolean isErrorShow) {
        this.isErrorShow = isErrorShow;

    }

    void setIsLoadShow(boolean isLoadShow) {
        this.isLoadShow = isLoadShow;

    }

    void setIsLoadDismiss(boolean isLoadDismiss) {
        this.isLoadDismiss = isLoadDismiss;

    }

    void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    @Override
    public void preStart() {
        showLoadView(loadText);
    }

    @Override
    public void onSuccess(String s) {
        onFinish();
    }

    public void onServerError(String errorMsg){
        // Forces the loader to close on the next onFinish even if dismissal was turned off; this
        // method does not hide the loader itself.
        isLoadDismiss = true;
        showErrorView(errorMsg);
    }

    /**
     * 表达的是网络访问失败，仅仅有网络错误的提示，没有服务器错误的提示
     *
     * @param s
     */
    @Override
    public void onFailure(String s) {
        // Dismissal is forced on before onFinish, so a failed request does not leave the loader on
        // screen.
        isLoadDismiss = true;
        showErrorView(s);
        onFinish();
    }

    @Override
    public void onFinish() {
        // When isLoadDismiss is false, the shared loader stays on screen after this request until
        // a later callback hides it.
        hideLoadView(isLoadDismiss);
    }

    /**
     * 接受到服务器成功返回，并且返回中的状态结果是成功的，调用此方法
     * @param data
     */
    public abstract void onServerSuccess(T data);

    protected void showLoadView(String text) {
        if (isLoadShow) {
            mLoadView = createLoadView(mContext);
            if (mLoadView != null) {
                mLoadView.setText(text);
                mLoadView.show();
            }
        }
    }

    protected void hideLoadView(boolean isLoadDismiss) {
        if (mLoadView != null && isLoadDismiss && isContextValide(mContext)) {
            mLoadView.dismiss();
        }
    }

    protected void showErrorView(String text) {
        if (isErrorShow) {
            mErrorView = createErrorView(mContext);
            if (mErrorView != null) {
                mErrorView.setErrorText(text);
                mErrorView.show();
            }
        }
    }

    /**
     * 创建数据加载过度View
     *
     * @param context
     * @return
     */
    protected LoadView createLoadView(Context context) {
        LoadView instance = null;
        if (isContextValide(context)) {
            try {
                if (mLoadView != null) {
                    // A loader built for the same context is reused; a different context gets a
                    // new LoadView.
                    if (mViewContext != context) {
                        mLoadView = new LoadView(context);
                    }
                } else {
                    mLoadView = new LoadView(context);
                }
                // This check runs before the finally block updates mViewContext. When the context
                // changes, the shared error view is dropped so that it is rebuilt for the new
                // context.
                if (mViewContext != context) {
                    mErrorView = null;
                }
                instance = mLoadView;
                return instance;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when building the view throws, so the next call compares against this
                // context.
                mViewContext = context;
            }
        }
        return instance;
    }

    /**
     * 创建错误兜底界面
     *
     * @param context
     * @return
     */
    protected ErrorView createErrorView(Context context) {
        ErrorView instance = null;
        if (isContextValide(context)) {
            try {
                if (mErrorView != null) {
                    if (mViewContext != context) {
                        mErrorView = new ErrorView(context);
                    }
                } else {
                    mErrorView = new ErrorView(context);
                }
                if (mViewContext != context) {
                    mLoadView = null;
                }
                mErrorView.setOneOperation();
                instance = mErrorView;
                return instance;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mViewContext = context;
            }
        }
        return instance;
    }

    /**
     * Only a non-null Activity that is not finishing counts. An application or service context
     * returns false, so no view is built or dismissed for it.
     */
    protected boolean isContextValide(Context context) {
        boolean flag = false;
        if (context != null && context instanceof Activity && !((Activity) context)
                .isFinishing()) {
            flag = true;
        }
        return flag;
    }

}
