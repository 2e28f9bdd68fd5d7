/*
 * Tests the photo picker by registering Gallery under the MediaStore authority, so that every
 * media query the picker makes returns four fixed rows. The folder screen groups those rows by
 * their folder column. Clicking a folder starts the picture grid, whose result is handed back to
 * the folder screen with receiveResult, and the folder screen then finishes with the picked images
 * as its own result. The selectCount extra of 8 leaves room for exactly two more pictures, which
 * is what the limit check exercises.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.picselect.ImageItem;
import com.prirator.mm.module.activity.PhotoImageGridActivity;
import com.prirator.mm.module.activity.PhotoPicDirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Picking photos from the gallery: its folders, then a folder's pictures, up to the limit, and
 * the list of the picked ones comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    /** The device's gallery: three pictures in Camera and one in Screenshots. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query gets the same four rows whatever the uri, selection or order.
         * MatrixCursor.addRow needs exactly one value per column, so this works only when the
         * picker asks for three columns, which are filled by position.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"1", "/sdcard/DCIM/Camera/1.jpg", "Camera"});
            cursor.addRow(new Object[] {"2", "/sdcard/DCIM/Camera/2.jpg", "Camera"});
            cursor.addRow(new Object[] {"3", "/sdcard/Pictures/Screenshots/3.png", "Screenshots"});
            cursor.addRow(new Object[] {"4", "/sdcard/DCIM/Camera/4.jpg", "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations are not used by this test and report that nothing was done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheLimitAndGetsTheListBack() throws Exception {
        // Registers Gallery under the MediaStore authority so the picker's media queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        PhotoPicDirActivity folders = Robolectric.buildActivity(PhotoPicDirActivity.class,
                new Intent().putExtra("selectCount", 8)).setup().get(); // 8 of 10 picked before
        GridView folderGrid = (GridView) folders.findViewById(R.id.gridview);
        // Camera comes first with three pictures, gallery rows 1, 2 and 4, and Screenshots second
        // with one.
        assertEquals("Camera", ((TextView) folderGrid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("3", ((TextView) folderGrid.getChildAt(0).findViewById(R.id.count)).getText().toString());
        assertEquals("Screenshots", ((TextView) folderGrid.getChildAt(1).findViewById(R.id.name)).getText().toString());

        shadowOf(folderGrid).performItemClick(0);
        Intent open = shadowOf(folders).getNextStartedActivity();
        PhotoImageGridActivity pictures = Robolectric.buildActivity(PhotoImageGridActivity.class, open).setup().get();
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);
        // Grid positions 0 and 2 in Camera are gallery pictures 1 and 4, and picking them raises
        // the total from 8 to 10.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("2", ((TextView) pictures.findViewById(R.id.count_tv)).getText().toString());
        // A third pick would make 11 of 10, so it is refused with a toast and the count stays at
        // 2.
        grid.getChildAt(1).performClick();
        Info.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已达到可选图片数量上限", ShadowToast.getTextOfLatestToast());

        pictures.findViewById(R.id.confirm).performClick();
        // Results are not delivered between activities built by hand, so the grid's result code
        // and intent are passed to the folder screen with the same intent that started the grid.
        shadowOf(folders).receiveResult(open, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        // The folder screen forwards the grid's pick as its own OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        ArrayList<ImageItem> picked = shadowOf(folders).getResultIntent()
                .getParcelableArrayListExtra(PhotoPicDirActivity.IMAGE_LIST_KEY);
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/Camera/1.jpg", picked.get(0).imagePath);
        assertEquals("/sdcard/DCIM/Camera/4.jpg", picked.get(1).imagePath);
    }
}
