/*
 * Keeps a local SQLite copy of the contact list in one "users" table keyed by username.
 * saveContactList replaces the whole table inside one transaction.
 */
package com.easemob.chatuidemo.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

/** 联系人表 */
public class UserDao {

	private static final String TABLE = "users";
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		// Uses the application context, so the helper does not hold on to an Activity. The schema
		// is version 1, and onUpgrade does nothing.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 用 users 替换保存的联系人 */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Clears the old rows first, so the saved set is exactly the given list.
			db.delete(TABLE, null, null);
			for (User user : users) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// replace() keeps the last entry when two users share a username, instead of
				// failing on the primary key.
				db.replace(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// If any step threw before setTransactionSuccessful, ending the transaction rolls back
			// both the delete and the inserts, so the previous list remains.
			db.endTransaction();
			helper.close();
		}
	}
}
