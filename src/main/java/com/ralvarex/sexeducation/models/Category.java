/*
 * Holds a playlist or channel entry: a title, description, thumbnail, source-ID string and an
 * integer source kind. It is built either directly from values or from a row of the Database
 * added-channels table, which is read by column name. Database.addToFavourites stores the same
 * fields back, using the source-ID string as the channel ID.
 */
package com.ralvarex.sexeducation.models;

import android.database.Cursor;

import com.ralvarex.sexeducation.database.Database;

//Object class for playlist/channel
public class Category {
	

	String title, description, thumbnail,videoSource;
	int source;
	boolean hasVideo;
	Video videos;
	public static int VIDEO_FROM_PLAYLIST=1;
	public static int VIDEO_FROM_CHANNEL=2;
	public static int VIDEO_FROM_DM=3;
	public static int VIDEO_FROM_MANUAL=4;

	public Category(String t, String d, String th) {
		title = t;
		description = d;
		thumbnail = th;
	}

	public Category( String v_source_id,String t, String d, String th, int source) {
		this.videoSource = v_source_id;
		title = t;
		description = d;
		thumbnail = th;
		this.source=source;
	}

	public Category(Cursor cursor) {
		title = cursor.getString(cursor.getColumnIndex(Database.CHANNEL_TITLE));
		description = cursor.getString(cursor.getColumnIndex(Database.CHANNEL_DESC));
		thumbnail = cursor.getString(cursor.getColumnIndex(Database.CHANNEL_THUMBNAIL));
		videoSource = cursor.getString(cursor.getColumnIndex(Database.CHANNEL_ID));
		// The source is kept as text in the table, so Integer.valueOf throws NumberFormatException
		// if the stored value is not a number.
		source=Integer.valueOf(cursor.getString(cursor.getColumnIndex(Database.CHANNEL_SOURCE)));

	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}
	
	//if it has video or not
	public	void controlVideos(int count){
		if(count==0){
			hasVideo=true;
		}else{
			hasVideo=false;
		}
	}
	
	public void setVideoSource(int v){
		this.source=v;
	}
	public int getVideoSource(){
		return source;
	}
	public boolean hasVideo(){
		return hasVideo;
	}
	public void setVideoSourceID(String id){
		this.videoSource=id;
	}
	/**
	 * Database uses this value as the channel key when storing, deleting and checking membership.
	 */
	public String getVideoSourceID(){
		return videoSource;
	}

}
