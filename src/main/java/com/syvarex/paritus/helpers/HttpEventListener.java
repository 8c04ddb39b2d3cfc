/*
 * Callbacks for a raw request: the body stream on success, or an error with no data.
 */
package com.syvarex.paritus.helpers;

import java.io.InputStream;

public abstract class HttpEventListener {
    public abstract void OnHttpRequestFinished(InputStream httpResult);
    public abstract void OnHttpRequestError();
}
