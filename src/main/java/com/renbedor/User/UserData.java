/*
 * Every LiFieldUser constant must name a public field here, because User looks fields up by
 * reflection with those names. Renaming one without the other makes each save and read fail.
 */
package com.renbedor.User;

import renbedor.LiCore.LiField;
import renbedor.LiCore.LiLocation;

import java.util.GregorianCalendar;

/**
 * Field storage for the User: the device's user on the backend.
 */
public class UserData {
	public static final String kClassName = "User";

	/**
	 * Constant order is the order in which fields are serialized and read.
	 */
	public enum LiFieldUser implements LiField {
		UserID,
		UserName,
		UserFirstName,
		UserLastName,
		UserEmail,
		UserPhone,
		UserPassword,
		UserLastLogin,
		UserRegisterDate,
		UserLocation,
		UserIsRegistered,
		UserIsRegisteredFacebook,
		UserLastUpdate,
		UserImage,
		UserMainCurrencyBalance,
		UserSecondaryCurrencyBalance,
		UserFacebookID,
		UserLastLevelReach,
		UserFBID,
		UserTotalBalance,
		UserExtraFiels,
		UserIsFacebookPlayer
	}

	public String UserID;
	public String UserName;
	public String UserFirstName;
	public String UserLastName;
	public String UserEmail;
	public String UserPhone;
	public String UserPassword;
	public GregorianCalendar UserLastLogin;
	public GregorianCalendar UserRegisterDate;
	public LiLocation UserLocation;
	public Boolean UserIsRegistered;
	public Boolean UserIsRegisteredFacebook;
	public GregorianCalendar UserLastUpdate;
	public String UserImage;
	public int UserMainCurrencyBalance;
	public int UserSecondaryCurrencyBalance;
	public String UserFacebookID;
	public String UserLastLevelReach;
	public String UserFBID;
	public String UserTotalBalance;
	public String UserExtraFiels;
	public Boolean UserIsFacebookPlayer;
	/**
	 * It has no LiFieldUser constant, so it is neither sent nor filled from a reply.
	 */
	public double DistanceFromCurrent;
}
