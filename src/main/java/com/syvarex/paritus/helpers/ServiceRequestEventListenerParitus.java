/*
 * Like the typed listener, but success delivers the result as a String.
 */
package com.syvarex.paritus.helpers;

public abstract class ServiceRequestEventListenerParitus {
	public abstract void OnHttpRequestFinished(String httpResult);

	public abstract void OnHttpRequestError();
}
