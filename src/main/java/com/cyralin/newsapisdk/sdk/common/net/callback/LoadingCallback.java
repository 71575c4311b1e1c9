/*
 * Brackets a request with loading-indicator hooks driven by loadingType: onStart hides and then
 * shows the indicator before delegating, and onFinish hides it before delegating.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import android.app.Activity;

import com.cyralin.newsapisdk.framework.net.help.CommonCallback;
import com.cyralin.newsapisdk.framework.net.okhttputils.request.BaseRequest;
import com.cyralin.newsapisdk.sdk.bean.enumparams.LoadingProgressTypeEnum;

public abstract class LoadingCallback<T> extends CommonCallback<T> {
    private LoadingProgressTypeEnum loadingType = LoadingProgressTypeEnum.LOADING;
    private Activity activity;

    public LoadingCallback(Activity context, LoadingProgressTypeEnum reloadProgressEnum) {
        super(context);
        activity = context;
        // A null type keeps the LOADING field default, so the two constructors differ: this one
        // with null gives LOADING, while the one-argument one gives LOADING_NONE.
        if (reloadProgressEnum != null){
            this.loadingType = reloadProgressEnum;
        }
    }
    public LoadingCallback(Activity context) {
        this(context, LoadingProgressTypeEnum.LOADING_NONE);
    }




    @Override
    public void onStart(BaseRequest request) {
        hideLoading();
        showLoading();
        super.onStart(request);

    }

    @Override
    public void onFinish(T t, Exception e) {
        hideLoading();
        super.onFinish(t, e);
    }


    public void showLoading() {
        switch (loadingType){
            default:
                return;
        }
    }

    public void hideLoading() {
        switch (loadingType){
            default:
                return;
        }
    }

}
