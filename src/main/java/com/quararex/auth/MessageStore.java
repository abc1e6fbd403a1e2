/*
 * Keeps message bodies in an SQLite table in the app's files directory, with a count of send
 * attempts for each row. Each public method opens the database by path, does one operation and
 * closes it in finally, so no connection is held between calls. saveRecord and
 * incrementTrySendTimes create the table on demand when a probe query fails, while deleteRecord
 * just returns in that case. Errors are logged, not thrown.
 */
package com.quararex.auth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageStore
{
	private static String getDatabasePath(Context context)
	{
		// A null context gives an empty path string here rather than an exception.
		String str = "";
		if (context != null)
		{
			str = context.getFilesDir().getPath() + "/snda_woa_dc.db";
		}
		
		Logger.info("MessageBodyRecordUtil", "datacollection database path = " + str);
		return str;
	}
	/*
	 * 功    能：保存日志信息
	 * 参    数：body：日志内容
	 */
	public static void saveRecord(Context context, String body)
	{
		Logger.info("MessageBodyRecordUtil", "保存日志信息: " + body);
		
		// 获取存放日志信息的数据库路径
		String dbPath = getDatabasePath(context);
		// Bodies that StringUtils.isEmpty rejects are not stored, though the path has already been
		// computed and logged.
		if (StringUtils.isEmpty(body)) { return; };
		// 保存日志信息至数据库
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try
		{
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			
			try
			{
				// This probe only tests whether the table exists. If the query throws, the table
				// is created; the cursor it returns is not kept.
				sqLiteDatabase.rawQuery("SELECT * FROM msg_body_record", null);
			}
			catch(Exception e)
			{
				// 如果表结构不存在，新建表结构
				try
				{
					sqLiteDatabase.execSQL(" CREATE TABLE msg_body_record (id INTEGER PRIMARY KEY autoincrement, bodyContent TEXT, trySendTimes INTEGER) ");
				}
				catch(Exception e1)
				{
					// If creation fails the method returns without inserting, and the finally
					// block still closes the database.
					Logger.errorWithThrowable("MessageBodyRecordUtil", "创建表 msg_body_record 发生异常", e);
					return;
				}
			}
			
			// The body is passed as a bound argument, and each new row starts with a try count of
			// zero.
			sqLiteDatabase.execSQL("INSERT INTO msg_body_record (bodyContent, trySendTimes) VALUES(?, 0)", new Object[]{ body });
			Logger.info("MessageBodyRecordUtil", "保存日志信息: " + body + " 成功");
		}
		catch(Exception e)
		{
			Logger.errorWithThrowable("MessageBodyRecordUtil", "保存日志信息发生异常：", e);
		}
		finally
		{
			if (cursor != null) { cursor.close(); }
			if (sqLiteDatabase != null) { sqLiteDatabase.close(); }
		}
	}
	
	/*
	 * 功    能：获取所有的日志信息
	 * 返 回  值：返回所有的日志信息
	 */
	public static List getAllRecords(Context context)
	{
		Logger.info("MessageBodyRecordUtil", "获取所有日志信息");
		
		// 存放所有日志信息的集合
		List records = new ArrayList(0);
		
		// 获取数据库所在路径
		String databasePath = getDatabasePath(context);
		
		// 查询数据库信息
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try
		{
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			// Rows come back in id order, which for an autoincrement key is insertion order, so
			// callers see the oldest first.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM msg_body_record ORDER BY id", null);
			while (cursor.moveToNext())
			{
				// Columns are looked up by name, so their position in the table does not matter.
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String messageBody = cursor.getString(cursor.getColumnIndex("bodyContent"));
				int trySendTimes = cursor.getInt(cursor.getColumnIndex("trySendTimes"));
				
				StoredMessage record = new StoredMessage();
				record.setId(id);
				record.setMessage(messageBody);
				record.setRetryCount(trySendTimes);
				records.add(record);
			}
			
			Logger.info("MessageBodyRecordUtil", "获取所有日志信息成功, 列表: " + records);
		}
		catch(Exception e)
		{
			// If the table does not exist yet, the query throws and the caller gets an empty list.
			Logger.errorWithThrowable("MessageBodyRecordUtil", "获取所有日志信息发生异常：", e);
		}
		finally
		{
			if (cursor != null) { cursor.close(); }
			if (sqLiteDatabase != null) { sqLiteDatabase.close(); }
		}
		
		return records;
	}
	
	/*
	 * 功    能：删除日志信息
	 * 参    数：recordId：日志Id
	 */
	public static void deleteRecord(Context context, int recordId)
	{
		// 获取数据库所在路径
		String databasePath = getDatabasePath(context);
		
		Logger.info("MessageBodyRecordUtil", "删除日志信息: " + recordId);
		
		// 删除数据库中信息
		SQLiteDatabase sqLiteDatabase = null;
		try
		{
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			
			try
			{
				// Unlike saveRecord, this does not create a missing table; with nothing to delete,
				// the method just returns.
				sqLiteDatabase.rawQuery("SELECT * FROM msg_body_record", null);
			}
			catch(Exception e)
			{
				return;
			}
			
			// Deleting an id with no matching row changes nothing and is not reported.
			sqLiteDatabase.execSQL("DELETE FROM msg_body_record WHERE id=?", new Object[]{ recordId });
			Logger.info("MessageBodyRecordUtil", "删除日志信息: " + recordId + " 成功");
		}
		catch(Exception e)
		{
			Logger.errorWithThrowable("MessageBodyRecordUtil", "删除日志信息发生异常：", e);
		}
		finally
		{
			if (sqLiteDatabase != null) { sqLiteDatabase.close(); }
		}
	}
	
	/*
	 * 功    能：修改数据库中指定标识的日志信息的尝试提交次数
	 * 参    数：modifiedRecordId：日志标识
	 */
	public static void incrementTrySendTimes(Context context, int modifiedRecordId)
	{
		Logger.info("MessageBodyRecordUtil", "修改日志信息: " + modifiedRecordId + " 的尝试提交次数");
		
		// 获取存放日志信息的数据库路径
		String dbPath = getDatabasePath(context);
		
		// 更新数据库中的尝试提交次数
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try
		{
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			
			try
			{
				sqLiteDatabase.rawQuery("SELECT * FROM msg_body_record", null);
			}
			catch(Exception e)
			{
				// 如果表结构不存在，新建表结构
				try
				{
					sqLiteDatabase.execSQL(" CREATE TABLE msg_body_record (id INTEGER PRIMARY KEY autoincrement, bodyContent TEXT, trySendTimes INTEGER) ");
				}
				catch(Exception e1)
				{
					Logger.errorWithThrowable("MessageBodyRecordUtil", "创建表 msg_body_record 发生异常", e);
					return;
				}
			}
			
			// The int id is joined into the SQL text. The increment happens inside the database,
			// so no read-modify-write is done here.
			sqLiteDatabase.execSQL("UPDATE msg_body_record SET trySendTimes=trySendTimes+1 where id=" + modifiedRecordId);
			Logger.info("MessageBodyRecordUtil", "修改日志信息: " + modifiedRecordId + " 的尝试提交次数 成功");
		}
		catch(Exception e)
		{
			Logger.errorWithThrowable("MessageBodyRecordUtil", "修改日志信息: " + modifiedRecordId + " 的尝试提交次数发生异常：", e);
		}
		finally
		{
			if (cursor != null) { cursor.close(); }
			if (sqLiteDatabase != null) { sqLiteDatabase.close(); }
		}
	}
}
