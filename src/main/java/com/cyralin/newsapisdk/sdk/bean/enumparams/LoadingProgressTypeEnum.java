/*
 * Lists two loading modes; the tests pass LOADING to JsonCallbackWithLoading.
 */
package com.cyralin.newsapisdk.sdk.bean.enumparams;

public enum LoadingProgressTypeEnum {
    LOADING,
    LOADING_NONE
}
