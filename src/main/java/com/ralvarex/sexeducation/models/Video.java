/*
 * Holds one video's title, description, ID and source, built either from values or from a
 * favourites-table row, and derives its thumbnail URL from the ID and source.
 */
package com.ralvarex.sexeducation.models;

import android.database.Cursor;

public class Video {
	
	String  title, description, thumbnail,id; 
	int source=0;

	public Video(String id, String t, String d) {
		title = t;
		description = d;
		this.id=id;
	}
	
	/**
	 * Columns are read by position in the favourites table order: row key, title, description,
	 * thumbnail, video ID and source.
	 */
	public Video(Cursor cursor) {
		title = cursor.getString(1);
		description = cursor.getString(2);
		thumbnail = cursor.getString(3);
		id = cursor.getString(4);
		source=Integer.valueOf(cursor.getString(5));

	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		// Source 0, the default, yields a YouTube thumbnail URL, and any other value, such as 1
		// after setAsDMVideo, yields a Dailymotion one. The stored thumbnail field is not used
		// here.
		if (source==0){
			return "http://img.youtube.com/vi/"+id+"/mqdefault.jpg";
		}
		return "http://www.dailymotion.com/thumbnail/video/"+id;
	}

	public String getVideoID() {
		return id;
	}
	
	public void setAsDMVideo(){
		source=1;
	}
	public int getVideoSource(){
		return source;
	}
	

}
