/*
 * Shows image folders as rows. Each row has the folder name, its image count and a thumbnail of
 * its first image. The thumbnail is loaded through one BitmapCacheActivity instance, with a single
 * callback shared by all rows. The selection icon is hidden on every row. An empty folder clears
 * the thumbnail and logs an error.
 */
package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.picselect.ImageBucket;
import com.prirator.mm.module.activity.BitmapCacheActivity;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    BitmapCacheActivity cache;
    /**
     * One callback instance, built with this adapter, serves every row's image load.
     */
    BitmapCacheActivity.ImageLoadCallback callback = new ImageLoadCallbackImpl(this);

    Activity act;
    List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCacheActivity();
    }


    @Override
    public int getCount() {
        // A null list yields no rows, so getView's dataList.get is never reached with it.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageBucketHolder viewHolder;
        ImageBucket data;

        if (view == null) {
            viewHolder = new ImageBucketHolder();
            view = View.inflate(act, R.layout.item_image_bucket, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.isselected);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.countView = (TextView) view.findViewById(R.id.count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageBucketHolder) view.getTag();
        }

        data = dataList.get(position);
        // The count is turned into a String so that setText shows the number rather than treating
        // an int as a resource id.
        viewHolder.countView.setText(data.count + "");
        viewHolder.nameView.setText(data.bucketName);
        viewHolder.selectedIcon.setVisibility(View.GONE);

        if (data.imageList != null && data.imageList.size() > 0) {
            String url = data.imageList.get(0).thumbnailPath;
            String path = data.imageList.get(0).imagePath;
            // The view's tag is set to the first image's full path before the load starts. On a
            // recycled row this replaces the path left by the folder shown before.
            viewHolder.imageView.setTag(path);
            cache.displayImage(viewHolder.imageView, url, path, callback);
        } else {
            // Clearing the bitmap keeps a recycled row from showing the previous folder's
            // thumbnail.
            viewHolder.imageView.setImageBitmap(null);
            Log.e(TAG, "no images in bucket " + data.bucketName);
        }

        return view;
    }


    /**
     * Returns the live list the adapter draws from, not a copy.
     */
    public List<ImageBucket> getDataList() {
        return dataList;
    }

    class ImageBucketHolder {
        private ImageView imageView;
        private ImageView selectedIcon;
        private TextView nameView;
        private TextView countView;
    }
}
