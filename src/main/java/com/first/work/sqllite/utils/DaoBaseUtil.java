/*
 * Wraps a single SQLite database, named after the app package, in which each entity class maps to
 * a table named by its simple class name. The insert, update, delete and select methods first
 * check sqlite_master for the table, create it from DaoUtil's column list when needed, and then
 * run their statement on the writable handle cached by openDataBase. DaoUtil turns entity fields
 * into ContentValues on the way in and turns Cursor rows back into objects on the way out.
 * Failures are logged, not thrown, so callers see false, null or nothing.
 */
package com.first.work.sqllite.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class DaoBaseUtil extends SQLiteOpenHelper {
	private static final String TAG = "DataBaseUtil";
	/**
	 * Lazy singleton built with double-checked locking; volatile makes the finished instance
	 * visible to threads that skip the lock.
	 */
	private static volatile DaoBaseUtil instance;
	/**
	 * Context of whichever caller first builds the instance; contexts passed to later getInstance
	 * calls are ignored.
	 */
	private Context context;
	/**
	 * Cached writable handle that openDataBase reuses while it stays open and replaces after it
	 * has been closed.
	 */
	private SQLiteDatabase db;
	
	private DaoBaseUtil(Context context) {
		// The database file is named after the package, with the default cursor factory and schema
		// version 1; raising that version makes onUpgrade run.
		super(
				context, 
				context.getPackageName(), 
				null,
				1);
		this.context = context;
	}
	
	public static DaoBaseUtil getInstance(Context context) {
		if(instance == null) {
			synchronized (DaoBaseUtil.class) {
				if(instance == null) {
					instance = new DaoBaseUtil(context);
				}
			}
		}	
		
		return instance;
	}

	/**
	 * Nothing is created up front; each table is made on demand from its entity class when a
	 * method finds it missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Names are collected first and dropped afterwards, so the sqlite_master cursor is not
		// read while tables change. No table is recreated here; insertData and the update methods
		// rebuild a table the next time they find it missing.
		List<String> names = new LinkedList<String>();
		String sql = "select name from sqlite_master where type = 'table'";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			names.add(name);
		}

		for (String name : names) {
			String d_sql = "DROP TABLE " + name;
			db.execSQL(d_sql);
		}
	}
	
	/**
	 * 插入数据
	 * 表不存在时先建表
	 */
	public synchronized <T extends Object> boolean insertData(Class<T> classz, T bean) {
		// A missing table is created first. The method returns false when the insert fails, and
		// any exception is logged.
		boolean isContans = isContansTable(classz);
		if(!isContans) {
			creatTable(classz);
		}
		
		boolean res = false;
		try {
			openDataBase();
			ContentValues values = DaoUtil.convertToValue(classz, bean);
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so -1 is the failure
			// value checked here.
			res = db.insert(classz.getSimpleName(), null, values) != -1;
		} catch (Exception e) {
			Log.d(TAG, "insert-->" + e);
		}

		return res;
	}
	
	/**
	 * 删除某一条或者某几条数据
	 * 
	 * @param clazz
	 * @param columns column 列名
	 * @param values value 列的值（保持顺序一致）
	 */
	public synchronized void deleteData(Class<?> clazz, String[] columns, String[] values) {
		// Missing arrays, or more columns than values, fall back to deleting every row through the
		// overload that takes no where clause.
		if(columns == null || values == null) {
			deleteData(clazz, (String) null);
			return;
		}
		
		if(columns.length > values.length) {
			deleteData(clazz, (String) null);
			return;
		}

		// Columns {"name","age"} with values {"a","3"} give "name" = ? and "age" = ? with args
		// {"a","3"}. Values beyond the column count are ignored, and a null value is bound as the
		// text null.
		StringBuilder whereClause = new StringBuilder();
		String[] whereArgs = new String[columns.length];
		for(int i = 0; i < columns.length; i++) {
			String column = columns[i];
			String value = values[i];
			whereClause.append(quoteColumn(column));
			whereClause.append(" = ?");
			whereArgs[i] = String.valueOf(value);

			if(i < columns.length - 1) {
				whereClause.append(" and ");
			}
		}

		boolean isContans = isContansTable(clazz);
		if(isContans) {
			try {
				openDataBase();
				Log.d(TAG, "delete where --> " + whereClause);
				db.delete(clazz.getSimpleName(), whereClause.toString(), whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 列名作为标识符引用
	 */
	private static String quoteColumn(String column) {
		// A name like a"b becomes "a""b", and a null name becomes "null".
		return "\"" + String.valueOf(column).replace("\"", "\"\"") + "\"";
	}

	/**
	 * 删除一条或者多条数据
	 * @param where if where is null will delete all data
	 */
	public synchronized boolean deleteData(Class<?> classz, String where) {
		boolean res = false;
		boolean isContans = isContansTable(classz);
		if(isContans) {
			try {
				openDataBase();
				String sql;
				if(where == null) {
					sql = "delete from " + classz.getSimpleName();
				} else {
					sql = "delete from " + classz.getSimpleName() + " where " + where;
				}

				Log.d(TAG, "delete sql --> " + sql);
				db.execSQL(sql);
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}

	/**
	 * 更新数据
	 * 两个数组参数有一个为空或者长度不一致时
	 * 会更新当前表所有数据
	 * 表不存在时只建表并返回false
	 * @param clazz
	 * @param target
	 * @param whereColumns
	 * @param whereValues
	 */
	public synchronized <T> boolean updateData(Class<T> clazz, T target, String[] whereColumns, String[] whereValues) {
		// With the table present, the result is true when the update call ran, even if no row
		// matched, because the count of updated rows is not checked.
		boolean res;
		boolean isContans = isContansTable(clazz);
		if(!isContans) {
			res = false;
			Log.d(TAG, "Table -> " + clazz.getSimpleName() + " Not Exists");
			creatTable(clazz);
		} else {
			if(whereColumns == null || whereValues == null) {
				res = updateData(clazz, target, (String) null);
				return res;
			}

			if(whereColumns.length != whereValues.length) {
				res = updateData(clazz, target, (String) null);
				return res;
			}

			StringBuilder whereClause = new StringBuilder();
			String[] whereArgs = new String[whereColumns.length];
			for(int i = 0; i < whereColumns.length; i++) {
				String column = whereColumns[i];
				String value = whereValues[i];
				whereClause.append(quoteColumn(column));
				whereClause.append(" = ?");
				whereArgs[i] = String.valueOf(value);

				if(i < whereColumns.length - 1) {
					whereClause.append(" and ");
				}
			}

			res = false;
			try {
				Log.d(TAG, "update where --> " + whereClause);
				openDataBase();

				ContentValues values = DaoUtil.convertToValue(clazz, target);
				db.update(clazz.getSimpleName(), values, whereClause.toString(), whereArgs);
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}
	
	/**
	 * 更新数据
	 * 参数是动态更新
	 * 不是占位符
	 * 
	 * 当whereArgs为空时，更新表中所有数据
	 */
	public synchronized <T extends Object> boolean updateData(Class<T> clazz, T target, String whereArgs) {
		// whereArgs is used as a raw where clause with no bound arguments; a missing table is only
		// created, and false is returned.
		boolean res = false;
		boolean isContans = isContansTable(clazz);
		if(!isContans) {
			Log.d(TAG, "Table -> " + clazz.getSimpleName() + " Not Exists");
			creatTable(clazz);
		} else {
			try {
				Log.d(TAG, "update sql --> " + whereArgs);
				openDataBase();
				
				ContentValues values = DaoUtil.convertToValue(clazz, target);
				db.update(clazz.getSimpleName(), values, whereArgs, null);
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	} 
	
	/**
	 * 查询数据
	 * 当whereArgs为空时，查询表中所有数据
	 */
	public synchronized <T> List<T> seleteData(Class<T> clazz, String whereArgs) {
		// Stays null when the table does not exist, so callers must handle null as well as an
		// empty list.
		List<T> res = null;
		boolean isContans = isContansTable(clazz);
		if(isContans) {
			Cursor cursor = null;
			try {
				// The cursor is closed in finally, after cursorToList has copied the rows.
				SQLiteDatabase db = DaoBaseUtil.getInstance(context).getReadableDatabase();
				String sql;
				if(whereArgs == null) {
					sql = "select * from " + clazz.getSimpleName();
				} else {
					sql = "select * from " + clazz.getSimpleName() + " where " + whereArgs;
				}

				Log.d(TAG, "select sql --> " + sql);
				cursor = db.rawQuery(sql, null);
				res = DaoUtil.cursorToList(clazz, cursor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		return res;
	}

	/**
	 * 创建表
	 */
	private <T> void creatTable(Class<T> classz) {
		// IF NOT EXISTS makes a repeated call harmless; no statement runs when DaoUtil returns
		// null for a class with no declared fields.
		try {
			openDataBase();
			String sql = "CREATE TABLE IF NOT EXISTS " + classz.getSimpleName();
			
			String column = DaoUtil.creatTable(classz);
			if(column != null) {
				sql += "(" + column + ")";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否存在表
	 */
	private boolean isContansTable(Class classz) {
		boolean contans = isTableExists(classz.getSimpleName());
		return contans;
	}
	
	/**
	 * 判断表是否存在
	 */
	private boolean isTableExists(String tableName) {
		boolean res = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openDataBase();
			// The name is bound as an argument; a count above zero means the table exists, and an
			// error counts as absent.
			String sql = "select count(*) from sqlite_master where type = 'table' and name = ?;";
			cursor = db.rawQuery(sql, new String[] {tableName});
			int count = 0;
			if (cursor == null) {
				res = false;
				return res;
			}

			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}

			if (count == 0) {
				res = false;
				return res;
			} else {
				res = true;
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return res;
	}

	/**
	 * Drops a table by its raw name and returns true only when the table existed and the DROP did
	 * not throw.
	 */
	public boolean deleteTable(String tableName) {
		boolean res = false;
		boolean isTableExists = isTableExists(tableName);
		
		if(isTableExists) {
			try {
				openDataBase();
				String sql = "DROP TABLE " + tableName;
				Log.d(TAG, "sql -> " + sql);
				db.execSQL(sql);
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	/**
	 * Each data method calls this before it uses the db field.
	 */
	public SQLiteDatabase openDataBase() {
		Log.d(TAG, "openDataBase ");
		SQLiteDatabase db;
		if(this.db != null && this.db.isOpen()) {
			Log.d(TAG, "db already opened ");
			db = this.db;
		} else {
			Log.d(TAG, "db already closed ");
			db = DaoBaseUtil.getInstance(context).getWritableDatabase();
			this.db = db;
		}
		
		return db;
	}
	
	/**
	 * After this, the next openDataBase call sees the handle closed and opens a new one.
	 */
	public void closeDataBase() {
		Log.d(TAG, "closeDataBase");
		if(db != null && db.isOpen()) {
			db.close();
		}
	}
}
