/*
 * Holds the five stored fields of an achievements record and accessors that read or write them by
 * an LiFieldAchievements key. It also holds the class-wide state the request code relies on: the
 * name-to-field map, the offline flag and the pending-callback map keyed by request ID. Each
 * instance also collects increment deltas for its next save.
 */
package com.renbedor.Achievements;

import renbedor.LiCore.LiField;
import renbedor.LiJson.LiJSONObject;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class AchievementsData
{

    public static final String kClassName = "Achievements";
    public static enum LiFieldAchievements implements LiField
    {
        Achievements_None,
        AchievementsID,
        AchievementsLastUpdate,
        AchievementsLevel,
        AchievementsLevelScore,
        AchievementsLevelStars;
        
        /**
         * Each constant adds itself to stringMap under its own name, so getLiFieldAchievements can
         * map a key name back to the constant. An unknown name gives null.
         */
        private LiFieldAchievements()
        {
            stringMap.put(toString(), this );
        }

        public static LiFieldAchievements getLiFieldAchievements(String str)
        {
        	return stringMap.get(str);
        }
        
    };
    protected static Map <String,LiFieldAchievements> stringMap = new HashMap<String,LiFieldAchievements>();
    /**
     * Read by save and delete on every instance and passed to each request they build.
     */
    public static boolean EnableOffline=true;

    /**
     * Maps each request ID to its pending callback and is shared by all instances. Entries are
     * added before a request starts and are removed when it is answered.
     */
    protected static Map<String,Object> achievementsCallbacks = new HashMap<String,Object>();


    public String AchievementsID;	
	public GregorianCalendar AchievementsLastUpdate;	
	public String AchievementsLevel;	
	public String AchievementsLevelScore;	
	public String AchievementsLevelStars;	
	
	public String getAchievementsID()
	{
		return AchievementsID; 
	}
	
    public void setAchievementsID(String AchievementsID)
	{
		 this.AchievementsID  = AchievementsID ;
	}

	 public GregorianCalendar getAchievementsLastUpdate()
	{
		return AchievementsLastUpdate; 
	}
	
    public void setAchievementsLastUpdate(GregorianCalendar AchievementsLastUpdate)
	{
		 this.AchievementsLastUpdate  = AchievementsLastUpdate ;
	}

	 public String getAchievementsLevel()
	{
		return AchievementsLevel; 
	}
	
    public void setAchievementsLevel(String AchievementsLevel)
	{
		 this.AchievementsLevel  = AchievementsLevel ;
	}

	 public String getAchievementsLevelScore()
	{
		return AchievementsLevelScore; 
	}
	
    public void setAchievementsLevelScore(String AchievementsLevelScore)
	{
		 this.AchievementsLevelScore  = AchievementsLevelScore ;
	}

	 public String getAchievementsLevelStars()
	{
		return AchievementsLevelStars; 
	}
	
    public void setAchievementsLevelStars(String AchievementsLevelStars)
	{
		 this.AchievementsLevelStars  = AchievementsLevelStars ;
	}

    public static String getAchievementsSortField(LiFieldAchievements field)
    {
        return field.toString();
    }

    /**
     * Achievements_None reads the ID. A field matched by no case returns the empty string.
     */
    public Object getAchievementsFieldbySortType(LiFieldAchievements field)
    {
        Object value = "";
        switch (field)
                {
            case Achievements_None:
                value = AchievementsID;
                break;
            case AchievementsID:
                value = AchievementsID;
                break;
            case AchievementsLastUpdate:
                value = AchievementsLastUpdate;
                break;
            case AchievementsLevel:
                value = AchievementsLevel;
                break;
            case AchievementsLevelScore:
                value = AchievementsLevelScore;
                break;
            case AchievementsLevelStars:
                value = AchievementsLevelStars;
                break;
            }
        return value;
    }

    /**
     * Casts the value to the field's type, so a value of the wrong type throws ClassCastException.
     * Achievements_None changes nothing, and the result is true in every case.
     */
    protected boolean setAchievementsFieldbySortType(LiFieldAchievements field , Object value)
    {
        switch (field)
                {
                
            case AchievementsID:
                AchievementsID = (String) value;
                break;
            case AchievementsLastUpdate:
                AchievementsLastUpdate = (GregorianCalendar) value;
                break;
            case AchievementsLevel:
                AchievementsLevel = (String) value;
                break;
            case AchievementsLevelScore:
                AchievementsLevelScore = (String) value;
                break;
            case AchievementsLevelStars:
                AchievementsLevelStars = (String) value;
                break;
            }
        return true;
    }

      /**
       * Per-instance deltas from increment, keyed by field name and cleared after each save.
       */
      LiJSONObject incrementedFields = new LiJSONObject();

}
