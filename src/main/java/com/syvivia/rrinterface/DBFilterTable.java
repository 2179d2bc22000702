/*
 * Declares the storage contract the app's data layer fulfils for check-in themes, users, reward
 * programs, transactions, locations, themes, tablet settings and master keys. Most record kinds
 * come as an insert and update pair plus a lookup. Check-in theme and theme each also have an
 * availability check, plus a delete and a getter that take no key. The master-key methods cover
 * generating a new ID, fetching the last one, listing all keys and checking or updating an ID's
 * status.
 */
package com.syvivia.rrinterface;

import com.syvivia.model.CheckInThemeModel;
import com.syvivia.model.LocationModel;
import com.syvivia.model.RewardProgramModel;
import com.syvivia.model.TablateSettingModel;
import com.syvivia.model.ThemeModel;
import com.syvivia.model.TransactionModel;
import com.syvivia.model.UserModel;

import java.util.ArrayList;

public interface DBFilterTable
{

	public boolean isCheckinThemeDataAvailable();

	public void insertcheckinTheme(CheckInThemeModel entity);

	public void updatecheckinTheme(CheckInThemeModel entity);

	public void deletecheckinTheme();

	public CheckInThemeModel GetCheckinThemeData();

	public boolean CheckAuthentication(String userName, String password);

	public void insertUser(UserModel user);

	public boolean isUserDataAvailable();

	public UserModel GetUserDataByUserName(String username, String rewardProgramID);

	public void updateUser(UserModel user);

	public boolean CheckRewardProgram(String rewardID);

	public void insertRewardProgram(RewardProgramModel rewardProgram);

	public void updateReward(RewardProgramModel rewardProgram);

	public RewardProgramModel GetRewardDataListByID(String rewardID);

	public void insertTransaction(TransactionModel entity);

	/**
	 * Transactions are deleted by an int key here and by a token string in
	 * deleteTransactionByToken, while updates take the whole model.
	 */
	public void deleteTransaction(int entity);

	public void deleteTransactionByToken(String token);

	public void updateTransaction(TransactionModel entity);

	public void insertLocation(LocationModel loc);

	public void updateLocation(LocationModel loc);

	public LocationModel GetLocationByID(String addressID, String rewardID);

	public void insertTheme(ThemeModel theme);

	public void updateTheme(ThemeModel theme);

	public boolean isThemeDataAvailable();

	public void deleteTheme();

	public ThemeModel GetThemeData();

	public void insertTablate(TablateSettingModel entity);

	public void updateTablate(TablateSettingModel entity);

	/**
	 * Takes the reward ID before the address ID, the reverse of GetLocationByID, so each caller
	 * must match that method's own order.
	 */
	public TablateSettingModel GetTablateByID(String rewadID, String addressID);

	public ArrayList<String> getAllMasterKey();

	public String GetNewRandomMasterID();

	public int UpdateLastStatusOfMasterKeyID(String masterID);

	public String GetLastRandomMasterID();

	public boolean CheckLastStatusOfMasterKeyID(String masterID);

	public boolean CheckHandredMasterID(String masterID);

	public boolean CheckRandomStringReq();

	public UserModel GetUserDataByID(String userID);

	public ArrayList<TransactionModel> GetAllTransaction();

	public ArrayList<TransactionModel> GetAllTransactionByMasterID(String masterID);

}
