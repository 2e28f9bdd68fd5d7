/*
 * Reads every image row of the external MediaStore and groups the rows into ImageBucket lists by
 * bucket display name, all held in one shared instance. init must give it a ContentResolver before
 * the first getImageBuckets call, or the query has no resolver to run on. The grouped list is kept
 * in the instance and reused until a caller asks for a refresh.
 */
package com.prirator.mm.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prirator.mm.entity.picselect.ImageBucket;
import com.prirator.mm.entity.picselect.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of the device's gallery (MediaStore), grouped by folder.
 */
public class ImageBucketHelper {

    private static final ImageBucketHelper INSTANCE = new ImageBucketHelper();

    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    public static ImageBucketHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The folders in the order their first picture comes; read once, again when refresh is set.
     */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        // A kept list is handed out as the same object, so every caller shares it, and pictures
        // added on the device since the last read stay out until refresh is true.
        if (buckets != null && !refresh) {
            return buckets;
        }
        // LinkedHashMap keeps the folders in the order their first picture is met, and a null
        // bucket name is grouped under its own key like any other name.
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
                null, null, null);
        // A null cursor leaves the map empty, so the result is then an empty list and not null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // the picture itself is its thumbnail: the loader scales it down
                item.thumbnailPath = item.imagePath;
                String name = cursor.getString(2);
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    byName.put(name, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        // The map's folders become a new list that replaces the kept one.
        buckets = new ArrayList<ImageBucket>(byName.values());
        return buckets;
    }
}
