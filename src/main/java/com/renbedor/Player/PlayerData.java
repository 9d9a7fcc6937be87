/*
 * Holds one player's record as public fields with getters and setters, plus an enum that names
 * each field so other code can read or write a field by enum value or by its name as a string.
 * Each enum constant registers itself in the shared static stringMap when the enum class loads,
 * which is what lets getLiFieldPlayer turn a name back into a constant. The two switch methods map
 * enum constants onto the matching fields, and getPlayerSortField gives the constant's name for
 * use as a sort key.
 */
package com.renbedor.Player;

import renbedor.LiCore.LiField;
import renbedor.LiJson.LiJSONObject;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class PlayerData {
    public static final String kClassName ="Player";
	/**
	 * Keyed by each LiFieldPlayer constant's name; it is filled only by the enum constructor, so
	 * it holds exactly the nine constants once the enum has loaded.
	 */
	protected static Map<String,LiFieldPlayer> stringMap = new HashMap<String,LiFieldPlayer>();
    public static boolean EnableOffline = true;
	protected static Map<String,Object> playerCallbacks = new HashMap<String, Object>();

        public String PlayerID;
        public GregorianCalendar PlayerLastUpdate;
        public String PlayerFacebookID;
        public String PlayerFirstName;
        public String PlayerLastName;
        public String PlayerEmail;
        public String PlayerLastLevel;
        public String PlayerLocal;

            
            /**
             * Player_None names no field of its own; reading by it falls back to PlayerID, and
             * writing by it changes nothing.
             */
            public enum LiFieldPlayer implements LiField { 
		Player_None,
		PlayerID,
		PlayerLastUpdate,
		PlayerFacebookID,
		PlayerFirstName,
		PlayerLastName,
		PlayerEmail,
		PlayerLastLevel,
		PlayerLocal;	
	    /**
	     * Runs once per constant as the enum loads; for example, PlayerEmail is stored under the
	     * key "PlayerEmail".
	     */
	    LiFieldPlayer() {	stringMap.put(this.toString(), this);}
	    /**
	     * Matches the exact, case-sensitive constant name, so "PlayerEmail" finds a constant while
	     * "Email" or "playeremail" returns null.
	     */
	    static public LiFieldPlayer getLiFieldPlayer(String str) {return stringMap.get(str);}
	}

    public String getPlayerID(){return PlayerID;}
    public void setPlayerID(String PlayerID){this.PlayerID = PlayerID;}

    public GregorianCalendar getPlayerLastUpdate(){return PlayerLastUpdate;}
    public void setPlayerLastUpdate(GregorianCalendar PlayerLastUpdate){this.PlayerLastUpdate = PlayerLastUpdate;}

    public String getPlayerFacebookID(){return PlayerFacebookID;}
    public void setPlayerFacebookID(String PlayerFacebookID){this.PlayerFacebookID = PlayerFacebookID;}

    public String getPlayerFirstName(){return PlayerFirstName;}
    public void setPlayerFirstName(String PlayerFirstName){this.PlayerFirstName = PlayerFirstName;}

    public String getPlayerLastName(){return PlayerLastName;}
    public void setPlayerLastName(String PlayerLastName){this.PlayerLastName = PlayerLastName;}

    public String getPlayerEmail(){return PlayerEmail;}
    public void setPlayerEmail(String PlayerEmail){this.PlayerEmail = PlayerEmail;}

    public String getPlayerLastLevel(){return PlayerLastLevel;}
    public void setPlayerLastLevel(String PlayerLastLevel){this.PlayerLastLevel = PlayerLastLevel;}

    public String getPlayerLocal(){return PlayerLocal;}
    public void setPlayerLocal(String PlayerLocal){this.PlayerLocal = PlayerLocal;}

    LiJSONObject incrementedFields = new LiJSONObject();

    /**
     * The enum has no toString override, so this is the constant's declared name; for example,
     * PlayerLastLevel gives "PlayerLastLevel".
     */
    public static String getPlayerSortField(LiFieldPlayer sortType) {
        return sortType.toString();
    }

    /**
     * The result starts as an empty string and is replaced by the field's value, which may be null
     * if that field was never set; a null sortType throws NullPointerException at the switch.
     */
    public Object getPlayerFieldbySortType(LiFieldPlayer sortType) {
        Object obj = "";
        switch (sortType) {
            case Player_None: obj = PlayerID;break;

            case PlayerID: obj = PlayerID;break;
            case PlayerLastUpdate: obj = PlayerLastUpdate;break;
            case PlayerFacebookID: obj = PlayerFacebookID;break;
            case PlayerFirstName: obj = PlayerFirstName;break;
            case PlayerLastName: obj = PlayerLastName;break;
            case PlayerEmail: obj = PlayerEmail;break;
            case PlayerLastLevel: obj = PlayerLastLevel;break;
            case PlayerLocal: obj = PlayerLocal;break;

            default: break;
        }
        return obj;
    }


    
    /**
     * Casts value to the field's type, so a value of another type throws ClassCastException.
     * Player_None changes nothing, and the result is always true.
     */
    protected boolean setPlayerFieldbySortType(LiFieldPlayer sortType, Object value) {
        // A null value passes any of these casts, so it clears the chosen field; a null sortType
        // throws NullPointerException here.
        switch (sortType) {
            case PlayerID:	PlayerID = (String)value;break;
            case PlayerLastUpdate:	PlayerLastUpdate = (GregorianCalendar)value;break;
            case PlayerFacebookID:	PlayerFacebookID = (String)value;break;
            case PlayerFirstName:	PlayerFirstName = (String)value;break;
            case PlayerLastName:	PlayerLastName = (String)value;break;
            case PlayerEmail:	PlayerEmail = (String)value;break;
            case PlayerLastLevel:	PlayerLastLevel = (String)value;break;
            case PlayerLocal:	PlayerLocal = (String)value;break;

            default:	break;
        }
        return true;
    }
}
