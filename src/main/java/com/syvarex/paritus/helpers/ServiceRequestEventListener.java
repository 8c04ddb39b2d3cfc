/*
 * Callbacks for a typed request: the parsed object on success, or an error.
 */
package com.syvarex.paritus.helpers;

public abstract class ServiceRequestEventListener<T> {
    public abstract void OnHttpRequestFinished(T httpResult);
    public abstract void OnHttpRequestError();
}
