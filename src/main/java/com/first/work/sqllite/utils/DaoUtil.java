/*
 * Maps entity classes to SQLite rows by reflection over their declared fields. All three methods
 * resolve a field's storage type the same way: DaoAnno with igrone set skips the field, a
 * non-empty DaoAnno type wins, and otherwise the field's simple type name is used, lowercased
 * before matching. convertToValue writes field values into ContentValues, creatTable emits the
 * column definitions, and cursorToList reads rows back into new instances. The three must agree on
 * names and types for a round trip to work.
 */
package com.first.work.sqllite.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * SQLite 数据库工具
 */
public class DaoUtil {
	private static final String TAG = "DaoUtil";

	/**
	 * 实体转换成表字段
	 * 
	 * @param clazz
	 * @param target
	 */
	public static <T extends Object> ContentValues convertToValue(Class<T> clazz, T target) {
		// Field names become column names. A type that matches no branch, such as a boxed Integer
		// whose name lowers to integer, adds no value. An access error ends the loop and returns
		// the values gathered so far.
		ContentValues values = new ContentValues();
		try {
			Field fields[] = clazz.getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				DaoAnno ad = f.getAnnotation(DaoAnno.class);
				String type = null;
				if (ad != null) {
					boolean igrone = ad.igrone();
					if (igrone) {
						continue;
					}
					type = ad.type();
				} 
				
				String name = f.getName();
				// For example, an unannotated String title resolves to string, and an int count
				// resolves to int.
				if (type == null || type.isEmpty()) {
					type = f.getType().getSimpleName();
				}
				
				type = type.toLowerCase();
				if (type.equals("string")) {
					String value = (String) f.get(target);
					values.put(name, value);
				} else if (type.equals("json")) {
					Object object = f.get(target);
					// Gson serialises the field's current value, and a null field becomes the JSON
					// text null.
					String value = new Gson().toJson(object);
					values.put(name, value);
				} else if (type.equals("boolean")) {
					boolean value = f.getBoolean(target);
					// ContentValues keeps a Boolean, which SQLite stores as 1 or 0; cursorToList
					// accepts 1 or true when reading it back.
					values.put(name, value);
				} else if (type.equals("int")) {
					int value = f.getInt(target);
					values.put(name, value);
				} else if (type.equals("short")) {
					short value = f.getShort(target);
					values.put(name, value);
				} else if (type.equals("long")) {
					long value = f.getLong(target);
					values.put(name, value);
				} else if (type.equals("float")) {
					float value = f.getFloat(target);
					values.put(name, value);
				} else if (type.equals("double")) {
					double value = f.getDouble(target);
					values.put(name, value);
				} else if (type.equals("bitmap")) {
					// A null Bitmap field is stored as NULL.
					Bitmap bitmap = (Bitmap) f.get(target);
					if (bitmap == null) {
						values.putNull(name);
						continue;
					}
					// 把Bitmap转换成Byte数组
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The image is re-encoded as JPEG at quality 100, so the stored bytes are not
					// the original pixels; cursorToList decodes them with BitmapFactory.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] value = bos.toByteArray();
					values.put(name, value);
				} 
			}
		} catch (IllegalAccessException e) {
			Log.d(TAG, "convertToValues" + e);
		}

		return values;
	}

	/**
	 * 生成表的句子
	 */
	public static <T> String creatTable(Class<T> classz) {
		// Produces text such as title varchar(255),count integer for the CREATE TABLE parentheses;
		// string, json and boolean columns are all varchar(255).
		Field fields[] = classz.getDeclaredFields();
		String fileds;
		// A null result tells DaoBaseUtil to skip CREATE TABLE for a class with no declared
		// fields.
		if(fields == null || fields.length == 0) {
			fileds = null;
		} else {
			StringBuffer sb = new StringBuffer();
			
			for (Field f : fields) {
				/**
				 * 设置可读取权限
				 */
				f.setAccessible(true);
				DaoAnno da = f.getAnnotation(DaoAnno.class);
				String type = null;
				if (da != null) {
					if(da.igrone()) {
						continue;
					} else {
						type = da.type();
					}
				}
				
				String name = f.getName();
				if (type == null || type.isEmpty()) {
					type = f.getType().getSimpleName();
				}
				
				type = type.toLowerCase();
				if (type.equals("string") || type.equals("json") || type.equals("boolean")) {
					sb.append(name).append(" varchar(255),");
				} else if (type.equals("int") || type.equals("short")) {
					sb.append(name).append(" integer,");
				} else if (type.equals("long")) {
					sb.append(name).append(" long,");
				} else if (type.equals("float")) {
					sb.append(name).append(" float,");
				} else if (type.equals("double")) {
					sb.append(name).append(" double,");
				} else if (type.equals("boolean")) {
					sb.append(name).append(" boolean,");
				} else if (type.equals("bitmap")) {
					sb.append(name).append(" blob,");
				}
			}

			// Cuts the trailing comma left by the last appended column.
			fileds = sb.substring(0, sb.length() - 1);
		}
		
		return fileds;
	}

	/**
	 * 将Cursor转换成集合
	 * 
	 * @param clazz
	 * @param cursor
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Object> List<T> cursorToList(Class<T> clazz, Cursor cursor) {
		// Builds one instance per row with the class's no-argument constructor and fills only
		// fields whose names match a column. Any exception ends the loop and returns the objects
		// completed so far.
		List<T> targets = new LinkedList<T>();
		Field fields[] = clazz.getDeclaredFields();
		T target = null;
		try {
			while (cursor.moveToNext()) {
				target = clazz.newInstance();
				for (Field f : fields) {
					/**
					 * 设置可写入权限
					 */
					f.setAccessible(true);
					DaoAnno da = f.getAnnotation(DaoAnno.class);
					String type = null;
					if (da != null) {
						if(da.igrone()) {
							continue;
						} else {
							type = da.type();
						}
					}
					
					String name = f.getName();
					// getColumnIndex gives -1 for an absent column, so a field with no column
					// keeps its default value.
					int index = cursor.getColumnIndex(name);
					if (index < 0) {
						continue;
					}
					if(type == null || type.isEmpty()) {
						type = f.getType().getSimpleName();
					}
					
					type = type.toLowerCase();
					if (type.equals("string")) {
						f.set(target, cursor.getString(index));
					} else if (type.equals("json")) {
						String json = cursor.getString(index);
						// Passing the generic field type lets Gson rebuild typed collections such
						// as List<String>.
						Object obj = new Gson().fromJson(json, f.getGenericType());
						f.set(target, obj);
						Log.d(TAG, "filed type --> " + f.getGenericType());
					} else if (type.equals("boolean")) {
						String value = cursor.getString(index);
						// 布尔值入库时存为 1/0
						Boolean boolV = "1".equals(value) || Boolean.parseBoolean(value);
						f.set(target, boolV);
					} else if (type.equals("int")) {
						int value = cursor.getInt(index);
						f.set(target, value);
					}  else if (type.equals("short")) {
						short value = cursor.getShort(index);
						f.set(target, value);
					} else if (type.equals("long")) {
						long value = cursor.getLong(index);
						f.set(target, value);
					} else if (type.equals("float")) {
						float value = cursor.getFloat(index);
						f.set(target, value);
					} else if (type.equals("double")) {
						double value = cursor.getDouble(index);
						f.set(target, value);
					} else if (type.equals("bitmap")) {
						byte[] bytes = cursor.getBlob(index);
						// A NULL blob gives a null Bitmap without any attempt to decode it.
						Bitmap value = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						Log.d(TAG, "get db bitmap -> " + name + " -> " + (bytes == null ? 0 : bytes.length));
						f.set(target, value);
					}
				}

				targets.add(target);
			}
		} catch (Exception e) {
			Log.d(TAG, "cursorToList" + e);
		}

		return targets;
	}
}
