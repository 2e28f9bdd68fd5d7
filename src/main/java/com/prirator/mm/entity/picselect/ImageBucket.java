package com.prirator.mm.entity.picselect;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the gallery and its pictures.
 */
public class ImageBucket {

    public int count;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();

    public List<ImageItem> getImageList() {
        return imageList;
    }
}
