/*
 * Keeps the app's local SQLite store in one helper that creates seven tables and serves the
 * DBFilterTable operations on them. Most tables hold an opaque response or data string with a text
 * status and a text date, keyed by a user id and sometimes also a reward program id. The theme and
 * check-in tables are used as single-row stores whose updates carry no WHERE clause. Transactions
 * are grouped under an 18-character random master ID: CheckRandomStringReq looks at the newest row
 * to decide whether GetNewRandomMasterID must supply a fresh one, and
 * UpdateLastStatusOfMasterKeyID marks a whole group with status 1. Every method opens the database
 * through getReadableDatabase or getWritableDatabase on each call and copies cursor rows into
 * model objects.
 */
package com.syvivia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvivia.model.CheckInThemeModel;
import com.syvivia.model.LocationModel;
import com.syvivia.model.RewardProgramModel;
import com.syvivia.model.TablateSettingModel;
import com.syvivia.model.ThemeModel;
import com.syvivia.model.TransactionModel;
import com.syvivia.model.UserModel;
import com.syvivia.rrinterface.DBFilterTable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * SQLiteOpenHelper supplies the database, opening it on first use and calling onCreate or
 * onUpgrade as needed, so callers only ever go through the methods below and never hold a
 * SQLiteDatabase themselves.
 */
public class DBHelper extends SQLiteOpenHelper implements DBFilterTable{

	// Theme
    public static final String THEME_TABLE_NAME = "theme";
    /**
     * Declared INTEGER PRIMARY KEY in onCreate, so SQLite fills it on insert when the
     * ContentValues leave it out, as every insert here does.
     */
    public static final String THEME_COLUMN_ID = "id";
    public static final String THEME_COLUMN_DATA = "theme_data";
    public static final String THEME_COLUMN_MODIFY = "theme_date";
    /**
     * Stored as text like every non-key column, so any status value is written and read back as a
     * string.
     */
    public static final String THEME_COLUMN_status = "theme_status";
	// USER
    public static final String USER_TABLE_NAME = "user";
    /**
     * Local row key assigned by SQLite; lookups and updates for users go by USER_COLUMN_USER_ID
     * instead, which the caller supplies.
     */
    public static final String USER_COLUMN_ID = "id";
    public static final String USER_COLUMN_USER_ID = "user_id";
    public static final String USER_COLUMN_USER_NAME = "user_name";
    /**
     * Compared for exact text equality in CheckAuthentication and GetUserDataByUserName, so the
     * stored form must match the form the caller passes.
     */
    public static final String USER_COLUMN_USER_PASSWORD = "password";
    /**
     * Holds an opaque text payload that this class only stores and returns; it never parses it.
     */
    public static final String USER_COLUMN_RESPONSE = "user_response";
    public static final String USER_COLUMN_MODIFY = "user_date";
    public static final String USER_COLUMN_status = "user_status";
	// REWARD
    public static final String REWARD_TABLE_NAME = "reward_program";
    /**
     * Auto-assigned integer key; updateReward and GetRewardDataListByID go by user id, not by this
     * key.
     */
    public static final String REWARD_COLUMN_ID = "reward_program_id";
    public static final String REWARD_COLUMN_USER_ID = "user_id";
    public static final String REWARD_COLUMN_RESPONSE = "reward_response";
    public static final String REWARD_COLUMN_STATUS = "status";
    public static final String REWARD_COLUMN_MODIFY = "reward_date";
	// LOCATION
    public static final String LOCATION_TABLE_NAME = "location";
    public static final String LOCATION_COLUMN_ID = "location_id";
    public static final String LOCATION_COLUMN_USER_ID = "user_id";
    /**
     * Together with the user id, this forms the pair that updateLocation and GetLocationByID match
     * on.
     */
    public static final String LOCATION_COLUMN_REWARD_PROGRAM_ID = "reward_program_id";
    public static final String LOCATION_COLUMN_RESPONSE = "location_response";
    public static final String LOCATION_COLUMN_STATUS = "status";
    public static final String LOCATION_COLUMN_MODIFY = "location_date";
	// TABLATE
    public static final String TABLATE_TABLE_NAME = "tablate_setting";
    public static final String TABLATE_COLUMN_ID = "tab_id";
    public static final String TABLATE_COLUMN_USER_ID = "user_id";
    public static final String TABLATE_COLUMN_REWARD_PROGRAM_ID = "reward_program_id";
    public static final String TABLATE_COLUMN_RESPONSE = "tab_response";
    public static final String TABLATE_COLUMN_STATUS = "status";
    public static final String TABLATE_COLUMN_MODIFY = "tab_date";
	// TRANSACTION
    public static final String TRANSACTION_TABLE_NAME = "transaction_tbl";
    public static final String TRANSACTION_COLUMN_ID = "transaction_id";
    public static final String TRANSACTION_COLUMN_MEMBER_ID = "member_id";
    public static final String TRANSACTION_COLUMN_OFFER_ID = "offer_id";
    /**
     * Declared as text, so amounts are kept exactly as the model's string gives them and no
     * arithmetic happens in SQL.
     */
    public static final String TRANSACTION_COLUMN_AMOUNT = "amount";
    public static final String TRANSACTION_COLUMN_EMP_ID = "emp_id";
    public static final String TRANSACTION_COLUMN_TRANSACTION_NAME = "transaction_name";
    public static final String TRANSACTION_COLUMN_MODIFY = "transaction_date";
    public static final String TRANSACTION_COLUMN_LOCATION_ID = "location_id";
    public static final String TRANSACTION_COLUMN_REWARD_PROGRAM_ID = "reward_program_id";
    public static final String TRANSACTION_COLUMN_USER_ID = "user_id";
    /**
     * The text value '1' marks every row of a master ID group once UpdateLastStatusOfMasterKeyID
     * has run; CheckLastStatusOfMasterKeyID looks for exactly that value.
     */
    public static final String TRANSACTION_COLUMN_STATUS = "status";
    /**
     * Holds the 18-character master ID that groups transactions; several rows share one value, up
     * to the 100 that CheckHandredMasterID counts.
     */
    public static final String TRANSACTION_COLUMN_RANDOM_ID = "random_id";
    // CHECK-IN
    public static final String THEME_CHECKIN_TABLE_NAME = "checkin";
    public static final String THEME_CHECKIN_COLUMN_ID = "id";
    public static final String THEME_CHECKIN_COLUMN_DATA = "checkin_data";
    public static final String THEME_CHECKIN_COLUMN_MODIFY = "checkin_date";
    public static final String THEME_CHECKIN_COLUMN_status = "checkin_status";
    
    
    /**
     * File name of the database in the app's private database directory; changing it makes the
     * helper start a new, empty file.
     */
    public static final String DATABASE_NAME = "RoboRewardsdb";

    /**
     * Passes schema version 1 and a null cursor factory, so the default cursors are used; raising
     * the version number is what makes onUpgrade run on existing installs.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Runs once, when the database file is first created, and builds all seven tables in a single
     * pass; a table added later only reaches existing installs if the version number goes up.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE statement is built from the column constants, so the names the queries use
        // below and the schema cannot drift apart unless a constant is edited in only one place.
        String Create_Table_THEME =  "Create table " + THEME_TABLE_NAME
				 + " ( " + THEME_COLUMN_ID + " INTEGER PRIMARY KEY ," + THEME_COLUMN_DATA + " text,"
				 + THEME_COLUMN_MODIFY + " text," + THEME_COLUMN_status + " text )";

		db.execSQL(Create_Table_THEME);
		
		
		// USER_COLUMN_ID is the only typed column; the user id, the name, the password and the
		// rest are all text.
		String Create_Table_USER =  "Create table " + USER_TABLE_NAME
				 + " ( " + USER_COLUMN_ID + " INTEGER PRIMARY KEY ," + USER_COLUMN_USER_ID + " text,"
				 + USER_COLUMN_USER_NAME + " text," + USER_COLUMN_USER_PASSWORD + " text,"
				 + USER_COLUMN_RESPONSE + " text,"+ USER_COLUMN_MODIFY + " text ,"+ USER_COLUMN_status + " text)";
		db.execSQL(Create_Table_USER);
		
		
		// Columns are listed in a different order from the constants, which does no harm because
		// every read looks up its column by name through getColumnIndex.
		String Create_Table_Reward = "Create table " + REWARD_TABLE_NAME
				+ " ( " + REWARD_COLUMN_ID + " INTEGER PRIMARY KEY ," + REWARD_COLUMN_RESPONSE + " text,"
				+ REWARD_COLUMN_USER_ID + " text," + REWARD_COLUMN_STATUS + " text,"+ REWARD_COLUMN_MODIFY + " text)";
		db.execSQL(Create_Table_Reward);
		
		
		String Create_Table_Location = "Create table " + LOCATION_TABLE_NAME
				+ " ( " + LOCATION_COLUMN_ID + " INTEGER PRIMARY KEY ," + LOCATION_COLUMN_RESPONSE + " text,"
				+ LOCATION_COLUMN_USER_ID + " text," + LOCATION_COLUMN_REWARD_PROGRAM_ID + " text,"+ LOCATION_COLUMN_STATUS + " text," + LOCATION_COLUMN_MODIFY + " text)";
		db.execSQL(Create_Table_Location);
		
		String Create_Table_TAB = "Create table " + TABLATE_TABLE_NAME
				+ " ( " + TABLATE_COLUMN_ID + " INTEGER PRIMARY KEY ," + TABLATE_COLUMN_RESPONSE + " text,"
				+ TABLATE_COLUMN_USER_ID + " text," + TABLATE_COLUMN_REWARD_PROGRAM_ID + " text,"+ TABLATE_COLUMN_STATUS + " text," + TABLATE_COLUMN_MODIFY + " text)";
		db.execSQL(Create_Table_TAB);
		
		// Twelve columns: the integer key and eleven text columns, matching the eleven values that
		// insertTransaction and updateTransaction put.
		String Create_Table_TRANSACTION = "Create table " + TRANSACTION_TABLE_NAME
				+ " ( " + TRANSACTION_COLUMN_ID + " INTEGER PRIMARY KEY ," 
				+ TRANSACTION_COLUMN_MEMBER_ID + " text,"+ TRANSACTION_COLUMN_USER_ID + " text,"
				+ TRANSACTION_COLUMN_OFFER_ID + " text," + TRANSACTION_COLUMN_AMOUNT + " text,"
				+ TRANSACTION_COLUMN_EMP_ID + " text,"+ TRANSACTION_COLUMN_TRANSACTION_NAME + " text,"
				+ TRANSACTION_COLUMN_REWARD_PROGRAM_ID + " text," 
				+ TRANSACTION_COLUMN_LOCATION_ID + " text,"+ TRANSACTION_COLUMN_MODIFY + " text," + TRANSACTION_COLUMN_RANDOM_ID + " text," + TRANSACTION_COLUMN_STATUS + " text)";
		db.execSQL(Create_Table_TRANSACTION);
		
		// Same layout as the theme table, with checkin_ prefixed column names.
		String Create_Table_CHECKIN =  "Create table " + THEME_CHECKIN_TABLE_NAME
				 + " ( " + THEME_CHECKIN_COLUMN_ID + " INTEGER PRIMARY KEY ," + THEME_CHECKIN_COLUMN_DATA + " text,"
				 + THEME_CHECKIN_COLUMN_MODIFY + " text," + THEME_CHECKIN_COLUMN_status + " text )";

		db.execSQL(Create_Table_CHECKIN);
    }

    /**
     * Drops every table that onCreate made, if it exists, so all stored themes, users, settings
     * and pending transactions are discarded whenever the schema version goes up.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + THEME_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + REWARD_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLATE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TRANSACTION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + THEME_CHECKIN_TABLE_NAME);
        db.close();
    }
  
    
    // ************************************************************** Apps theme**************************************************************************************************//
    @Override
  	public void insertTheme(ThemeModel _model) {
    	// Always adds a new row and never replaces one, so callers check isThemeDataAvailable
    	// first and use updateTheme when a row already exists.
    	SQLiteDatabase db =this.getWritableDatabase();
     	ContentValues contentValues = new ContentValues();
     	contentValues.put(THEME_COLUMN_DATA, _model.getGlobal_theme());
      	contentValues.put(THEME_COLUMN_MODIFY, _model.getDate_time());
      	contentValues.put(THEME_COLUMN_status, _model.getStatus_data());
      	db.insert(THEME_TABLE_NAME, null, contentValues);
  	}
    
    /**
     * Passing null for both the WHERE clause and its arguments makes SQLite delete every row of
     * the theme table.
     */
    @Override
  	public void deleteTheme() {
    	SQLiteDatabase db =this.getWritableDatabase();
  		db.delete(THEME_TABLE_NAME, null, null);
  	}
  	
    /**
     * Rewrites the data, the date and the status of every theme row, since the WHERE clause is
     * null; if the table is empty nothing changes and no row is inserted.
     */
    @Override
  	public void updateTheme(ThemeModel _model) {
    	SQLiteDatabase db =this.getWritableDatabase();
     	ContentValues contentValues = new ContentValues();
     	contentValues.put(THEME_COLUMN_DATA, _model.getGlobal_theme());
      	contentValues.put(THEME_COLUMN_MODIFY, _model.getDate_time());
      	contentValues.put(THEME_COLUMN_status, _model.getStatus_data());
      	db.update(THEME_TABLE_NAME, contentValues, null, null);
  	}
    
    /**
     * Reads every theme row into throwaway models and then uses only the size of the list: one row
     * or more gives true, whatever the rows contain, and an empty table gives false.
     */
    @Override
    public boolean isThemeDataAvailable() {
    	ArrayList<ThemeModel> array_list = new ArrayList<ThemeModel>();

  		// moveToFirst on an empty cursor leaves it after the last row, so the loop below runs zero
  		// times and the count stays 0.
  		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + THEME_TABLE_NAME, null );
  		res.moveToFirst();
  		while(res.isAfterLast() == false){
  			ThemeModel _filter_model = new ThemeModel();
  			_filter_model.setGlobal_theme(res.getString(res.getColumnIndex(THEME_COLUMN_DATA)));
  			array_list.add(_filter_model);
  			res.moveToNext();
        }
  		int rows_count = array_list.size();
  		res.close();
  		if(rows_count > 0 )
  		{
  			return true;
  		}
  		else
  		{
  			return false;
  		}
  	}
    
    /**
     * Walks all theme rows and overwrites the model on each one, so the result holds the last row
     * the query returned, or null when the table is empty; callers must handle that null.
     */
    @Override
   	public ThemeModel GetThemeData() {
       	ThemeModel _filter_model=null;
   		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + THEME_TABLE_NAME, null );
   		res.moveToFirst();
   		while(res.isAfterLast() == false){
   			_filter_model = new ThemeModel();
   			// The integer key is read with getString, so the model receives its text form, for
   			// example "1".
   			_filter_model.setTheme_id(res.getString(res.getColumnIndex(THEME_COLUMN_ID)));
   			_filter_model.setGlobal_theme(res.getString(res.getColumnIndex(THEME_COLUMN_DATA)));
   			_filter_model.setDate_time(res.getString(res.getColumnIndex(THEME_COLUMN_MODIFY)));
   			_filter_model.setStatus_data(res.getString(res.getColumnIndex(THEME_COLUMN_status)));
   			res.moveToNext();
         }
   		res.close();
   		return _filter_model;
   	}
    // ************************************************************** Apps Theme Over**************************************************************************************************//
    
    
    // ************************************************************** User **************************************************************************************************//
       @Override
       public void insertUser(UserModel _model)
       {
		 // Stores one user row; nothing here checks for an existing user id, so calling it twice
		 // with the same id leaves two rows that both match later lookups.
		 SQLiteDatabase db =this.getWritableDatabase();
        	ContentValues contentValues = new ContentValues();
        	contentValues.put(USER_COLUMN_USER_ID, _model.getUser_id());
        	contentValues.put(USER_COLUMN_USER_NAME, _model.getUser_name());
        	contentValues.put(USER_COLUMN_USER_PASSWORD, _model.getPassword());
        	contentValues.put(USER_COLUMN_MODIFY,_model.getDate_time());
        	contentValues.put(USER_COLUMN_RESPONSE,_model.getResponse());
        	contentValues.put(USER_COLUMN_status,_model.getStatus());
        	db.insert(USER_TABLE_NAME, null, contentValues);
        }
        /**
         * Matches on user id and rewrites the name, password, date, response and status of every
         * row with that id; the user id itself is left unchanged, and an unknown id changes
         * nothing.
         */
        @Override
        	public void updateUser(UserModel _model) {
        		 SQLiteDatabase db_new =this.getWritableDatabase();
        		 ContentValues contentValues = new ContentValues();
        	 	 contentValues.put(USER_COLUMN_USER_NAME, _model.getUser_name());
        	 	 contentValues.put(USER_COLUMN_USER_PASSWORD, _model.getPassword()); 
        	 	 contentValues.put(USER_COLUMN_MODIFY,_model.getDate_time());
        	 	 contentValues.put(USER_COLUMN_RESPONSE,_model.getResponse());
        	 	 contentValues.put(USER_COLUMN_status,_model.getStatus());
        		 // String.valueOf turns a null user id into the text "null", so the WHERE clause
        		 // then looks for that literal text instead of failing.
        		 db_new.update(USER_TABLE_NAME, contentValues, USER_COLUMN_USER_ID +"=?", new String[]{String.valueOf(_model.getUser_id())});
        	}
        /**
         * Returns the last row whose user id matches, or null when there is none; the loop
         * overwrites the model on each match.
         */
        @Override
        	public UserModel GetUserDataByID(String User_id) {
            	SQLiteDatabase db =this.getReadableDatabase();
            	UserModel _filter_model=null;
        		// The id is bound through a ? placeholder rather than spliced into the SQL, so
        		// quotes in the id cannot change the query.
        		Cursor res =  db.rawQuery( "select * from " + USER_TABLE_NAME +" WHERE "+ USER_COLUMN_USER_ID +" = ?", new String[]{String.valueOf(User_id)} );
        		res.moveToFirst();
        		while(res.isAfterLast() == false){
        			_filter_model = new UserModel();
        			_filter_model.set_id(res.getString(res.getColumnIndex(USER_COLUMN_ID)));
        			_filter_model.setUser_id(res.getString(res.getColumnIndex(USER_COLUMN_USER_ID)));
        			_filter_model.setUser_name(res.getString(res.getColumnIndex(USER_COLUMN_USER_NAME)));
        			_filter_model.setPassword(res.getString(res.getColumnIndex(USER_COLUMN_USER_PASSWORD)));
        			_filter_model.setDate_time(res.getString(res.getColumnIndex(USER_COLUMN_MODIFY)));
        			_filter_model.setResponse(res.getString(res.getColumnIndex(USER_COLUMN_RESPONSE)));
        			_filter_model.setStatus(res.getString(res.getColumnIndex(USER_COLUMN_status)));
        			res.moveToNext();
                    }
        		res.close();
        		return _filter_model;
        	}
        /**
         * Counts the rows whose name and password both equal the given values exactly, and returns
         * true for one match or more; no row data is read.
         */
        @Override
        public boolean CheckAuthentication(String User_name, String password) {
            SQLiteDatabase db =this.getReadableDatabase();
            Cursor res =  db.rawQuery( "select * from " + USER_TABLE_NAME +" WHERE "
    				+ USER_COLUMN_USER_NAME +" = ? AND "+ USER_COLUMN_USER_PASSWORD +" = ?",
    				new String[]{String.valueOf(User_name), String.valueOf(password)} );
    		// getCount runs the query to its end, so the cursor is closed before the result is
    		// used and nothing stays open on either branch.
    		int count = res.getCount();
    		res.close();
    		if (count != 0) {
    			return true;
    		} else {
    			return false;
    		}
        }
        /**
         * Same check as isThemeDataAvailable, applied to the user table: true when any user row
         * exists, whoever it belongs to.
         */
        @Override
        	public boolean isUserDataAvailable() {
            	ArrayList<UserModel> array_list = new ArrayList<UserModel>();

        		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + USER_TABLE_NAME, null );
        		res.moveToFirst();
        		while(res.isAfterLast() == false){
        			UserModel _filter_model = new UserModel();
        			_filter_model.setResponse(res.getString(res.getColumnIndex(USER_COLUMN_RESPONSE)));
        			array_list.add(_filter_model);
        			res.moveToNext();
                }
        		int rows_count = array_list.size();
        		res.close();
        		if(rows_count > 0 )
        		{
        			return true;
        		}
        		else
        		{
        			return false;
        		}
        	}  
        
        /**
         * Same row mapping as GetUserDataByID, but it selects by name and password together; it
         * returns the last matching row, or null when the pair matches nothing.
         */
        @Override
        public UserModel GetUserDataByUserName(String User_Name, String User_Password) {
            	SQLiteDatabase db =this.getReadableDatabase();
            	UserModel _filter_model=null;
        		Cursor res =  db.rawQuery( "select * from " + USER_TABLE_NAME +" WHERE "+ USER_COLUMN_USER_NAME +" = ? AND "+ USER_COLUMN_USER_PASSWORD +" = ?", new String[]{String.valueOf(User_Name), String.valueOf(User_Password)} );
        		res.moveToFirst();
        		while(res.isAfterLast() == false){
        			_filter_model = new UserModel();
        			_filter_model.set_id(res.getString(res.getColumnIndex(USER_COLUMN_ID)));
        			_filter_model.setUser_id(res.getString(res.getColumnIndex(USER_COLUMN_USER_ID)));
        			_filter_model.setUser_name(res.getString(res.getColumnIndex(USER_COLUMN_USER_NAME)));
        			_filter_model.setPassword(res.getString(res.getColumnIndex(USER_COLUMN_USER_PASSWORD)));
        			_filter_model.setDate_time(res.getString(res.getColumnIndex(USER_COLUMN_MODIFY)));
        			_filter_model.setResponse(res.getString(res.getColumnIndex(USER_COLUMN_RESPONSE)));
        			_filter_model.setStatus(res.getString(res.getColumnIndex(USER_COLUMN_status)));
        			res.moveToNext();
                    }
        		res.close();
        		return _filter_model;
        	}
        // ************************************************************** User Over **************************************************************************************************//
        
        
    // ************************************************************** Reward **************************************************************************************************//
        @Override
        public void insertRewardProgram(RewardProgramModel _model) {
        	 // Adds a reward row for the given user; a second insert for the same user adds
        	 // another row rather than replacing the first.
        	 SQLiteDatabase db =this.getWritableDatabase();
        	ContentValues contentValues = new ContentValues();
        	contentValues.put(REWARD_COLUMN_RESPONSE, _model.getResponse_list());
        	contentValues.put(REWARD_COLUMN_USER_ID, _model.getUser_id());
        	contentValues.put(REWARD_COLUMN_STATUS, _model.getResponse_status());
        	contentValues.put(REWARD_COLUMN_MODIFY,_model.getLast_modify());
        	db.insert(REWARD_TABLE_NAME, null, contentValues);
        }
        /**
         * Rewrites every reward row that belongs to the model's user id, including the user id
         * itself with the same value, so all of a user's reward rows end up identical except for
         * their keys.
         */
        @Override
        	public void updateReward(RewardProgramModel _model) {
            	SQLiteDatabase db =this.getWritableDatabase();
            	ContentValues contentValues = new ContentValues();
            	contentValues.put(REWARD_COLUMN_RESPONSE, _model.getResponse_list());
            	contentValues.put(REWARD_COLUMN_USER_ID, _model.getUser_id());
            	contentValues.put(REWARD_COLUMN_STATUS, _model.getResponse_status());
            	contentValues.put(REWARD_COLUMN_MODIFY,_model.getLast_modify());
        		db.update(REWARD_TABLE_NAME, contentValues, REWARD_COLUMN_USER_ID+"=?", new String[]{String.valueOf(_model.getUser_id())});
        	}
        	/**
        	 * Returns a single model built from the last reward row of that user, or null when the
        	 * user has none.
        	 */
        	@Override
        	public RewardProgramModel GetRewardDataListByID(String User_id) 
        	{
            	SQLiteDatabase db =this.getReadableDatabase();
            	RewardProgramModel _filter_model = null;
        		Cursor res =  db.rawQuery( "select * from " + REWARD_TABLE_NAME +" WHERE "+ REWARD_COLUMN_USER_ID +" = ?", new String[]{String.valueOf(User_id)} );
        		res.moveToFirst();
        		while(res.isAfterLast() == false){
        			_filter_model = new RewardProgramModel();
        			_filter_model.set_id(res.getString(res.getColumnIndex(REWARD_COLUMN_ID)));
        			_filter_model.setUser_id(res.getString(res.getColumnIndex(REWARD_COLUMN_USER_ID)));
        			_filter_model.setResponse_list(res.getString(res.getColumnIndex(REWARD_COLUMN_RESPONSE)));
        			_filter_model.setResponse_status(res.getString(res.getColumnIndex(REWARD_COLUMN_STATUS)));
        			_filter_model.setLast_modify(res.getString(res.getColumnIndex(REWARD_COLUMN_MODIFY)));
        			res.moveToNext();
                    }
        		res.close();
        		return _filter_model;
        	}
        	
        // ************************************************************** user Reward Over**************************************************************************************************//
    // ************************************************************** Location **************************************************************************************************//
   
        	@Override
        	public void insertLocation(LocationModel _model) {
            	 // Stores a location response under a user and reward program pair; no duplicate
            	 // check is made, so updateLocation is the way to change an existing pair.
            	 SQLiteDatabase db =this.getWritableDatabase();
            	ContentValues contentValues = new ContentValues();
            	contentValues.put(LOCATION_COLUMN_RESPONSE, _model.getLocation_response());
            	contentValues.put(LOCATION_COLUMN_USER_ID, _model.getUser_id());
            	contentValues.put(LOCATION_COLUMN_REWARD_PROGRAM_ID, _model.getReward_program_id());
            	contentValues.put(LOCATION_COLUMN_STATUS, _model.getStatus());
            	contentValues.put(LOCATION_COLUMN_MODIFY,_model.getLast_modify());
            	db.insert(LOCATION_TABLE_NAME, null, contentValues);
            }
        	/**
        	 * Changes only rows whose user id and reward program id both match the model; a pair
        	 * with no row changes nothing.
        	 */
        	@Override
            	public void updateLocation(LocationModel _model) {
                	SQLiteDatabase db =this.getWritableDatabase();
                	ContentValues contentValues = new ContentValues();
                	contentValues.put(LOCATION_COLUMN_RESPONSE, _model.getLocation_response());
                	contentValues.put(LOCATION_COLUMN_USER_ID, _model.getUser_id());
                	contentValues.put(LOCATION_COLUMN_REWARD_PROGRAM_ID, _model.getReward_program_id());
                	contentValues.put(LOCATION_COLUMN_STATUS, _model.getStatus());
                	contentValues.put(LOCATION_COLUMN_MODIFY,_model.getLast_modify());
                	// The two ? placeholders are filled in order, user id first and then reward
                	// program id, which matches the order of the conditions in the WHERE string.
                	db.update(LOCATION_TABLE_NAME, contentValues, LOCATION_COLUMN_USER_ID +" =? AND "+ LOCATION_COLUMN_REWARD_PROGRAM_ID +" =?", new String[]{String.valueOf(_model.getUser_id()), String.valueOf(_model.getReward_program_id())});
            	}
        	/**
        	 * Returns the last location row for the user and program pair, or null when there is
        	 * none or when reading any column throws.
        	 */
        	@Override
            	public LocationModel GetLocationByID(String User_id,String reward_program_id) {
                	SQLiteDatabase db =this.getReadableDatabase();
                	LocationModel _filter_model=null;
            		Cursor res =  db.rawQuery( "select * from " + LOCATION_TABLE_NAME +" WHERE "+ LOCATION_COLUMN_USER_ID +" = ? AND "+ LOCATION_COLUMN_REWARD_PROGRAM_ID +" = ?", new String[]{String.valueOf(User_id), String.valueOf(reward_program_id)} );
            		res.moveToFirst();
            		try {
                		while(res.isAfterLast() == false){
                			_filter_model = new LocationModel();
                			_filter_model.setLocation_id(res.getString(res.getColumnIndex(LOCATION_COLUMN_ID)));
                			_filter_model.setUser_id(res.getString(res.getColumnIndex(LOCATION_COLUMN_USER_ID)));
                			_filter_model.setReward_program_id(res.getString(res.getColumnIndex(LOCATION_COLUMN_REWARD_PROGRAM_ID)));
                			_filter_model.setLocation_response(res.getString(res.getColumnIndex(LOCATION_COLUMN_RESPONSE)));
                			_filter_model.setStatus(res.getString(res.getColumnIndex(LOCATION_COLUMN_STATUS)));
                			_filter_model.setLast_modify(res.getString(res.getColumnIndex(LOCATION_COLUMN_MODIFY)));
                			res.moveToNext();
                        }
					} catch (Exception e) {
						// This early return is taken before the res.close call below, so the
						// caller receives null with no partial model.
						return null;
					}
            		
            		res.close();
            		return _filter_model;
            	}
   // ************************************************************** Location Over **************************************************************************************************//
    // ************************************************************** Tablate **************************************************************************************************//
   
        	@Override
        	public void insertTablate(TablateSettingModel _model) {
            	 // Same pattern as insertLocation, applied to the tablet setting table, keyed by
            	 // user id and reward program id.
            	 SQLiteDatabase db =this.getWritableDatabase();
            	ContentValues contentValues = new ContentValues();
            	contentValues.put(TABLATE_COLUMN_RESPONSE, _model.getTab_setting_response());
            	contentValues.put(TABLATE_COLUMN_USER_ID, _model.getUser_id());
            	contentValues.put(TABLATE_COLUMN_STATUS, _model.getStatus());
            	contentValues.put(TABLATE_COLUMN_MODIFY,_model.getTab_modify());
            	contentValues.put(TABLATE_COLUMN_REWARD_PROGRAM_ID, _model.getReward_program_id());
            	db.insert(TABLATE_TABLE_NAME, null, contentValues);
            }
        	/**
        	 * Like updateLocation: every row matching both the user id and the reward program id
        	 * is overwritten with the model's five values.
        	 */
        	@Override
            	public void updateTablate(TablateSettingModel _model) {
                	SQLiteDatabase db =this.getWritableDatabase();
                	ContentValues contentValues = new ContentValues();
                	contentValues.put(TABLATE_COLUMN_RESPONSE, _model.getTab_setting_response());
                	contentValues.put(TABLATE_COLUMN_USER_ID, _model.getUser_id());
                	contentValues.put(TABLATE_COLUMN_STATUS, _model.getStatus());
                	contentValues.put(TABLATE_COLUMN_MODIFY,_model.getTab_modify());
                	contentValues.put(TABLATE_COLUMN_REWARD_PROGRAM_ID, _model.getReward_program_id());
                	db.update(TABLATE_TABLE_NAME, contentValues, TABLATE_COLUMN_USER_ID +" =? AND "+ TABLATE_COLUMN_REWARD_PROGRAM_ID +" =?", new String[]{String.valueOf(_model.getUser_id()), String.valueOf(_model.getReward_program_id())});
            	}
        	/**
        	 * Returns the last matching settings row, or null when the pair matches nothing or
        	 * when reading a row throws.
        	 */
        	@Override
            	public TablateSettingModel GetTablateByID(String User_id,String reward_program_id) {
                	SQLiteDatabase db =this.getReadableDatabase();
                	TablateSettingModel _filter_model=null;
            		Cursor res =  db.rawQuery( "select * from " + TABLATE_TABLE_NAME +" WHERE "+ TABLATE_COLUMN_USER_ID +" = ? AND "+ TABLATE_COLUMN_REWARD_PROGRAM_ID +" = ?", new String[]{String.valueOf(User_id), String.valueOf(reward_program_id)} );
            		res.moveToFirst();
            		try {
                		while(res.isAfterLast() == false){
                			_filter_model = new TablateSettingModel();
                			_filter_model.setTab_id(res.getString(res.getColumnIndex(TABLATE_COLUMN_ID)));
                			_filter_model.setUser_id(res.getString(res.getColumnIndex(TABLATE_COLUMN_USER_ID)));
                			_filter_model.setReward_program_id(res.getString(res.getColumnIndex(TABLATE_COLUMN_REWARD_PROGRAM_ID)));
                			_filter_model.setTab_setting_response(res.getString(res.getColumnIndex(TABLATE_COLUMN_RESPONSE)));
                			_filter_model.setStatus(res.getString(res.getColumnIndex(TABLATE_COLUMN_STATUS)));
                			_filter_model.setTab_modify(res.getString(res.getColumnIndex(TABLATE_COLUMN_MODIFY)));
                			res.moveToNext();
                        }
					} catch (Exception e) {
						return null;
					}
            		
            		res.close();
            		return _filter_model;
            		
            	}
      // ************************************************************** Tablate Over **************************************************************************************************//
        	
   // ************************************************************** Transaction Data **************************************************************************************************//
        	@Override
        public void insertTransaction(TransactionModel _model) {
        	 // Writes all eleven transaction fields, the master random id among them, so the
        	 // caller must set that id, for example from GetLastRandomMasterID or
        	 // GetNewRandomMasterID, before inserting.
        	 SQLiteDatabase db =this.getWritableDatabase();
        	ContentValues contentValues = new ContentValues();
        	contentValues.put(TRANSACTION_COLUMN_MEMBER_ID, _model.getMember_id());
        	contentValues.put(TRANSACTION_COLUMN_OFFER_ID, _model.getOffer_id());
        	contentValues.put(TRANSACTION_COLUMN_AMOUNT, _model.getAmount());
        	contentValues.put(TRANSACTION_COLUMN_EMP_ID,_model.getEmp_id());
        	contentValues.put(TRANSACTION_COLUMN_TRANSACTION_NAME,_model.getTransation_name());
        	contentValues.put(TRANSACTION_COLUMN_REWARD_PROGRAM_ID,_model.getReward_program_id());
        	contentValues.put(TRANSACTION_COLUMN_LOCATION_ID,_model.getLocation_id());
        	contentValues.put(TRANSACTION_COLUMN_MODIFY, _model.getModify_date());
        	contentValues.put(TRANSACTION_COLUMN_STATUS, _model.getStatus());
        	contentValues.put(TRANSACTION_COLUMN_RANDOM_ID, _model.getRandom_id());
        	contentValues.put(TRANSACTION_COLUMN_USER_ID, _model.getUser_id());
        	db.insert(TRANSACTION_TABLE_NAME, null, contentValues);
        }
       /**
        * Updates one transaction picked by both its user id and its transaction id; if either
        * differs from the stored row, nothing is changed.
        */
       @Override
            	public void updateTransaction(TransactionModel _model) {
                	SQLiteDatabase db =this.getWritableDatabase();
                	ContentValues contentValues = new ContentValues();
                	contentValues.put(TRANSACTION_COLUMN_MEMBER_ID, _model.getMember_id());
                	contentValues.put(TRANSACTION_COLUMN_OFFER_ID, _model.getOffer_id());
                	contentValues.put(TRANSACTION_COLUMN_AMOUNT, _model.getAmount());
                	contentValues.put(TRANSACTION_COLUMN_EMP_ID,_model.getEmp_id());
                	contentValues.put(TRANSACTION_COLUMN_TRANSACTION_NAME,_model.getTransation_name());
                	contentValues.put(TRANSACTION_COLUMN_REWARD_PROGRAM_ID,_model.getReward_program_id());
                	contentValues.put(TRANSACTION_COLUMN_LOCATION_ID,_model.getLocation_id());
                	contentValues.put(TRANSACTION_COLUMN_MODIFY, _model.getModify_date());
                	contentValues.put(TRANSACTION_COLUMN_STATUS, _model.getStatus());
                	contentValues.put(TRANSACTION_COLUMN_RANDOM_ID, _model.getRandom_id());
                	contentValues.put(TRANSACTION_COLUMN_USER_ID, _model.getUser_id());
                	// getTransactionid supplies the key as text, which SQLite converts to an
                	// integer before comparing it with the INTEGER PRIMARY KEY column.
                	db.update(TRANSACTION_TABLE_NAME, contentValues, TRANSACTION_COLUMN_USER_ID +" =? AND "+ TRANSACTION_COLUMN_ID +" =?", new String[]{String.valueOf(_model.getUser_id()), String.valueOf(_model.getTransactionid())});
            	}
       /**
        * Deletes at most one row, since the transaction id is the primary key; an id that matches
        * no row deletes nothing.
        */
       @Override
            public void deleteTransaction(int transactionId) {
                SQLiteDatabase db =this.getWritableDatabase();
                // The int is built into the WHERE text as a quoted literal, for example
                // transaction_id ='42', instead of being passed as a bound argument.
                db.delete(TRANSACTION_TABLE_NAME, TRANSACTION_COLUMN_ID +" ='"+ transactionId+"'", null);
            }
       
       /**
        * Maps every transaction row into a model, in the order the query returns them; an empty
        * table gives an empty list, while an exception during reading gives null instead.
        */
       @Override
        public ArrayList<TransactionModel> GetAllTransaction()
        {
        	ArrayList<TransactionModel> _transaction_list = new ArrayList<TransactionModel>();
     		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + TRANSACTION_TABLE_NAME, null );
     		res.moveToFirst();
     		try {
     			while(res.isAfterLast() == false){
         			TransactionModel _filter_model = new TransactionModel();
         			_filter_model.setTransactionid(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_ID)));
         			_filter_model.setMember_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_MEMBER_ID)));
         			_filter_model.setOffer_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_OFFER_ID)));
         			_filter_model.setAmount(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_AMOUNT)));
         			_filter_model.setEmp_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_EMP_ID)));
         			_filter_model.setTransation_name(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_TRANSACTION_NAME)));
         			_filter_model.setReward_program_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_REWARD_PROGRAM_ID)));
         			_filter_model.setLocation_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_LOCATION_ID)));
         			_filter_model.setModify_date(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_MODIFY)));
         			_filter_model.setStatus(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_STATUS)));
         			_filter_model.setRandom_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_RANDOM_ID)));
         			_filter_model.setUser_id(res.getString(res.getColumnIndex(TRANSACTION_COLUMN_USER_ID)));
         			_transaction_list.add(_filter_model);
         			res.moveToNext();
                 }
     		} catch (Exception e) {
    			// A null return here tells the caller that reading failed, which is different from
    			// the empty list returned when there are simply no rows.
    			return null;
    		}
     		
     		res.close();
     		return _transaction_list;
		}

       /**
        * Formats a millisecond timestamp with SimpleDateFormat's default pattern and the device's
        * default locale and time zone, so the same instant can print differently on different
        * devices.
        */
       public String SetFormatDate(Long date) {
   		String dateModify;
   		// The no-argument constructor uses the locale's short date and time pattern; no pattern is
   		// given here.
   		DateFormat formatter = new SimpleDateFormat();
   		Calendar calendar = Calendar.getInstance();
   		// The Long is unboxed at this call, so a null argument throws NullPointerException before
   		// any formatting.
   		calendar.setTimeInMillis(date);

   		dateModify = formatter.format(calendar.getTime());
   		return dateModify;
   	}
       // ************************************************************** Transaction Data **************************************************************************************************//
       
       // ************************************************************** Transaction Data By Random Number **************************************************************************************************//
       int MAX_LENGTH = 18;
       /**
        * Builds an 18-character string, MAX_LENGTH long, by drawing from the character array
        * below, with one independent Math.random draw for each position.
        */
       @Override
       public String GetNewRandomMasterID() {
   		StringBuilder _randomText = new StringBuilder();
   		// The array has 36 entries; only the first 35 can be picked, because of how the index is
   		// computed below.
   		String[] chars = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
   				"l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "x", "y",
   				"z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
   		for (int n = 0; n < MAX_LENGTH; n += 1) {
   			// Math.random is in [0,1) and is multiplied by 35, then truncated, giving an index
   			// from 0 to 34; for example, 0.5 gives 17.5, which becomes 17 and picks "r".
   			_randomText.append(chars[(int) (Math.random() * (chars.length - 1))]);
   		}
   		return _randomText.toString();
   	}
       
       // A new master ID is needed when there is none yet, the current one already
       // has 100 transactions, or its transactions are already marked with status 1.
       @Override
       public boolean CheckRandomStringReq() {
   		boolean isRequireRandomKey = false;
   		// Each branch calls GetLastRandomMasterID again, so each call runs its own query; the
   		// empty check comes first, so the other two checks never run on an empty ID.
   		if (GetLastRandomMasterID().equals("")) {
   			isRequireRandomKey = true;
   		} else if (CheckHandredMasterID(GetLastRandomMasterID())) {
   			isRequireRandomKey = true;
   		} else if (CheckLastStatusOfMasterKeyID(GetLastRandomMasterID())) {
   			isRequireRandomKey = true;
   		}
   		return isRequireRandomKey;
   	}
       
       /**
        * Reads only the newest transaction, the one with the highest transaction id, and returns
        * its master id, or "" when the table is empty or reading throws.
        */
       @Override
       public String GetLastRandomMasterID() {
   		TransactionModel _filter_model0 = new TransactionModel();
   		// Starting from an empty random id means an empty table falls through the loop and still
   		// returns "", which is the value CheckRandomStringReq tests for.
   		_filter_model0.setRandom_id("");
   		// ORDER BY DESC with LIMIT 1 keeps the cursor to at most one row, so the loop below runs
   		// at most once.
   		Cursor res = this.getReadableDatabase().rawQuery(
   				"select * from " + TRANSACTION_TABLE_NAME
   						+ " ORDER BY " + TRANSACTION_COLUMN_ID+" DESC LIMIT 1 ", null);
   		res.moveToFirst();
   		try {
   			while (res.isAfterLast() == false) {
   				TransactionModel _filter_model = new TransactionModel();
   				_filter_model.setRandom_id(res
   						.getString(res
   								.getColumnIndex(TRANSACTION_COLUMN_RANDOM_ID)));
   				_filter_model0 = _filter_model;
   				res.moveToNext();
   			}
   		} catch (Exception e) {
   			// Returning "" on failure makes CheckRandomStringReq treat a failed read the same as
   			// an empty table, and so ask for a new master id.
   			return "";
   		}
   		// Logs the id it found at error level under the tag "Send" on every call, including when
   		// the id is empty.
   		Log.e("Send","O/P >> "+_filter_model0.getRandom_id());
   		res.close();
   		return _filter_model0.getRandom_id();
   	}
       
       /**
        * Counts the rows that share the given master id and returns true once that count reaches
        * 100, meaning the group is full.
        */
       @Override
       public boolean CheckHandredMasterID(String randomid) {
   		boolean isreqMasterKey = false;
   		TransactionModel _filter_model = new TransactionModel();
   		_filter_model.setRandom_id("");

   		SQLiteDatabase db = this.getReadableDatabase();

   		Cursor res = db.rawQuery("select * from " + TRANSACTION_TABLE_NAME + " Where " + TRANSACTION_COLUMN_RANDOM_ID + " =?",
   				new String[]{String.valueOf(randomid)});
   		// Example: with 99 rows under the id the result is false, so one more row may join the
   		// group; with 100 or more it is true.
   		if (res.getCount() >= 100) {
   			isreqMasterKey = true;
   		} else {

   			isreqMasterKey = false;
   		}
   		res.close();
   		return isreqMasterKey;
   	}
       
       /**
        * Returns true when at least one row of the given master id has status '1', meaning the
        * group has already been marked by UpdateLastStatusOfMasterKeyID.
        */
       @Override
       public boolean CheckLastStatusOfMasterKeyID(String randomid)  {
   		boolean isreqMasterKey = false;
   		TransactionModel _filter_model = new TransactionModel();
   		_filter_model.setRandom_id("");

   		SQLiteDatabase db = this.getReadableDatabase();

   		// The '1' is written into the SQL as a text literal, which matches how
   		// UpdateLastStatusOfMasterKeyID stores the status, as the string "1".
   		Cursor res = db.rawQuery("select * from " + TRANSACTION_TABLE_NAME + " Where " + TRANSACTION_COLUMN_RANDOM_ID + " =?"
   				+ " AND " + TRANSACTION_COLUMN_STATUS + "='1'", new String[]{String.valueOf(randomid)});
   		if (res.getCount() != 0) {
   			isreqMasterKey = true;
   		} else {

   			isreqMasterKey = false;
   		}
   		res.close();
   		return isreqMasterKey;
   	}
       
       /**
        * Sets the status to "1" on every row of the given master id and returns how many rows
        * changed, 0 for an unknown id; once this runs, CheckRandomStringReq reports that a new id
        * is needed if this was the newest group.
        */
       @Override
       public int UpdateLastStatusOfMasterKeyID(String randomid) {
           SQLiteDatabase db =this.getWritableDatabase();
           ContentValues contentValues = new ContentValues();
           contentValues.put(TRANSACTION_COLUMN_STATUS, "1");
           // The update reaches every row of the group, not only the newest, so
           // CheckLastStatusOfMasterKeyID finds the mark whichever row it looks at.
           int efrcted= db.update(TRANSACTION_TABLE_NAME, contentValues, TRANSACTION_COLUMN_RANDOM_ID +" =?", new String[]{String.valueOf(randomid)});
           return efrcted;
       }
       
       /**
        * Lists each distinct master id once, using GROUP BY; an empty table gives an empty list,
        * and an exception during reading gives null.
        */
       @Override
       public ArrayList<String> getAllMasterKey() {
		ArrayList<String> _transaction_list = new ArrayList<String>();
		// Only the random id is read from each grouped row, so the other columns that SELECT *
		// picks for a group do not matter; rows with no id form one group whose entry in the list
		// is null.
		Cursor res = this.getReadableDatabase().rawQuery(
				"select * from " + TRANSACTION_TABLE_NAME
						+ " GROUP BY " + TRANSACTION_COLUMN_RANDOM_ID, null);
		res.moveToFirst();
		try {
			while (res.isAfterLast() == false) {
				_transaction_list.add(res.getString(res
						.getColumnIndex(TRANSACTION_COLUMN_RANDOM_ID)));
				res.moveToNext();
			}
		} catch (Exception e) {
			return null;
		}
		res.close();
		return _transaction_list;
	}

       
       /**
        * Returns every transaction of one master id as full models, for example to send or show a
        * whole group; an unknown id gives an empty list, and a read failure gives null.
        */
       @Override
       public ArrayList<TransactionModel> GetAllTransactionByMasterID(
   			String rendomID) {
   		ArrayList<TransactionModel> _transaction_list = new ArrayList<TransactionModel>();
   		SQLiteDatabase db = this.getReadableDatabase();
   		Cursor res = db.rawQuery("select * from " + TRANSACTION_TABLE_NAME
   				+ " WHERE " + TRANSACTION_COLUMN_RANDOM_ID + " =?",
   				new String[]{String.valueOf(rendomID)});
   		res.moveToFirst();
   		try {
   			while (res.isAfterLast() == false) {
   				TransactionModel _filter_model = new TransactionModel();
   				_filter_model.setTransactionid(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_ID)));
   				_filter_model.setMember_id(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_MEMBER_ID)));
   				_filter_model.setOffer_id(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_OFFER_ID)));
   				_filter_model.setAmount(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_AMOUNT)));
   				_filter_model.setEmp_id(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_EMP_ID)));
   				_filter_model.setTransation_name(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_TRANSACTION_NAME)));
   				_filter_model
   						.setReward_program_id(res.getString(res
   								.getColumnIndex(TRANSACTION_COLUMN_REWARD_PROGRAM_ID)));
   				_filter_model.setLocation_id(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_LOCATION_ID)));
   				_filter_model.setModify_date(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_MODIFY)));
   				_filter_model.setStatus(res.getString(res
   						.getColumnIndex(TRANSACTION_COLUMN_STATUS)));
   				_filter_model.setRandom_id(res
   						.getString(res
   								.getColumnIndex(TRANSACTION_COLUMN_RANDOM_ID)));
   				_filter_model
   						.setUser_id(res.getString(res
   								.getColumnIndex(TRANSACTION_COLUMN_USER_ID)));
   				_transaction_list.add(_filter_model);
   				res.moveToNext();
   			}
   		} catch (Exception e) {
   			return null;
   		}
   		res.close();
   		return _transaction_list;
   	}

       /**
        * Deletes every transaction in the group whose random id matches; despite the parameter's
        * name, the value is compared with the random id column, not the transaction key.
        */
       @Override
       public void deleteTransactionByToken(String transactionId) {
           SQLiteDatabase db =this.getWritableDatabase();
           // After this delete, GetLastRandomMasterID falls back to the newest remaining row, or
           // returns "" if the table is now empty.
           db.delete(TRANSACTION_TABLE_NAME, TRANSACTION_COLUMN_RANDOM_ID +" =?", new String[]{String.valueOf(transactionId)});
       }
// ************************************************************** Transaction Data By Random Number over **************************************************************************************************//
       
       
    // ************************************************************** Check in **************************************************************************************************//
       @Override
       public void insertcheckinTheme(CheckInThemeModel _model) {
       	// Check-in counterpart of insertTheme: it always adds a row, so existing data should go
       	// through updatecheckinTheme.
       	SQLiteDatabase db =this.getWritableDatabase();
        	ContentValues contentValues = new ContentValues();
        	contentValues.put(THEME_CHECKIN_COLUMN_DATA, _model.getCheckin_global_theme());
         	contentValues.put(THEME_CHECKIN_COLUMN_MODIFY, _model.getCheckin_Date_time());
         	contentValues.put(THEME_CHECKIN_COLUMN_status, _model.getCheckin_status_data());
         	db.insert(THEME_CHECKIN_TABLE_NAME, null, contentValues);
     	
       }
       
       /**
        * With a null WHERE clause, every check-in theme row is removed.
        */
       @Override
   	public void deletecheckinTheme() {
       	SQLiteDatabase db =this.getWritableDatabase();
     		db.delete(THEME_CHECKIN_TABLE_NAME, null, null);
   	}
   	
       /**
        * With a null WHERE clause, every check-in row is rewritten; on an empty table nothing
        * changes and no row is created.
        */
       @Override
   	public void updatecheckinTheme(CheckInThemeModel _model) {
    	   SQLiteDatabase db =this.getWritableDatabase();
        	ContentValues contentValues = new ContentValues();
        	contentValues.put(THEME_CHECKIN_COLUMN_DATA, _model.getCheckin_global_theme());
         	contentValues.put(THEME_CHECKIN_COLUMN_MODIFY, _model.getCheckin_Date_time());
         	contentValues.put(THEME_CHECKIN_COLUMN_status, _model.getCheckin_status_data());
         	db.update(THEME_CHECKIN_TABLE_NAME, contentValues, null, null);
     	
   	}
       
       /**
        * True when the check-in table has at least one row; the rows are copied into models only
        * to be counted.
        */
       @Override
       public boolean isCheckinThemeDataAvailable() {
       	ArrayList<CheckInThemeModel> array_list = new ArrayList<CheckInThemeModel>();

     		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + THEME_CHECKIN_TABLE_NAME, null );
     		res.moveToFirst();
     		while(res.isAfterLast() == false){
     			CheckInThemeModel _filter_model = new CheckInThemeModel();
     			_filter_model.setCheckin_global_theme(res.getString(res.getColumnIndex(THEME_CHECKIN_COLUMN_DATA)));
     			array_list.add(_filter_model);
     			res.moveToNext();
           }
     		int rows_count = array_list.size();
     		res.close();
     		if(rows_count > 0 )
     		{
     			return true;
     		}
     		else
     		{
     			return false;
     		}
     	}
       
       /**
        * Returns the last check-in row the query yields, with its key as text, or null when the
        * table is empty.
        */
       @Override
      	public CheckInThemeModel GetCheckinThemeData() {
    	   CheckInThemeModel _filter_model=null;
      		Cursor res =  this.getReadableDatabase().rawQuery( "select * from " + THEME_CHECKIN_TABLE_NAME, null );
      		res.moveToFirst();
      		while(res.isAfterLast() == false){
      			_filter_model = new CheckInThemeModel();
      			_filter_model.setCheckin_theme_id(res.getString(res.getColumnIndex(THEME_CHECKIN_COLUMN_ID)));
      			_filter_model.setCheckin_global_theme(res.getString(res.getColumnIndex(THEME_CHECKIN_COLUMN_DATA)));
      			_filter_model.setCheckin_Date_time(res.getString(res.getColumnIndex(THEME_CHECKIN_COLUMN_MODIFY)));
      			_filter_model.setCheckin_status_data(res.getString(res.getColumnIndex(THEME_CHECKIN_COLUMN_status)));
      			res.moveToNext();
            }
      		res.close();
      		return _filter_model;
      	}
  // ************************************************************** Check in Over**************************************************************************************************//
          
       
       
   	@Override
   	public boolean CheckRewardProgram(String rewardprogramid) 
   	{
   		return false;
   	}
}
