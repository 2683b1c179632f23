/*
 * Stores InfoRecord rows in one SQLite table, DATA, through a single shared helper obtained with
 * getInstance. insert writes one record inside a transaction. queryWhere, queryLatest and queryAll
 * each run a query, turn every cursor row into an InfoRecord by column name, and return the
 * records in a raw List. Each data method opens the database itself and closes it before
 * returning, so no handle stays open between calls.
 */
package com.grid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.b.c.model.InfoRecord;

import java.util.ArrayList;
import java.util.List;

public final class InfoDbHelper extends SQLiteOpenHelper {
	
	private InfoDbHelper(Context context) {
		// Version 1 with no cursor factory; raising this number is what makes SQLiteOpenHelper
		// call onUpgrade on an existing database.
		super(context, "zscf_bacaipm.db", null, 1);
	}

	private static InfoDbHelper instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one helper; the context from the
	 * first call is the one kept, and later contexts are ignored.
	 */
	public static synchronized InfoDbHelper getInstance(Context context){  
		if(instance==null){
			instance = new InfoDbHelper(context);
		}
		return instance;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
	    db.beginTransaction();
	    try {
	        db.execSQL("CREATE TABLE DATA (_id integer primary key autoincrement,info_type integer,info_id integer,info_title varchar(250),info_content varchar(2000),create_time varchar(50),type_name varchar(50))");
	        Log.i("PMOpenHelper","Crate table---------------------");
	        db.setTransactionSuccessful();
	    } finally {
	          db.endTransaction();
	    }

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(db);
	}
	
	/**
	 * 向sqlite插入对象
	 */
	public final void insert(InfoRecord info){
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.beginTransaction();
	    try {
	    	String sql = "insert into DATA (info_type,info_id,info_title,info_content,create_time,type_name) values(?,?,?,?,?,?)";
	    	
	    	// Values are bound in the same order as the column list above; _id is left out so that
	    	// SQLite assigns it by autoincrement.
	    	Object[] params = new Object[]{
			info.type,
			info.id,
			info.title,
			info.content,
			info.createTime,
			info.typeName
		    };
	    	db.execSQL(sql, params);
	        // If execSQL throws, this line is skipped and endTransaction rolls the insert back.
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	        // The database is closed after every call; the next call reopens it through
	        // getWritableDatabase or getReadableDatabase.
	        db.close();
	    }
	}
	
	/**
	 * 根据条件查询信息表数据
	 */
	public final List queryWhere(String colName, int value) {
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sql=new StringBuilder("select * from ");
		sql.append("DATA");
		sql.append(" where ");
		// colName goes into the SQL text as given, so it must name a column of DATA; for example,
		// "info_type" and 3 give "select * from DATA where info_type=3".
		sql.append(colName);
		sql.append("="+value);
		System.out.println(sql.toString());
		
		Cursor cursor = db.rawQuery(sql.toString(), null);
		List list=new ArrayList();
		Log.i("PMOpenHelper","count="+cursor.getCount());
		while(cursor.moveToNext()){
			
			// info_type and info_id are read as strings and parsed, so a NULL in either column
			// makes Integer.parseInt throw.
			InfoRecord info = new InfoRecord(
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_type"))),
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_id"))),
					cursor.getString(cursor.getColumnIndex("info_title")),
					cursor.getString(cursor.getColumnIndex("info_content")),
					cursor.getString(cursor.getColumnIndex("create_time")),
					cursor.getString(cursor.getColumnIndex("type_name")));	
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询最新的一条信息
	 * 
	 */
	public final List queryLatest(){
		SQLiteDatabase db = this.getReadableDatabase();
		
		// With MAX(_id) as an aggregate, SQLite returns exactly one row; on an empty table that
		// row has NULL columns and is skipped.
		String sql="SELECT MAX(_id) ,* from DATA";
		
		Cursor cursor = db.rawQuery(sql, null);
		List list=new ArrayList();
		// The isNull(0) check tests the MAX(_id) column, so the list holds at most one record, the
		// row with the highest _id, from which SQLite takes the other columns.
		while(cursor.moveToNext() && !cursor.isNull(0)){
				
			InfoRecord info = new InfoRecord(
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_type"))),
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_id"))),
					cursor.getString(cursor.getColumnIndex("info_title")),
					cursor.getString(cursor.getColumnIndex("info_content")),
					cursor.getString(cursor.getColumnIndex("create_time")),
					cursor.getString(cursor.getColumnIndex("type_name")));	
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 查询全部信息表数据
	 * 
	 */
	public final List queryAll(){
		SQLiteDatabase db = this.getReadableDatabase();
		
		String sql="select * from DATA";
		
		Cursor cursor = db.rawQuery(sql, null);
		List list=new ArrayList();
		// The query has no ORDER BY, so rows come in whatever order SQLite returns them; an empty
		// table gives an empty list.
		while(cursor.moveToNext()){
				
			InfoRecord info = new InfoRecord(
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_type"))),
					Integer.parseInt(cursor.getString(
							cursor.getColumnIndex("info_id"))),
					cursor.getString(cursor.getColumnIndex("info_title")),
					cursor.getString(cursor.getColumnIndex("info_content")),
					cursor.getString(cursor.getColumnIndex("create_time")),
					cursor.getString(cursor.getColumnIndex("type_name")));	
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 清空表
	 */
	public final void clearAll(){
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.beginTransaction();
	    try {
	        // Removes all rows but keeps the table; AUTOINCREMENT still continues after the
	        // previous highest _id.
	        db.execSQL("delete from DATA");
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	        db.close();
	    }
	}
}
