package com.syvarex.paritus.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Posts its parameters as a form and hands the raw response text to its listeners, which parse it
 * themselves. A failed request or read is reported as an error.
 */
public class ServiceRequestParitus extends HttpRequest {

	ArrayList<ServiceRequestEventListenerParitus> serviceEventListeners = new ArrayList<ServiceRequestEventListenerParitus>();

	public ServiceRequestParitus(String serviceUrl) {
		super(serviceUrl, true, ServiceRequest.DEFAULT_TIMEOUT_MILLIS);
		addReqFinishListener(new HttpEventListener() {
			@Override
			public void OnHttpRequestFinished(InputStream httpResult) {
				String resultStr;
				try {
					resultStr = DocumentHelper.InputStreamToString(httpResult);
				} catch (IOException e) {
					OnHttpRequestError();
					return;
				}
				for (ServiceRequestEventListenerParitus item : serviceEventListeners) {
					item.OnHttpRequestFinished(resultStr);
				}
			}

			@Override
			public void OnHttpRequestError() {
				for (ServiceRequestEventListenerParitus item : serviceEventListeners) {
					item.OnHttpRequestError();
				}
			}
		});
	}

	public void addServiceEventListener(ServiceRequestEventListenerParitus listener) {
		serviceEventListeners.add(listener);
	}
}
