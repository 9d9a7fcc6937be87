/*
 * Holds a friend's id, name and picture string, each starting empty, and orders friends by name
 * with case-sensitive String.compareTo; a null name throws.
 */
package com.fenbevo.smashingcardssaga.objects;

import java.io.Serializable;
import java.util.Comparator;

public class FacebookFriend implements Comparator<FacebookFriend>, Serializable {
	public String id;
	public String name;
	public String pic;

	public FacebookFriend() {
		this.id = "";
		this.name = "";
		this.pic = "";
	}
	
	@Override
	public int compare(FacebookFriend lhs, FacebookFriend rhs) {
		return lhs.name.compareTo(rhs.name);
	}
}
