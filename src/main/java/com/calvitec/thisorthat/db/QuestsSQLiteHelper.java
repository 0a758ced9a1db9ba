/*
 * Creates and versions the SQLite file that holds the quests table, and gives its table and column
 * names to QuestsDataSource. SQLiteOpenHelper calls onCreate when the file has no schema yet, and
 * onUpgrade when the stored version is older than DATABASE_VERSION.
 */
package com.calvitec.thisorthat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuestsSQLiteHelper extends SQLiteOpenHelper {

	// Database fields
	// TABLE
	public static final String TABLE_QUESTS = "quests";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TEXT_UP = "text_up";
	public static final String COLUMN_TEXT_DOWN = "text_down";
	public static final String COLUMN_VOTE_UP = "vote_up";
	public static final String COLUMN_VOTE_DOWN = "vote_down";
	public static final String COLUMN_ANSWER = "answer";
	public static final String COLUMN_QUEST_ID = "quest_id";
	public static final String COLUMN_TYPE = "quest_type";
	public static final String COLUMN_APPROVE = "quest_approve";
	public static final String COLUMN_MODERATE = "moderate";
	// db file
	private static final String DATABASE_NAME = "quests.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 4;
	// create query
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_QUESTS + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TEXT_UP + " text, " 
			+ COLUMN_TEXT_DOWN + " text, " 
			+ COLUMN_VOTE_UP + " integer, "
			+ COLUMN_VOTE_DOWN + " integer, " 
			+ COLUMN_ANSWER + " integer, "
			+ COLUMN_QUEST_ID + " integer, "
			+ COLUMN_TYPE + " integer, "
			+ COLUMN_APPROVE + " integer, "
			+ COLUMN_MODERATE + " integer);";


	/**
	 * Passing a null factory gives the default cursors, and the file is only opened when
	 * getWritableDatabase is first called.
	 */
	public QuestsSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The autoincrement _id is the value that insert returns, which QuestsDataSource keeps in
		// dbId.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drops the old table with its data and creates it anew
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTS);
		// Reuses onCreate so that both paths build the same schema.
		onCreate(db);
	}

}
