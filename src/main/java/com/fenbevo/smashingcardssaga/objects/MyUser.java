package com.fenbevo.smashingcardssaga.objects;

import renbedor.LiCore.LiLocation;

import com.renbedor.User.User;

import java.util.GregorianCalendar;

/**
 * MyUser represents a Java version of an renbedor User. It does not implement any logic, and is used only as an entity class.
 * Note - this is not an abstract class, it is a replica of a Renbedor model
 */
public class MyUser 
{
	/**
	 * UserID - the identifier of the user
	 */
	private String UserID;
	private String UserName;
	/**
	 * UserFirstName - the first name of the user (if exists)
	 */
	private String UserFirstName;
	/**
	 * UserLastName - the last name of the user (if exists)
	 */
	private String UserLastName;
	private String UserEmail;
	private String UserPhone;
	private String UserPassword;
	private GregorianCalendar UserLastLogin;
	private GregorianCalendar UserRegisterDate;
	/**
	 * UserLocation - represents the location of the user
	 */
	private LiLocation UserLocation;
	/**
	 * UserIsRegistered - whether the user is registered or not
	 */
	private Boolean UserIsRegistered;
	private Boolean UserIsRegisteredFacebook;
	private GregorianCalendar UserLastUpdate;
	private String UserImage;
	private int UserMainCurrencyBalance;
	private int UserSecondaryCurrencyBalance;
	private String UserFacebookID;
	private String UserLastLevelReach;
	/**
	 * UserFBID - the Facebook ID of the user
	 */
	private String UserFBID;
	/**
	 * UserTotalBalance - the total balance of a user
	 */
	private String UserTotalBalance;
	private String UserExtraFiels;
	private Boolean UserIsFacebookPlayer;
	/**
	 * As a primitive double this defaults to 0.0 and can never be null, unlike the Boolean fields.
	 */
	private double DistanceFromCurrent;
	
	/**
	 * Object's constructor
	 * @param renbedorUser The renbedor user object to initialize from
	 */
	public MyUser(User renbedorUser)
	{
		// Every field is copied by plain assignment, so for the reference types (the
		// GregorianCalendar dates and the LiLocation) this object and renbedorUser share the same
		// instances, and a change made through one is seen through the other. Strings are
		// immutable, so sharing them has no such effect. A null renbedorUser throws
		// NullPointerException here, before any field is set.
		this.UserID						= renbedorUser.UserID;
		this.UserName					= renbedorUser.UserName;
		this.UserFirstName				= renbedorUser.UserFirstName;
		this.UserLastName				= renbedorUser.UserLastName;
		this.UserEmail					= renbedorUser.UserEmail;
		this.UserPhone					= renbedorUser.UserPhone;
		this.UserPassword				= renbedorUser.UserPassword;
		this.UserLastLogin				= renbedorUser.UserLastLogin;
		this.UserRegisterDate			= renbedorUser.UserRegisterDate;
		this.UserLocation				= renbedorUser.UserLocation;
		// The Boolean fields are wrapper objects copied as they are, so they may hold null, and
		// unboxing a null one into a boolean throws NullPointerException.
		this.UserIsRegistered			= renbedorUser.UserIsRegistered;
		this.UserIsRegisteredFacebook	= renbedorUser.UserIsRegisteredFacebook;
		this.UserLastUpdate				= renbedorUser.UserLastUpdate;
		this.UserImage					= renbedorUser.UserImage;
		// The two currency balances are primitive ints, and nothing in this class keeps them in
		// step with the String UserTotalBalance.
		this.UserMainCurrencyBalance	= renbedorUser.UserMainCurrencyBalance;
		this.UserSecondaryCurrencyBalance	= renbedorUser.UserSecondaryCurrencyBalance;
		// UserFacebookID and UserFBID are separate fields, each copied from its own source field,
		// and setting one never changes the other.
		this.UserFacebookID				= renbedorUser.UserFacebookID;
		this.UserLastLevelReach			= renbedorUser.UserLastLevelReach;
		this.UserFBID					= renbedorUser.UserFBID;
		this.UserTotalBalance			= renbedorUser.UserTotalBalance;
		this.UserExtraFiels				= renbedorUser.UserExtraFiels;
		this.UserIsFacebookPlayer		= renbedorUser.UserIsFacebookPlayer;
		// The distance is stored as given, and this class never recalculates it when UserLocation
		// is replaced.
		this.DistanceFromCurrent		= renbedorUser.DistanceFromCurrent;
	}


	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * UserID getter method
	 * @return	UserID as String
	 */
	public String getUserID() 
	{
		return UserID;
	}



	

	/**
	 * UserID setter method
	 * @param	userID as String
	 */
	public void setUserID(String userID) 
	{
		UserID = userID;
	}



	

	/**
	 * UserName getter method
	 * @return	UserName as String
	 */
	public String getUserName() 
	{
		return UserName;
	}



	

	/**
	 * UserName setter method
	 * @param	userName as String
	 */
	public void setUserName(String userName) 
	{
		UserName = userName;
	}



	

	/**
	 * UserFirstName getter method
	 * @return	UserFirstName as String
	 */
	public String getUserFirstName() 
	{
		return UserFirstName;
	}



	

	/**
	 * UserFirstName setter method
	 * @param	userFirstName as String
	 */
	public void setUserFirstName(String userFirstName) 
	{
		UserFirstName = userFirstName;
	}



	

	/**
	 * UserLastName getter method
	 * @return	UserLastName as String
	 */
	public String getUserLastName() 
	{
		return UserLastName;
	}



	

	/**
	 * UserLastName setter method
	 * @param	userLastName as String
	 */
	public void setUserLastName(String userLastName) 
	{
		UserLastName = userLastName;
	}



	

	/**
	 * UserEmail getter method
	 * @return	UserEmail as String
	 */
	public String getUserEmail() 
	{
		return UserEmail;
	}



	

	/**
	 * UserEmail setter method
	 * @param	userEmail as String
	 */
	public void setUserEmail(String userEmail) 
	{
		UserEmail = userEmail;
	}



	

	/**
	 * UserPhone getter method
	 * @return	UserPhone as String
	 */
	public String getUserPhone() 
	{
		return UserPhone;
	}



	

	/**
	 * UserPhone setter method
	 * @param	userPhone as String
	 */
	public void setUserPhone(String userPhone) 
	{
		UserPhone = userPhone;
	}



	

	/**
	 * UserPassword getter method
	 * @return	UserPassword as String
	 */
	public String getUserPassword() 
	{
		return UserPassword;
	}



	

	/**
	 * UserPassword setter method
	 * @param	userPassword as String
	 */
	public void setUserPassword(String userPassword) 
	{
		UserPassword = userPassword;
	}



	

	/**
	 * UserLastLogin getter method
	 * @return	UserLastLogin as GregorianCalendar
	 */
	public GregorianCalendar getUserLastLogin() 
	{
		// Returns the stored calendar itself, not a copy, so calling set on it alters this user's
		// last-login date.
		return UserLastLogin;
	}



	

	/**
	 * UserLastLogin setter method
	 * @param	userLastLogin as GregorianCalendar
	 */
	public void setUserLastLogin(GregorianCalendar userLastLogin) 
	{
		// Keeps a reference to the given calendar, so later changes the caller makes to it show up
		// here.
		UserLastLogin = userLastLogin;
	}



	

	/**
	 * UserRegisterDate getter method
	 * @return	UserRegisterDate as GregorianCalendar
	 */
	public GregorianCalendar getUserRegisterDate() 
	{
		return UserRegisterDate;
	}



	

	/**
	 * UserRegisterDate setter method
	 * @param	userRegisterDate as GregorianCalendar
	 */
	public void setUserRegisterDate(GregorianCalendar userRegisterDate) 
	{
		UserRegisterDate = userRegisterDate;
	}



	

	/**
	 * UserLocation getter method
	 * @return	UserLocation as LiLocation
	 */
	public LiLocation getUserLocation() 
	{
		// Returns the LiLocation instance itself, which is shared with the User this was built
		// from until setUserLocation replaces it.
		return UserLocation;
	}



	

	/**
	 * UserLocation setter method
	 * @param	userLocation as LiLocation
	 */
	public void setUserLocation(LiLocation userLocation) 
	{
		UserLocation = userLocation;
	}



	

	/**
	 * UserIsRegistered getter method
	 * @return	UserIsRegistered as Boolean
	 */
	public Boolean getUserIsRegistered() 
	{
		// May return null, since the field is a Boolean rather than a boolean.
		return UserIsRegistered;
	}



	

	/**
	 * UserIsRegistered setter method
	 * @param	userIsRegistered as Boolean
	 */
	public void setUserIsRegistered(Boolean userIsRegistered) 
	{
		UserIsRegistered = userIsRegistered;
	}



	

	/**
	 * UserIsRegisteredFacebook getter method
	 * @return	UserIsRegisteredFacebook as Boolean
	 */
	public Boolean getUserIsRegisteredFacebook() 
	{
		return UserIsRegisteredFacebook;
	}



	

	/**
	 * UserIsRegisteredFacebook setter method
	 * @param	userIsRegisteredFacebook as Boolean
	 */
	public void setUserIsRegisteredFacebook(Boolean userIsRegisteredFacebook) 
	{
		UserIsRegisteredFacebook = userIsRegisteredFacebook;
	}



	

	/**
	 * UserLastUpdate getter method
	 * @return	UserLastUpdate as GregorianCalendar
	 */
	public GregorianCalendar getUserLastUpdate() 
	{
		return UserLastUpdate;
	}



	

	/**
	 * UserLastUpdate setter method
	 * @param	userLastUpdate as GregorianCalendar
	 */
	public void setUserLastUpdate(GregorianCalendar userLastUpdate) 
	{
		UserLastUpdate = userLastUpdate;
	}



	

	/**
	 * UserImage getter method
	 * @return	UserImage as String
	 */
	public String getUserImage() 
	{
		return UserImage;
	}



	

	/**
	 * UserImage setter method
	 * @param	userImage as String
	 */
	public void setUserImage(String userImage) 
	{
		UserImage = userImage;
	}



	

	/**
	 * UserMainCurrencyBalance getter method
	 * @return	UserMainCurrencyBalance as int
	 */
	public int getUserMainCurrencyBalance() 
	{
		return UserMainCurrencyBalance;
	}



	

	/**
	 * UserMainCurrencyBalance setter method
	 * @param	userMainCurrencyBalance as int
	 */
	public void setUserMainCurrencyBalance(int userMainCurrencyBalance) 
	{
		UserMainCurrencyBalance = userMainCurrencyBalance;
	}



	

	/**
	 * UserSecondaryCurrencyBalance getter method
	 * @return	UserSecondaryCurrencyBalance as int
	 */
	public int getUserSecondaryCurrencyBalance() 
	{
		return UserSecondaryCurrencyBalance;
	}



	

	/**
	 * UserSecondaryCurrencyBalance setter method
	 * @param	userSecondaryCurrencyBalance as int
	 */
	public void setUserSecondaryCurrencyBalance(int userSecondaryCurrencyBalance) 
	{
		UserSecondaryCurrencyBalance = userSecondaryCurrencyBalance;
	}



	

	/**
	 * UserFacebookID getter method
	 * @return	UserFacebookID as String
	 */
	public String getUserFacebookID() 
	{
		return UserFacebookID;
	}



	

	/**
	 * UserFacebookID setter method
	 * @param	userFacebookID as String
	 */
	public void setUserFacebookID(String userFacebookID) 
	{
		UserFacebookID = userFacebookID;
	}



	

	/**
	 * UserLastLevelReach getter method
	 * @return	UserLastLevelReach as String
	 */
	public String getUserLastLevelReach() 
	{
		return UserLastLevelReach;
	}



	

	/**
	 * UserLastLevelReach setter method
	 * @param	userLastLevelReach as String
	 */
	public void setUserLastLevelReach(String userLastLevelReach) 
	{
		UserLastLevelReach = userLastLevelReach;
	}



	

	/**
	 * UserFBID getter method
	 * @return	UserFBID as String
	 */
	public String getUserFBID() 
	{
		return UserFBID;
	}



	

	/**
	 * UserFBID setter method
	 * @param	userFBID as String
	 */
	public void setUserFBID(String userFBID) 
	{
		UserFBID = userFBID;
	}



	

	/**
	 * UserTotalBalance getter method
	 * @return	UserTotalBalance as String
	 */
	public String getUserTotalBalance() 
	{
		// This is a String, unlike the int currency balances, so arithmetic needs parsing first,
		// and Integer.parseInt throws NumberFormatException on null or non-numeric text.
		return UserTotalBalance;
	}



	

	/**
	 * UserTotalBalance setter method
	 * @param	userTotalBalance as String
	 */
	public void setUserTotalBalance(String userTotalBalance) 
	{
		UserTotalBalance = userTotalBalance;
	}



	

	/**
	 * UserExtraFiels getter method
	 * @return	UserExtraFiels as String
	 */
	public String getUserExtraFiels() 
	{
		return UserExtraFiels;
	}



	

	/**
	 * UserExtraFiels setter method
	 * @param	userExtraFiels as String
	 */
	public void setUserExtraFiels(String userExtraFiels) 
	{
		UserExtraFiels = userExtraFiels;
	}



	

	/**
	 * UserIsFacebookPlayer getter method
	 * @return	UserIsFacebookPlayer as Boolean
	 */
	public Boolean getUserIsFacebookPlayer() 
	{
		return UserIsFacebookPlayer;
	}



	

	/**
	 * UserIsFacebookPlayer setter method
	 * @param	userIsFacebookPlayer as Boolean
	 */
	public void setUserIsFacebookPlayer(Boolean userIsFacebookPlayer) 
	{
		UserIsFacebookPlayer = userIsFacebookPlayer;
	}



	

	/**
	 * DistanceFromCurrent getter method
	 * @return	DistanceFromCurrent as double
	 */
	public double getDistanceFromCurrent() 
	{
		return DistanceFromCurrent;
	}



	

	/**
	 * DistanceFromCurrent setter method
	 * @param	distanceFromCurrent as double
	 */
	public void setDistanceFromCurrent(double distanceFromCurrent) 
	{
		DistanceFromCurrent = distanceFromCurrent;
	}
}
