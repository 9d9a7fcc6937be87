// Stand-in for the in-app billing helper's result: a response code (0 = OK) and its message.
package com.fenbevo.smashingcardssaga.iab;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + mMessage + " (" + mResponse + ")"; }
}
