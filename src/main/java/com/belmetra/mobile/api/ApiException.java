/*
 * A checked exception that carries the request parameters and the server's error text. It is made
 * by Builder in the validateResponse methods, or by wrapping another throwable.
 */
package com.belmetra.mobile.api;

public class ApiException extends Exception {

	protected ApiException() {
	}

	public ApiException(Throwable throwable) {
		super(throwable);
		// When the cause is also an ApiException, its parameters and message are copied so they
		// survive the wrapping; any other cause leaves both fields null.
		if (throwable instanceof ApiException) {
			ApiException cause = (ApiException) throwable;
			requestParameters = cause.requestParameters;
			errorMessage = cause.errorMessage;
		}
	}

	private String errorMessage;
	private RequestParameters requestParameters;

	public static class Builder {
		private RequestParameters requestParameters;
		private String errorMessage;

		public Builder setRequestParameters(RequestParameters requestParameters) {
			this.requestParameters = requestParameters;
			return this;
		}

		/**
		 * Returns void, unlike setRequestParameters, so it ends a chain of builder calls.
		 */
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public ApiException build() {
			ApiException exception = new ApiException();
			exception.requestParameters = requestParameters;
			exception.errorMessage = errorMessage;
			return exception;
		}
	}
}
