/*
 * Stores and queries ContactData rows through an ORMLite Dao taken from the shared DatabaseHelper
 * in the constructor. Bulk and single inserts run inside transactions on the helper's writable
 * database. Reads build query-builder filters on the emChatId, doctorId, customerMobile or groupId
 * columns. Errors are caught and printed rather than thrown: list and single-row lookups then
 * return null, and the counting methods return -1. addContactDataList reuses deleteContactData so
 * that the table is replaced as a whole.
 */
package com.org.bestcandy.candypatient.modules.chatpage.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.org.bestcandy.candypatient.common.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class ContactDataDao {

	private DatabaseHelper helper;
	private Dao<ContactData,Integer> contactDataDao;
	public ContactDataDao(Context context){
        try {
			helper=DatabaseHelper.getHelper(context);
			contactDataDao=helper.getDao(ContactData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Returns 1 once every contact is inserted and the transaction is marked successful, otherwise
	 * -1. An empty list still commits the delete, leaving the table empty with result 1. A null
	 * list throws NullPointerException out of the method, after the finally block has rolled the
	 * delete back.
	 */
	public int addContactDataList(List<ContactData> contactsAll){
		
		int result=-1;
			try {
				// The delete and the inserts share one transaction, so a failed insert keeps the old
				// rows.
				helper.getWritableDatabase().beginTransaction();
				//先删除
				deleteContactData();
				for(int i=0;i<contactsAll.size();i++){
					contactDataDao.create(contactsAll.get(i));
				}
				// Reached only after every create succeeds; if it is skipped, endTransaction in
				// the finally block rolls back both the delete and the inserts.
				helper.getWritableDatabase().setTransactionSuccessful();
				result = 1;
			}catch (SQLException e){
				e.printStackTrace();
			}finally {
				helper.getWritableDatabase().endTransaction();
			}
		return result;
	}
	public void addContact(ContactData contactData){
		try {
			helper.getWritableDatabase().beginTransaction();
			contactDataDao.create(contactData);
			helper.getWritableDatabase().setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			helper.getWritableDatabase().endTransaction();
		}
	}
	/**
	 * createIfNotExists inserts only when ORMLite finds no existing row with the same id.
	 */
	public void addContactIfNot(ContactData contactData){
		try {
			helper.getWritableDatabase().beginTransaction();
			contactDataDao.createIfNotExists(contactData);

			helper.getWritableDatabase().setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			helper.getWritableDatabase().endTransaction();
		}
	}
	public List<ContactData> getContactListByEmchatid(String emchatid) {
		List<ContactData> result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("emChatId", emchatid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	/**
	 * Returns the first row whose emChatId matches, or null when none matches or the query fails;
	 * getContactByEmChatId runs the same query.
	 */
	public ContactData getContactByEmchatid(String emchatid) {
		ContactData result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("emChatId", emchatid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;

	}
	public ContactData getContactByDoctorId(String doctorId) {
		ContactData result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("doctorId", doctorId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;

	}

	public List<ContactData> getContactList() {
		List<ContactData> result = null;
		try {
			result = contactDataDao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	public ContactData getContactByMoblie(String mobile) {
		ContactData result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("customerMobile", mobile).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
		
	}

	public ContactData getContactByEmChatId(String emchatId) {
		ContactData result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("emChatId", emchatId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Updates the row with the same id as contactData and returns ORMLite's count of changed rows,
	 * or -1 when the update throws.
	 */
	public int updateContactData(ContactData contactData) {
		int result = -1;
		try {
			result = contactDataDao.update(contactData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public List<ContactData> getContactByGroupId(String groupId){
		List<ContactData> result = null;
		try {
			result = contactDataDao.queryBuilder().where().eq("groupId", groupId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Deletes every row with an unfiltered delete builder and returns how many were removed, or -1
	 * on failure.
	 */
	public int deleteContactData(){
		int result = -1;
		try {
			result = contactDataDao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}
