/*
 * Shows a folder's pictures in a grid and keeps count of the picked ones. The constructor counts
 * the items already flagged isSelected, and each tap flips an item's flag through toggle, which
 * keeps that count, reports it to the TextCallback and redraws the grid. Pictures put back are
 * gathered in inactiveList for the caller to read.
 */
package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.picselect.ImageItem;
import com.prirator.mm.module.activity.BitmapCacheActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The pictures of a folder; a tap picks a picture or puts it back. With selectCount pictures
 * already picked elsewhere, at most ComConstant.MAX_COUNT in all can be picked: a tap past that
 * sends message 0 to the handler instead.
 */
public class ImageGridAdapter extends BaseAdapter {

    /** Told the number of pictures picked here. */
    public interface TextCallback {
        void onListen(int count);
    }

    public List<ImageItem> imagelist;
    /** Pictures that came in picked and were put back here. */
    public Collection<ImageItem> inactiveList = new ArrayList<ImageItem>();

    private final Activity activity;
    private final Handler handler;
    private final int selectCount;
    private final BitmapCacheActivity cache = new BitmapCacheActivity();
    private TextCallback textCallback;
    /**
     * Pictures picked in this grid; it starts at the number flagged on entry, so selectCount plus
     * this is the total checked against the limit.
     */
    private int selected;

    public ImageGridAdapter(Activity activity, List<ImageItem> imagelist, Handler handler, int selectCount) {
        this.activity = activity;
        // A null list becomes empty, so getCount gives 0 instead of throwing.
        this.imagelist = imagelist == null ? new ArrayList<ImageItem>() : imagelist;
        this.handler = handler;
        this.selectCount = selectCount;
        for (ImageItem item : this.imagelist) {
            if (item.isSelected) {
                selected++;
            }
        }
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return imagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView mark = (ImageView) convertView.findViewById(R.id.isselected);
        final ImageItem item = imagelist.get(position);
        // The tag holds the path this view now shows; it is set on every bind because a reused
        // view may have shown another picture.
        image.setTag(item.imagePath);
        cache.displayImage(image, item.thumbnailPath, item.imagePath, null);
        mark.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind, so a reused view toggles the item now at its
        // position and not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        if (item.isSelected) {
            item.isSelected = false;
            selected--;
            inactiveList.add(item);
        } else if (selectCount + selected >= ComConstant.MAX_COUNT) {
            handler.sendEmptyMessage(0);
            // Nothing changed, so the callback and the redraw are skipped.
            return;
        } else {
            item.isSelected = true;
            selected++;
            inactiveList.remove(item);
        }
        if (textCallback != null) {
            textCallback.onListen(selected);
        }
        notifyDataSetChanged();
    }
}
