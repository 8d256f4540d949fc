/*
 * Polls a registration request's status until it is no longer pending. run asks the subclass for a
 * request id, then queries the status every two seconds, up to 200 times. It either returns the
 * final status or throws a timeout exception that carries a string resource for its error message.
 */
package com.zendetra.authy.models.tasks.registration;

import com.zendetra.authy.R;
import com.zendetra.authy.models.StatusResponse;
import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.exceptions.HasErrorRes;

abstract public class PollingTask extends BackgroundTask<StatusResponse> {
	public static final int SLEEP_TIME = 2000;
	public static final int MAX_REQUESTS = 200;

	/**
	 * Fetched once per task instance, when the instance is constructed, from the shared api
	 * container.
	 */
	protected final RegistrationApi registrationApi = ApiContainer.get().getRegistrationApi();

	protected final String userId;
	protected final String signature;

	public PollingTask(String userId, String signature, DefaultCallback<StatusResponse> callback) {
		super(callback);

		this.userId = userId;
		this.signature = signature;
	}

	@Override
	public StatusResponse run() throws Exception {
		String requestId = getRequestId();
		StatusResponse statusResponse = null;

		int i = 0;

		// The loop runs at least once because statusResponse starts as null. A null reply keeps
		// polling just like a pending one. There are at most 200 requests with a 2000 ms sleep
		// after each, about 400 seconds in all.
		while ( i < MAX_REQUESTS && (statusResponse == null || statusResponse.isPending())) {
			statusResponse = registrationApi.getRequestStatus(userId, requestId, signature);
			i++;

			try {
				// The sleep also follows the final request, so even a successful poll waits 2
				// seconds before returning.
				Thread.sleep(SLEEP_TIME);
			} catch (Exception e) {
				// An interrupted sleep stops polling, keeps the interrupt flag set and ends the task
				// with the exception.
				Thread.currentThread().interrupt();
				throw e;
			}
		}

		// Reached when the 200 requests are used up and the status is still null or pending.
		if (statusResponse == null || statusResponse.isPending()) {
			throw new RequestTimedOutException();
		}

		return statusResponse;
	}

	abstract public String getRequestId();

	class RequestTimedOutException extends Exception implements HasErrorRes {
		private static final long serialVersionUID = -2829429514299403864L;

		public RequestTimedOutException() {
		}

		@Override
		public int getErrorMessageRes() {
			return R.string.registration___timed_out;
		}
	}
}
