/*
 * Lists the device's image albums in a grid and opens PhotoImageGridActivity for the tapped album,
 * then passes that screen's selection straight back to its own caller. The count of images already
 * picked arrives as selectCount and is forwarded to the grid. A placeholder bitmap is decoded into
 * a static field when the albums load.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.ImageBucketAdapter;
import com.prirator.mm.common.util.ImageBucketHelper;
import com.prirator.mm.entity.picselect.ImageBucket;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_image_bucket)
public class PhotoPicDirActivity extends BasicActivity {

    /**
     * Public and static so other classes can read it without this instance; it is decoded again on
     * each loadBuckets call.
     */
    public static Bitmap placeholderBitmap;
    public static final String IMAGE_LIST_KEY = "imagelist";
    private ImageBucketHelper imageManager;
    int selectCount;

    @ViewInject(R.id.gridview)
    private GridView gridView;
    private ImageBucketAdapter adapter;
    List<ImageBucket> buckets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleWithRight();
        titleName.setText("相册");
        rightText.setText("取消");

        // 初始化相册帮助类
        imageManager = ImageBucketHelper.getInstance();
        imageManager.init(getApplicationContext());
        loadBuckets();
        initGrid();
    }

    /**
     * 加载目录
     */
    private void loadBuckets() {
        if (getIntent().hasExtra("selectCount")) {
            // Stays 0 when the extra is missing.
            selectCount = getIntent().getIntExtra("selectCount", 0);
        }
        // The shared helper must be initialised first, as onCreate does just before this call.
        buckets = imageManager.getImageBuckets(false);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

    }

    private void initGrid() {

        // 填充数据
        adapter = new ImageBucketAdapter(PhotoPicDirActivity.this, buckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoPicDirActivity.this, PhotoImageGridActivity.class);
                // The cast requires getImageList to return an ArrayList of Parcelable items at
                // runtime. The grid reads it back under the same key.
                intent.putParcelableArrayListExtra(IMAGE_LIST_KEY,
                        (ArrayList<? extends Parcelable>) (adapter.getDataList().get(position).getImageList()));
                /*
                 * 传递当前已选择数量
                 */
                intent.putExtra("selectCount", selectCount);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });
    }

    @OnClick({ R.id.img_title_back, R.id.reg_title_right_tx })
    private void onCancelClick(View view) {
        switch (view.getId()) {
        case R.id.img_title_back:
        case R.id.reg_title_right_tx: {
            finish();
            break;
        }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick, RESULT_OK (-1) from request 1, is forwarded with its data
        // unchanged, and this screen then closes so both layers leave at once. A cancelled grid
        // leaves this list open.
        if (requestCode == 1 && resultCode == -1) {
            setResult(-1, data);
            finish();
        }
    }

}
