/*
 * Converts a Serializable object to one-line Base64 text through Java serialization, and back, so
 * it can be stored as a string. Failures are logged and return "" or null, never thrown.
 */
package com.fenbevo.smashingcardssaga.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a string for SharedPreferences, and back.
 */
public class ObjectSerializer
{
	private static final String TAG = "ObjectSerializer";

	public static String serialize(Serializable obj)
	{
		// A null object and a failed write both give "", which deserialize reads back as null.
		if (obj == null)
			return "";
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			// NO_WRAP keeps the text on one line; deserialize decodes it with the same flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			Log.e(TAG, "serialize failed", e);
			return "";
		}
	}

	public static Object deserialize(String str)
	{
		if (str == null || str.length() == 0)
			return null;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			// Any failure, such as a class that is not found, returns null, so the caller checks
			// for null before casting.
			Object obj = in.readObject();
			in.close();
			return obj;
		}
		catch (Exception e)
		{
			Log.e(TAG, "deserialize failed", e);
			return null;
		}
	}
}
