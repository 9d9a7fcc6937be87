/*
 * A point given as float longitude and latitude, with longitude first in the constructor.
 */
package renbedor.LiCore;

public class LiLocation {
	public float longitude;
	public float latitude;

	public LiLocation(float longitude, float latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
}
