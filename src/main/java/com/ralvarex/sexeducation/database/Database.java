/*
 * Stores the user's favourite videos and added channels in a local SQLite database through
 * SQLiteOpenHelper, one table for each. Both tables are created together on first open. The add,
 * delete, list and count methods each open the database, run one statement or query, and close it
 * again before returning. Video rows become Video objects by column position and channel rows
 * become Category objects by column name, so the CREATE TABLE column order and the public CHANNEL_
 * names are shared with those model classes.
 */
package com.ralvarex.sexeducation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvarex.sexeducation.models.Category;
import com.ralvarex.sexeducation.models.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//SQL database class
public class Database extends SQLiteOpenHelper {
	/**
	 * Raising this number makes Android call onUpgrade on the next open instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "videoapp_database";
	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// ALL Static variables


	private static final String TABLE_NAME_FAVOURITE_VIDEOS = "favourite_recipe_videos";
	private static final String TABLE_NAME_ADDED_CATEGORIES = "favourite_recipe_channels";
	private static String VIDEO_TITLE = "v_title";
	private static String VIDEO_DESC = "v_desc";
	private static String VIDEO_THUMBNAIL = "v_thumbnail";
	private static String VIDEO_ID = "v_id";
	private static String VIDEO_SOURCE= "v_source";

	/**
	 * These are public because Category reads cursor columns by these names.
	 */
	public static String CHANNEL_TITLE = "c_title";
	public static String CHANNEL_DESC = "c_desc";
	public static String CHANNEL_THUMBNAIL = "c_thumbnail";
	public static String CHANNEL_ID = "c_id";
	public static String CHANNEL_SOURCE= "c_source";


	/**
	 * Auto-incremented row key shared by both tables; the channel listing sorts on it.
	 */
	private static String _ID ="id";

	/**
	 * Runs only when the database file does not yet exist. Column order matters for the videos
	 * table: Video(Cursor) reads title, description, thumbnail, video ID and source from positions
	 * 1 to 5, with the row key at position 0.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		//creates the SQL tables for the video and category favorites
		String CREATE_TABLE_VIDEOS = "CREATE TABLE " + TABLE_NAME_FAVOURITE_VIDEOS + "("
				+ _ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"+VIDEO_TITLE + " TEXT," + VIDEO_DESC + " TEXT,"
				+ VIDEO_THUMBNAIL + " TEXT," + VIDEO_ID + " TEXT," + VIDEO_SOURCE + " TEXT)";

		// Channel columns are read by name, so their order here does not affect Category.
		String CREATE_TABLE_CHANNELS = "CREATE TABLE " + TABLE_NAME_ADDED_CATEGORIES + "("+_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CHANNEL_ID +" TEXT," +CHANNEL_TITLE + " TEXT," +CHANNEL_DESC + " TEXT," +
				CHANNEL_SOURCE + " TEXT," +CHANNEL_THUMBNAIL + " TEXT)";

		db.execSQL(CREATE_TABLE_VIDEOS);
		db.execSQL(CREATE_TABLE_CHANNELS);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAVOURITE_VIDEOS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ADDED_CATEGORIES);

	}

	//adds the video object to the Favorites table
	public void addToFavourites(Video v) {
		SQLiteDatabase db = this.getWritableDatabase();

		// No duplicate check is made, so adding the same video twice stores two rows, and a later
		// deleteFromFavourites removes both.
		ContentValues values = new ContentValues();
		values.put(VIDEO_ID, v.getVideoID());
		Log.d("videoidekelndi", v.getVideoID());
		values.put(VIDEO_TITLE, v.getTitle());
		values.put(VIDEO_DESC, v.getDescription());
		values.put(VIDEO_THUMBNAIL, v.getThumbnail());
		// The integer source goes into a TEXT column, and Video(Cursor) parses it back with
		// Integer.valueOf.
		values.put(VIDEO_SOURCE,v.getVideoSource());

		//insert to database
		db.insert(TABLE_NAME_FAVOURITE_VIDEOS, null, values);
		db.close(); 
	}

	//adds the category object to the added channels table
	public void addToFavourites(Category c) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The category's video-source ID is stored as the channel ID, which is the key used by
		// deleteFromFavouriteChannels and isInFavouriteCategories.
		values.put(CHANNEL_ID, c.getVideoSourceID());
		values.put(CHANNEL_TITLE, c.getTitle());
		values.put(CHANNEL_DESC, c.getDescription());
		values.put(CHANNEL_THUMBNAIL, c.getThumbnail());
		values.put(CHANNEL_SOURCE, c.getVideoSource());

		db.insert(TABLE_NAME_ADDED_CATEGORIES, null, values);
		db.close(); 
	}

	//deletes the video from  favorites
	public void deleteFromFavourites(Video v) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The ID is passed as a bound argument, and every row with that video ID is removed.
		db.delete(TABLE_NAME_FAVOURITE_VIDEOS, VIDEO_ID +" =? ", new String[]{v.getVideoID()});
		db.close(); 
	}

	//deletes the channel from added channels table
	public void deleteFromFavouriteChannels(Category c) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME_ADDED_CATEGORIES, CHANNEL_ID +" =? ", new String[]{c.getVideoSourceID()});
		db.close(); 
	}

	//return all the favorites videos
	public ArrayList<Video> getFavouriteVideos() {
		ArrayList<Video> videoList = new ArrayList<Video>();

		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_NAME_FAVOURITE_VIDEOS;

		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst returns false on an empty table, so an empty list is returned without
		// building any Video.
		if (cursor.moveToFirst()) {
			do {
				Map<String, String> videoMap = new HashMap<String, String>();
				Video v = null;
				// Each pass builds a Video from the current row, so the list ends up with one
				// Video per row.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					v = new Video(cursor);
				}
				videoList.add(v);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return videoList;
	}

	//return all the category list
	public ArrayList<Category> getFavouriteChannels() {
		ArrayList<Category> categoryList = new ArrayList<Category>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Sorting by the row key in descending order lists the most recently added channel first.
		String selectQuery ="SELECT * FROM " + TABLE_NAME_ADDED_CATEGORIES + " ORDER BY " + _ID + " DESC";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Map<String, String> categoryMap = new HashMap<String, String>();
				Category category = null;
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					category = new Category(cursor);
				}
				categoryList.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return categoryList;
	}

	public int getFavouriteVideosRowCount(){
		SQLiteDatabase db = this.getReadableDatabase();
		String countQuery = "SELECT  * FROM " + TABLE_NAME_FAVOURITE_VIDEOS;
		Cursor cursor = db.rawQuery(countQuery, null);
		// getCount gives the number of rows the query matched, which here is every row in the
		// table.
		int a= cursor.getCount();
		db.close();
		cursor.close();
		return a;
	}

	public int getFavouriteChannelsRowCount(){
		SQLiteDatabase db = this.getReadableDatabase();
		String countQuery = "SELECT  * FROM " + TABLE_NAME_ADDED_CATEGORIES;
		Cursor cursor = db.rawQuery(countQuery, null);
		int a= cursor.getCount();
		db.close();
		cursor.close();
		return a;
	}

	//if video is added to Favorites check 
	public boolean isInFavouriteVideos(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_FAVOURITE_VIDEOS +" WHERE "+ VIDEO_ID + " =?", new String[]{id});
		Log.d("tempuzunluk",String.valueOf(cursor.getCount()));
		// moveToFirst is true exactly when at least one row has this video ID.
		boolean res=cursor.moveToFirst();
		cursor.close();
		return res;
	}

	//if channel is added to Favorites check
	public boolean isInFavouriteCategories(String channelID){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_ADDED_CATEGORIES + " WHERE "+ CHANNEL_ID + " =?",new String[]{channelID});
		Log.d("tempuzunluk",String.valueOf(cursor.getCount()));
		// Same check for channels, matching on the stored channel ID.
		boolean res=cursor.moveToFirst();
		cursor.close();
		return res;
	}

}
