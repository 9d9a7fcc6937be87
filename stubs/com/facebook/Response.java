// Stand-in for the Facebook SDK's Graph response: the objects answered (as Bundles) or an error text.
package com.facebook;

import android.os.Bundle;

import java.util.List;

public class Response {
	private final List<Bundle> mGraphObjects;
	private final String mError;

	Response(List<Bundle> graphObjects, String error) {
		mGraphObjects = graphObjects;
		mError = error;
	}

	public String getError() { return mError; }
	public List<Bundle> getGraphObjectList() { return mGraphObjects; }
}
