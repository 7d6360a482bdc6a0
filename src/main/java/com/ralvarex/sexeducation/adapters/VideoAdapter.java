/*
 * Feeds a list view with rows for a list of videos, each showing a title, a description, a
 * thumbnail and a favourite checkbox. The constructor opens a Database helper and sets up the
 * shared Universal Image Loader with a disc cache. getView then reuses or inflates each row, asks
 * the database whether that video is a favourite, and wires the checkbox to add or remove it. The
 * adapter keeps the caller's list by reference, so later changes to that list appear once the view
 * redraws.
 */
package com.ralvarex.sexeducation.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvarex.sexeducation.R;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Video;

import java.io.File;
import java.util.ArrayList;

//Main video list adapter
public class VideoAdapter extends BaseAdapter{

	Context mContext= null;
	Database db;
	/**
	 * Replaced by the caller's list in the public constructor; the positions passed to getView
	 * index into it.
	 */
	ArrayList<Video> mArray = new ArrayList<Video>();
	LayoutInflater layoutInflater;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	private File cacheDir;

	VideoAdapter(){
		this.mContext=null;
		this.mArray= null;
	}

	public VideoAdapter(Context c, ArrayList<Video> ar) {
		mArray = ar;
		mContext = c;
		db = new Database(mContext);
		layoutInflater = LayoutInflater.from(mContext);
		
	//	Setup the Universal Image Loader Library
		imageLoader = ImageLoader.getInstance();
		// Images are cached on disc in a "VideoApp" folder under the app's own cache directory.
		// File names come from the hash code of the image URL, and the unlimited cache never
		// evicts files because of size.
		cacheDir=StorageUtils.getOwnCacheDirectory(c,"VideoApp");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
		.discCache(new UnlimitedDiscCache(cacheDir))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.build();
		// ImageLoader is a process-wide singleton, so this configuration also applies to every
		// other user of it.
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		//initialize layout with inflater
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.video_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.video_title_tv);
			holder.detail = (TextView) convertView.findViewById(R.id.video_detail_tv);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_iv);
			holder.cb=(CheckBox) convertView.findViewById(R.id.favouriteCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//controls if video is added to Favorites
		if(db.isInFavouriteVideos(mArray.get(position).getVideoID())){
			Log.d("varm\ufffd","evet");
			holder.cb.setSelected(true);
		}else{
			Log.d("varm\ufffd","hay\ufffdr");
			holder.cb.setSelected(false);
		}
		
		//add or delete the video from favorites database
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb= (CheckBox)v;
				if(cb.isSelected()){
					Log.d("kay\ufffdt","evet");
					cb.setSelected(false);
					db.deleteFromFavourites(mArray.get(position));
				}else{
					Log.d("kay\ufffdt","hay\ufffdr");
					cb.setSelected(true);
					db.addToFavourites(mArray.get(position));
				}
			}});
				
		//update UI
		holder.title.setText(mArray.get(position).getTitle());
		holder.detail.setText(mArray.get(position).getDescription());
		// Video.getThumbnail builds the URL from the video ID and source, and the loader fills the
		// ImageView asynchronously.
		imageLoader.displayImage(mArray.get(position).getThumbnail(), holder.thumbnail);
		
		return convertView;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, so an ID stays stable only while the list order is
		// unchanged.
		return position;
	}

	/**
	 * Caches a row's child views and is stored as the row's tag when the row is inflated.
	 */
	private class ViewHolder {
		TextView title, detail;
		ImageView thumbnail;
		CheckBox cb;
	}
}
