/*
 * String keys for device details in a device registration.
 */
package renbedor.LiCore;

public class LiFrameworkConstants {
	public static final String DEVICE_REGISTRATION_BRAND = "BRAND";
	public static final String DEVICE_REGISTRATION_MANUFACTURER = "MANUFACTURER";
	public static final String DEVICE_REGISTRATION_MODEL = "MODEL";
	public static final String DEVICE_REGISTRATION_RELEASE = "RELEASE";
	public static final String DEVICE_REGISTRATION_USER = "USER";
}
