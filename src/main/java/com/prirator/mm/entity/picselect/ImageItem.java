/*
 * Represents one gallery picture with its id, thumbnail path, full path and a selection flag. It
 * implements Parcelable by hand, and two items are equal when their imageIds match.
 */
package com.prirator.mm.entity.picselect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of the gallery, and whether the user picked it.
 */
public class ImageItem implements Parcelable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected;

    public ImageItem() {
    }

    private ImageItem(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. Changing the order on
        // one side alone corrupts every later field.
        imageId = in.readString();
        thumbnailPath = in.readString();
        imagePath = in.readString();
        isSelected = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(thumbnailPath);
        dest.writeString(imagePath);
        dest.writeInt(isSelected ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null imageId into "null", so this never throws. Such an item does
        // not equal another item whose imageId is null.
        return o instanceof ImageItem && String.valueOf(imageId).equals(((ImageItem) o).imageId);
    }

    @Override
    public int hashCode() {
        return String.valueOf(imageId).hashCode();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
