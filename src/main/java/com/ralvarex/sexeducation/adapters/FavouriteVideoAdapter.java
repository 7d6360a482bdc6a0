/*
 * Binds a list of Video objects to rows of the video_item layout, showing a title, a description,
 * a thumbnail and a favourite checkbox. The constructor opens a Database and configures the shared
 * ImageLoader singleton with a disc cache. On each bind, getView sets the checkbox from the
 * database's favourite-video state. A click logs an analytics event and then either deletes the
 * video from favourites and drops it from the list, or adds it back. Because the list is the
 * caller's own, a removal also changes the list the caller holds.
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

import com.google.analytics.tracking.android.EasyTracker;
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
import com.ralvarex.sexeducation.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FavouriteVideoAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so mArray.remove in the click handler
     * changes that same list.
     */
    ArrayList<Video> mArray = new ArrayList<Video>();
    Context mContext = null;
    EasyTracker tracker;

    LayoutInflater layoutInflater;
    public ImageLoader imageLoader;
    private File cacheDir;
    DisplayImageOptions options;
    Database db;

    /**
     * Leaves mArray, db and layoutInflater null; getCount and getView need the public constructor.
     */
    FavouriteVideoAdapter() {
        super();
        mContext = null;
        mArray = null;
    }

    public FavouriteVideoAdapter(Context mContext, ArrayList<Video> mArray, EasyTracker tracker) {
        super();
        this.mArray = mArray;
        this.mContext = mContext;
        this.tracker = tracker;

        db = new Database(mContext);

        layoutInflater = LayoutInflater.from(mContext);

        // Shares the process-wide loader singleton, so this configuration is the same one the
        // other adapters set up.
        imageLoader = ImageLoader.getInstance();
        // The cache directory is named "VideoApp", and the cache has no size limit; file names
        // come from the URL's hash code.
        cacheDir = StorageUtils.getOwnCacheDirectory(mContext, "VideoApp");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows get a holder stored in their tag, and recycled rows read it back instead of
        // repeating findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.video_item,
                    parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.video_title_tv);
            holder.detail = (TextView) convertView.findViewById(R.id.video_detail_tv);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_iv);
            holder.cb = (CheckBox) convertView.findViewById(R.id.favouriteCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Favourite state is taken from the database on every bind because a recycled row keeps
        // the selected flag of the video it last showed.
        if (db.isInFavouriteVideos(mArray.get(position).getVideoID())) {
            Log.d("varm\ufffd", "evet");
            holder.cb.setSelected(true);
        } else {
            Log.d("varm\ufffd", "hay\ufffdr");
            holder.cb.setSelected(false);
        }
        // Replaced on every bind so the listener captures the current position.
        holder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;

                // When the video is currently selected, it is unfavourited: the event is logged,
                // the database row is deleted, and the list entry is removed. notifyDataSetChanged
                // then redraws, so later rows shift up by one.
                if (cb.isSelected()) {
                    Log.d("kay\ufffdt", "evet");
                    cb.setSelected(false);
                    Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_DELETED_FAVOURITES, mArray.get(position).getTitle());
                    db.deleteFromFavourites(mArray.get(position));
                    // Removal happens after the database delete and the analytics call, because
                    // both of those still read the entry at this position.
                    mArray.remove(position);
                    notifyDataSetChanged();
                } else {
                    Log.d("kay\ufffdt", "hay\ufffdr");
                    // Only the database and the flag change here; the list already holds the
                    // video, so there is no redraw.
                    cb.setSelected(true);
                    Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_ADDED_FAVORUITES, mArray.get(position).getTitle());
                    db.addToFavourites(mArray.get(position));
                }

            }
        });

        holder.title.setText(mArray.get(position).getTitle());
        holder.detail.setText(mArray.get(position).getDescription());
        // Called without options, so the loader's default display options apply.
        imageLoader.displayImage(mArray.get(position).getThumbnail(), holder.thumbnail);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change after any removal.
        return position;
    }

    /**
     * Caches one row's child views for reuse with recycled rows.
     */
    private class ViewHolder {
        TextView title, detail;
        ImageView thumbnail;
        CheckBox cb;
    }
}
