/*
 * Shows the top-level video categories, which it downloads as JSON from the video URL in the app's
 * configuration. onCreateView starts the download on a background task. When the download
 * finishes, the task parses the "categories" array into Category objects, binds them to the list,
 * and on a tap passes the whole response and the tapped position to SubCategoryActivity. onStart
 * and onStop report the screen and its lifecycle to analytics through the tracker that
 * onCreateView stores.
 */
package com.ralvarex.sexeducation;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.ralvarex.sexeducation.adapters.OverlayCategoryAdapter;
import com.ralvarex.sexeducation.models.Category;
import com.ralvarex.sexeducation.models.Configurations;
import com.ralvarex.sexeducation.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryFragment extends Fragment{

	ListView lv;
	OverlayCategoryAdapter adapter;
	public Configurations cfg;
	
	public EasyTracker tracker;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(R.layout.video_category_fragment,
				container, false);
		
		lv = (ListView) rootView.findViewById(R.id.listView);
		cfg = new Configurations(getActivity());
		
		// The fetch is asynchronous, so the list stays empty until onPostExecute sets an adapter;
		// on a failed request or bad JSON it stays empty with no message.
		getCategories(cfg.getSystemParameters().getVideoURL());
		
		// onStart reads tracker, and in the fragment lifecycle onCreateView runs before onStart,
		// so the assignment must stay here.
		tracker = EasyTracker.getInstance(getActivity());

		return rootView;
	}
	
	/**
	 * videoURL is captured by the local task class; execute() passes no parameters, so
	 * doInBackground ignores its arg array.
	 */
	public void getCategories(final String videoURL)
	{
		class HttpAsyncTask extends AsyncTask<String, String, String>
		{
			/**
			 * Each task instance has its own list, so calling getCategories again builds a fresh
			 * list rather than appending to an earlier one.
			 */
			private ArrayList<Category> array = new ArrayList<Category>();
			
			/**
			 * The parsed response is kept as a field so the click listener can serialize the full
			 * document again for the next screen.
			 */
			private JSONObject serverResponseJsonObject;
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg) {
				
				CustomHttpClient cc = CustomHttpClient.getCustomHttpClient();
				
				HttpGet httpGet = new HttpGet(videoURL);
				
				try {
					HttpResponse response = cc.execute(httpGet);
					InputStream inputStream = response.getEntity().getContent();

					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;
					// readLine drops line terminators, so a response spread over several lines is
					// joined into one string before parsing.
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}
					
					bufferedReader.close();
					inputStream.close();

					return stringBuilder.toString();
					
				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				// Reached only after a protocol or I/O failure; the null result tells
				// onPostExecute to skip parsing.
				return null;
			}
			
			/**
			 * Runs on the UI thread after doInBackground, which is why it can set the adapter and
			 * listener on lv directly.
			 */
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				Log.d("result", String.valueOf(result));
				
				if (result != null) {
					try {
						
						serverResponseJsonObject = new JSONObject(result);
						
						// The response must be an object holding a "categories" array; if that key
						// is missing, the JSONException goes to the outer catch and no adapter is
						// set.
						JSONArray categories = serverResponseJsonObject.getJSONArray("categories");

						// i is advanced in the finally block, so it moves on once per element
						// whether the try branch succeeds or falls into the catch.
						for (int i = 0; i < categories.length();)
						{
							try 
							{

								// getString throws when a key is absent; for example, an element
								// without "description" lands in the catch and is added with an
								// empty description.
								Category category = new Category(
										categories.getJSONObject(i).getString("title"), 
										categories.getJSONObject(i).getString("description"), 
										categories.getJSONObject(i).getString("thumbnail"));
								
								// The item's count is the length of the element's nested
								// "categories" array, for example 3 for three sub-categories.
								category.controlVideos( categories.getJSONObject(i).getJSONArray("categories").length() );

								array.add(category);

							} 
							catch (JSONException e) 
							{
								// Category without a description
								Category category = new Category(
										categories.getJSONObject(i).getString("title"), 
										"",
										categories.getJSONObject(i).getString("thumbnail"));
								
								// If "title", "thumbnail" or the nested array is also missing,
								// this throws out of the loop to the outer catch, and the list is
								// never bound.
								category.controlVideos( categories.getJSONObject(i).getJSONArray("categories").length() );

								array.add(category);
							}
							finally
							{
								i++;	
							}
						}
						
						
						// The adapter is built only after every element is parsed, so list
						// position i matches index i in the response's "categories" array.
						adapter = new OverlayCategoryAdapter(getActivity(), array);
						lv.setAdapter(adapter);	
						
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> a, View v, int i,long id) {
	
								Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
								// The whole response is sent, not just the tapped element,
								// together with its position, so the next screen can find the
								// element by index.
								intent.putExtra("jsonObject",serverResponseJsonObject.toString());
								intent.putExtra("index", i);
								startActivity(intent);
								
							}
						});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		// Returns at once; the parse and the binding happen later in onPostExecute.
		httpAsyncTask.execute();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The tracking ID comes from configuration, and a fixed screen name is set before the
		// app-view hit is sent.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		
		tracker.activityStop(getActivity());
	}
	
	
}
