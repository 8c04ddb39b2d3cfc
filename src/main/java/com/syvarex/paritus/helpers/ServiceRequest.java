/*
 * An HttpRequest that turns the response body into a T. At construction it registers one raw
 * listener that reads the stream into a string and parses it with JSONConverter for the given
 * Type. That listener then calls each ServiceRequestEventListener with the parsed object. If
 * reading fails, parsing yields null or the request itself fails, it calls their error callbacks
 * instead. The shorter constructors default to GET and a 30-second timeout.
 */
package com.syvarex.paritus.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServiceRequest<T> extends HttpRequest {

	public final static int DEFAULT_TIMEOUT_MILLIS = 30000;
	
	Type objectClass;

	ArrayList<ServiceRequestEventListener<T>> serviceEventListeners = new ArrayList<ServiceRequestEventListener<T>>();

	public ServiceRequest(String serviceUrl, Type t) {
		// false selects GET, so the parameters go into the query string.
		this(serviceUrl, false, t, ServiceRequest.DEFAULT_TIMEOUT_MILLIS); 
	}

	public ServiceRequest(String serviceUrl, Type t, int timeoutMiliseconds) {
		this(serviceUrl, false, t, timeoutMiliseconds); 
	}
	
	public ServiceRequest(String urlRequest, Boolean isPost, Type objectClass, int timeoutMiliseconds) {
		super(urlRequest, isPost, timeoutMiliseconds);
		this.objectClass = objectClass;
		// The raw listener is registered here, before any send can run.
		BindEvents();
	}

	/**
	 * The listener parameter is a raw type, so it is added without its T being checked.
	 */
	public ServiceRequest(final ServiceRequestEventListener listener, Type objectClass, String serviceUrl) {
		this(serviceUrl,objectClass);
		addServiceEventListener(listener);
	}
	
	protected void BindEvents() {
		addReqFinishListener(new HttpEventListener() {
			@Override
			public void OnHttpRequestFinished(InputStream httpResult) {
				try {
					
					String resultStr = DocumentHelper.InputStreamToString(httpResult);
					
					T result =  new JSONConverter<T>(objectClass).FromJson(resultStr);
					// A null result, which FromJson returns on a parse error, is reported as an
					// error rather than a success.
					if (result!=null)
						TriggerServiceEventsForSuccess(result);
					else
						TriggerServiceEventsForError();
					
				} catch (IOException e) {
					// An IOException while reading the body is also reported as an error.
					TriggerServiceEventsForError();
				}
			}

			@Override
			public void OnHttpRequestError() {
				TriggerServiceEventsForError();
			}
		});
	}

	public void addServiceEventListener(ServiceRequestEventListener<T> listener) {
		serviceEventListeners.add(listener);
	}

	public void removeServiceEventListener(ServiceRequestEventListener<T> listener) {
		serviceEventListeners.remove(listener);
	}

	/**
	 * Listeners run on the thread that ran the request, which is a worker thread when it is sent
	 * async.
	 */
	protected void TriggerServiceEventsForError() {
		for (ServiceRequestEventListener<T> item : serviceEventListeners) {
			item.OnHttpRequestError();
		}
	}

	protected void TriggerServiceEventsForSuccess(T result) {
		for (ServiceRequestEventListener<T> item : serviceEventListeners) {
			item.OnHttpRequestFinished(result);
		}
	}

}
