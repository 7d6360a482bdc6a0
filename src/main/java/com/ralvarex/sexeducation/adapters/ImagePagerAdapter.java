/*
 * Pages through a list of categories in a ViewPager, one page per category, each built from the
 * subcategory_overlay_item layout. instantiateItem fills a new page with the title and
 * description, loads a higher-resolution variant of the thumbnail URL, adds the page to the pager
 * and returns the page view itself as the page key. isViewFromObject and destroyItem rely on that
 * key being the view. The constructor configures the shared ImageLoader singleton with a disc
 * cache.
 */
package com.ralvarex.sexeducation.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<Category> categoryArray;
    LayoutInflater inflater;
    public ImageLoader imageLoader;
    private File cacheDir;
    DisplayImageOptions options;

    /**
     * Keeps the caller's list by reference, and getCount reads its size each time it is called.
     */
    public ImagePagerAdapter(Context context, ArrayList<Category> categoryArray) {
        this.context = context;
        this.categoryArray = categoryArray;

        inflater = LayoutInflater.from(context);

        // The loader is a process-wide singleton that is also configured by the list adapters.
        imageLoader = ImageLoader.getInstance();
        // The disc cache lives in the "VideoApp" own cache directory, has no size limit, and names
        // files by URL hash code.
        cacheDir = StorageUtils.getOwnCacheDirectory(context, "VideoApp");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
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
        return categoryArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Replaces the inflater created in the constructor with one obtained from the layout
        // inflater system service.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.subcategory_overlay_item, container, false);

        TextView titleTV = (TextView) itemView.findViewById(R.id.category_title_tv);
        TextView detailTV = (TextView) itemView.findViewById(R.id.category_detail_tv);
        ImageView thumbnailIV = (ImageView) itemView.findViewById(R.id.background_iv);

        titleTV.setText(categoryArray.get(position).getTitle());
        detailTV.setText(categoryArray.get(position).getDescription());
        Log.d("pos" + String.valueOf(position), categoryArray.get(position).getTitle());
        // The thumbnail URL is rewritten unless it already contains "hqdefault": every "default"
        // is replaced, so ".../default.jpg" becomes ".../hqdefault.jpg". A URL already containing
        // "hqdefault" is used unchanged.
        if (!categoryArray.get(position).getThumbnail().contains("hqdefault")) {
            imageLoader.displayImage(
                    categoryArray.get(position).getThumbnail().replace("default", "hqdefault"),
                    thumbnailIV);

        } else {

            imageLoader.displayImage(categoryArray.get(position).getThumbnail(),
                    thumbnailIV);
        }
        ((ViewPager) container).addView(itemView, 0);

        // Returning the view makes it the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    /**
     * The key is cast to RelativeLayout, so the root of subcategory_overlay_item must be a
     * RelativeLayout or this cast throws.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
