/*
 * Declares an empty request type with no fields or methods.
 */
package com.cyralin.newsapisdk.framework.net.okhttputils.request;

public class BaseRequest {
}
