/*
 * Shows the favourite channels kept in the local Database and opens SubCategoryActivity for a
 * tapped one. The next screen takes a JSON document and an index, so createJSONFromArray rebuilds
 * that document from the database rows each time a row is tapped. onCreateView binds the list only
 * when favourites exist. onResume reloads and binds on every resume, so changes made on other
 * screens appear when the user comes back.
 */
package com.ralvarex.sexeducation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ralvarex.sexeducation.adapters.OverlayCategoryAdapter2;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Category;
import com.ralvarex.sexeducation.models.Configurations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourVideoCategoryFragment extends Fragment{

	ListView lv;
	/**
	 * Static, so it is shared by every instance of this fragment and replaced each time the list
	 * is rebuilt.
	 */
	public static OverlayCategoryAdapter2 adapter;
	/**
	 * Holds the application context rather than the activity, so it stays usable after the hosting
	 * activity goes away.
	 */
	public static Context ctx;
	Database db;
	public Configurations cfg;
	
	public ArrayList<Category> categories;
	/**
	 * Set only in onCreateView and only when favourites exist; onResume does not update it.
	 */
	public int totalCategories;
	
	public EasyTracker tracker;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.yourvideo_category_fragment,container, false);

		db = new Database(this.getActivity().getApplicationContext());
		ctx = getActivity().getApplicationContext();
		
		lv = (ListView) rootView.findViewById(R.id.listView);
		
		cfg = new Configurations(getActivity());
		
		// With zero favourites nothing is bound here; onResume still runs after onCreateView and
		// binds whatever the database returns.
		if ( db.getFavouriteChannelsRowCount() > 0 )
		{
			
			totalCategories = db.getFavouriteChannels().size();
			categories = db.getFavouriteChannels();
			
			adapter = new OverlayCategoryAdapter2(getActivity(), categories);
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v, int i,long id) {

							Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
							// The JSON is rebuilt at tap time, so index i points at the right
							// entry only while the database returns favourites in the same order
							// and number as when the adapter was filled.
							intent.putExtra("jsonObject",createJSONFromArray().toString());
							intent.putExtra("index", i);
							startActivity(intent);
						
					}
				});

		}
		
		tracker = EasyTracker.getInstance(getActivity());

		return rootView;
	}
	
	/**
	 * Builds an object of the form {"title": ..., "categories": [{title, description, thumbnail,
	 * videos, categories, loadFromPlaylist, loadFromChannel}, ...]}, with one entry per favourite
	 * in database order; it returns null if a put throws JSONException.
	 */
	public JSONObject createJSONFromArray()
	{
		ArrayList<Category> favouriteCategories = db.getFavouriteChannels();
		
		JSONObject jsonObject = null;
		
		try {
			
			jsonObject = new JSONObject();
			
			JSONArray categoryArray = new JSONArray();
			// One empty array each for videos and sub-categories is shared by every entry, so no
			// entry carries videos or children; each entry's source is given only by its load
			// keys.
			JSONArray videoJSONArray = new JSONArray();
			JSONArray subCategoryJSONArray = new JSONArray();
			
			jsonObject.put("title", getString(R.string.json_title));

			for (int i = 0; i < favouriteCategories.size(); i++) {

				JSONObject categoryJSONObject = new JSONObject();
				
				categoryJSONObject.put("title",favouriteCategories.get(i).getTitle());
				categoryJSONObject.put("description",favouriteCategories.get(i).getDescription());
				categoryJSONObject.put("thumbnail",favouriteCategories.get(i).getThumbnail());
				categoryJSONObject.put("videos",videoJSONArray);
				categoryJSONObject.put("categories",subCategoryJSONArray);
				
				// Exactly one load key gets the source ID and the other gets ""; for example, a
				// playlist favourite gets loadFromPlaylist = its ID and loadFromChannel = "". Any
				// source other than VIDEO_FROM_PLAYLIST is treated as a channel.
				if ( favouriteCategories.get(i).getVideoSource() == Category.VIDEO_FROM_PLAYLIST )
				{
					categoryJSONObject.put("loadFromPlaylist", favouriteCategories.get(i).getVideoSourceID());
					categoryJSONObject.put("loadFromChannel", "");
				}
				else
				{
					categoryJSONObject.put("loadFromChannel",  favouriteCategories.get(i).getVideoSourceID());
					categoryJSONObject.put("loadFromPlaylist", "");
				}
					
				categoryArray.put(categoryJSONObject);
			}

			jsonObject.put("categories", categoryArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		Log.d("onres\ufffdme", "calisti");
		// The favourites are reloaded on every resume, so channels added or removed on another
		// screen show up when the user returns here.
		categories = db.getFavouriteChannels();
		
		adapter = null;
		adapter = new OverlayCategoryAdapter2(getActivity(), categories);
		
		// This replaces the adapter and listener set in onCreateView; on the first display both
		// run, one after the other.
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i,long id) {
	
					Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
					intent.putExtra("jsonObject",createJSONFromArray().toString());
					intent.putExtra("index", i);
					startActivity(intent);
				
			}
		});
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Sends the same analytics hit as the online category screen, under a different screen
		// name.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "YOUR VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		
		tracker.activityStop(getActivity());
	}


}
