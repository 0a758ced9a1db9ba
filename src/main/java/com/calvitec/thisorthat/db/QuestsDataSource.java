/*
 * Stores question records in one SQLite table and reads them back, using the schema and column
 * names from QuestsSQLiteHelper. Rows are split into two groups by the type column: type 0 is
 * served by getAllQuests and deleteAllQuests, and type 1 by getMyQuests, deleteMyQuests and
 * deleteMyQuest. A Question's dbId links it to its row, where -1 means it has no row yet. open
 * must be called before any other method, and close after the last one.
 */
package com.calvitec.thisorthat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvitec.thisorthat.DBWorker;
import com.calvitec.thisorthat.DBWorker.Question;

import java.sql.SQLException;
import java.util.ArrayList;

public class QuestsDataSource {
	
	/**
	 * Null until open runs, so every read or write before that call fails.
	 */
	private SQLiteDatabase database;
	private QuestsSQLiteHelper dbHelper;
	/**
	 * The order here fixes the column indexes that cursorToQuest reads, so both must change
	 * together.
	 */
	private String[] allColumns = {
			QuestsSQLiteHelper.COLUMN_ID,
			QuestsSQLiteHelper.COLUMN_TEXT_UP,
			QuestsSQLiteHelper.COLUMN_TEXT_DOWN,
			QuestsSQLiteHelper.COLUMN_VOTE_UP,
			QuestsSQLiteHelper.COLUMN_VOTE_DOWN,
			QuestsSQLiteHelper.COLUMN_ANSWER,
			QuestsSQLiteHelper.COLUMN_QUEST_ID,
			QuestsSQLiteHelper.COLUMN_TYPE,
			QuestsSQLiteHelper.COLUMN_APPROVE,
			QuestsSQLiteHelper.COLUMN_MODERATE,
	};
	
	public QuestsDataSource(Context context) {
		dbHelper = new QuestsSQLiteHelper(context);
	}
	
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * A dbId of -1 means insert; any other value updates the row with that _id.
	 */
	public void addOrUpdateQuest(Question q) {
		ContentValues values = makeContentFromQuest(q);
		if (q.dbId != -1) {		//update
			database.update(QuestsSQLiteHelper.TABLE_QUESTS, values, where(q.dbId), null);
		} else {		//insert
			// SQLiteDatabase.insert returns -1 on failure, so dbId stays -1 and the next call
			// tries to insert again.
			long insertId = database.insert(QuestsSQLiteHelper.TABLE_QUESTS, null, values);
			q.dbId = insertId;
		}
	}

	public void deleteAllQuests() {
		database.delete(QuestsSQLiteHelper.TABLE_QUESTS, QuestsSQLiteHelper.COLUMN_TYPE + " = 0", null);
	}
	
	public void deleteMyQuests() {
		database.delete(QuestsSQLiteHelper.TABLE_QUESTS, QuestsSQLiteHelper.COLUMN_TYPE + " = 1", null);
	}

	/**
	 * The type condition means a row with this id but type 0 is left alone.
	 */
	public void deleteMyQuest(Question q) {
		database.delete(QuestsSQLiteHelper.TABLE_QUESTS, QuestsSQLiteHelper.COLUMN_TYPE + " = 1 AND " + QuestsSQLiteHelper.COLUMN_ID + " = " + q.dbId, null);
	}
	
	public ArrayList<Question> getAllQuests() {
		ArrayList<Question> quests = new ArrayList<Question>();
		Cursor cursor = database.query(QuestsSQLiteHelper.TABLE_QUESTS, allColumns, QuestsSQLiteHelper.COLUMN_TYPE + " = 0", null, null, null, null);
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Question q = cursorToQuest(cursor);
			quests.add(q);
			cursor.moveToNext();
		}
		
		cursor.close();
		return quests;
	}
	
	public ArrayList<Question> getMyQuests() {
		ArrayList<Question> quests = new ArrayList<Question>();
		Cursor cursor = database.query(QuestsSQLiteHelper.TABLE_QUESTS, allColumns, QuestsSQLiteHelper.COLUMN_TYPE + " = 1", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Question q = cursorToQuest(cursor);
			quests.add(q);
			cursor.moveToNext();
		}
		
		cursor.close();
		return quests;
	}
	
	private Question cursorToQuest(Cursor cursor) {
		// Question is an inner class of DBWorker, so it needs a DBWorker instance to be created.
		Question q = DBWorker.getInstance().new Question();
		// Indexes 0 to 9 follow the order of allColumns.
		q.dbId = cursor.getLong(0);
		q.textUp = cursor.getString(1);
		q.textDown = cursor.getString(2);
		q.voteUp = cursor.getInt(3);
		q.voteDown = cursor.getInt(4);
		q.answer = cursor.getInt(5);
		q.id = cursor.getInt(6);
		q.type = cursor.getInt(7);
		q.approved = cursor.getInt(8);
		q.moderate = cursor.getInt(9);
		
		return q;
	}
	
	private String where(long dbId) {
		return QuestsSQLiteHelper.COLUMN_ID + " = " + dbId;
	}
	
	/**
	 * _id is left out, so the database assigns it on insert and an update keeps it.
	 */
	private ContentValues makeContentFromQuest(Question q) {
		ContentValues values = new ContentValues();
		values.put(QuestsSQLiteHelper.COLUMN_TEXT_DOWN, q.textDown);
		values.put(QuestsSQLiteHelper.COLUMN_TEXT_UP, q.textUp);
		values.put(QuestsSQLiteHelper.COLUMN_QUEST_ID, q.id);
		values.put(QuestsSQLiteHelper.COLUMN_VOTE_DOWN, q.voteDown);
		values.put(QuestsSQLiteHelper.COLUMN_VOTE_UP, q.voteUp);
		values.put(QuestsSQLiteHelper.COLUMN_ANSWER, q.answer);
		values.put(QuestsSQLiteHelper.COLUMN_TYPE, q.type);
		values.put(QuestsSQLiteHelper.COLUMN_APPROVE, q.approved);
		values.put(QuestsSQLiteHelper.COLUMN_MODERATE, q.moderate);
		return values;
	}
}
