/*
 * Displays a read-only list of categories using the category_overlay_item layout, with a title, a
 * description and a background image for each row. The constructor configures the shared
 * ImageLoader singleton with a disc cache. getView inflates a fresh row on every call and loads a
 * higher-resolution variant of each thumbnail URL. This adapter has no database or click handling.
 */
package com.ralvarex.sexeducation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ralvarex.sexeducation.models.Category;

import java.io.File;
import java.util.ArrayList;

public class OverlayCategoryAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so getCount follows whatever the
     * caller adds or removes.
     */
    ArrayList<Category> mArray = new ArrayList<Category>();
    Context mContext = null;

    LayoutInflater layoutInflater;
    public ImageLoader imageLoader;
    private File cacheDir;
    DisplayImageOptions options;

    /**
     * Leaves mArray and layoutInflater null; only the public constructor makes the adapter usable.
     */
    OverlayCategoryAdapter() {
        super();
        mContext = null;
        mArray = null;
    }

    public OverlayCategoryAdapter(Context mContext, ArrayList<Category> mArray) {
        super();
        this.mArray = mArray;
        this.mContext = mContext;

        layoutInflater = LayoutInflater.from(mContext);

        // Shares the process-wide loader with the other adapters and gives it an unlimited disc
        // cache under "VideoApp" with hash-code file names.
        imageLoader = ImageLoader.getInstance();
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

        // convertView is ignored, so every bind inflates a new row and looks up its children
        // again.
        View itemView = layoutInflater.inflate(R.layout.category_overlay_item,
                parent, false);

        TextView titleTV = (TextView) itemView.findViewById(R.id.category_title_tv);
        TextView detailTV = (TextView) itemView.findViewById(R.id.category_detail_tv);
        ImageView backgroundIV = (ImageView) itemView.findViewById(R.id.background_iv);

        titleTV.setText(mArray.get(position).getTitle());
        detailTV.setText(mArray.get(position).getDescription());

        // Every "default" in the URL is replaced with "hqdefault" unless "hqdefault" is already
        // present. For example, ".../default.jpg" becomes ".../hqdefault.jpg", while
        // ".../hqdefault.jpg" stays unchanged.
        if (!mArray.get(position).getThumbnail().contains("hqdefault")) {
            imageLoader.displayImage(
                    mArray.get(position).getThumbnail().replace("default", "hqdefault"),
                    backgroundIV);

        } else {

            imageLoader.displayImage(mArray.get(position).getThumbnail(),
                    backgroundIV);
        }

        return itemView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }
}
