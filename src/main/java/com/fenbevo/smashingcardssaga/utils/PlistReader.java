package com.fenbevo.smashingcardssaga.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an XML property list whose root array holds dicts: one map per dict, in order, every value as text.
 */
public class PlistReader
{
	public static ArrayList<Map<String, Object>> Read(InputStream is) throws IOException, XmlPullParserException
	{
		ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, null);
		Map<String, Object> dict = null;
		String key = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if (event == XmlPullParser.END_TAG && parser.getName().equals("dict") && dict != null)
			{
				result.add(dict);
				dict = null;
			}
			if (event != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			if (tag.equals("dict"))
				dict = new HashMap<String, Object>();
			else if (tag.equals("key"))
				key = parser.nextText();
			else if (dict != null && key != null)
			{
				// <true/> and <false/> carry their value in the tag name; others in their text
				dict.put(key, tag.equals("true") || tag.equals("false") ? tag : parser.nextText().trim());
				key = null;
			}
		}
		return result;
	}
}
