/*
 * Shows one album's images in a grid for multi-selection and returns the chosen items to its
 * caller. It receives the album's ImageItem list and the count already picked, hands both with
 * limitHandler to ImageGridAdapter, and shows the adapter's running count in countText. Confirm
 * returns the selection under IMAGE_LIST_KEY with RESULT_OK; cancel just finishes.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.ImageGridAdapter;
import com.prirator.mm.common.util.ImageBucketHelper;
import com.prirator.mm.entity.picselect.ImageItem;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_image_grid)
public class PhotoImageGridActivity extends BasicActivity {

    /**
     * Extra key for both the incoming album list and the returned selection; PhotoPicDirActivity
     * uses the same string.
     */
    public static final String IMAGE_LIST_KEY = "imagelist";

    @ViewInject(R.id.gridview)
    private GridView gridView;
    private List<ImageItem> imageList;
    ImageGridAdapter adapter;
    private ImageBucketHelper imageManager;
    @ViewInject(R.id.confirm)
    private TextView confirmButton;
    @ViewInject(R.id.count_tv)
    TextView countText;
    // 已经选过的图片数量
    int selectCount;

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
        imageList = getIntent().getParcelableArrayListExtra(IMAGE_LIST_KEY);
        if(getIntent().hasExtra("selectCount")){
            // Stays 0 when the extra is absent.
            selectCount=getIntent().getIntExtra("selectCount", 0);
        }
        
        initGrid();

        // 确认
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                // Only items with isSelected set are taken, then any in adapter.inactiveList are
                // dropped. For example, three marked items with one in inactiveList return two.
                for (ImageItem item : adapter.imagelist) {
                    if (item.isSelected) {
                        list.add(item);
                    }
                }
                // 除去点击解除选择的
                list.removeAll(adapter.inactiveList);

                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putParcelableArrayList(IMAGE_LIST_KEY, list);
                intent.putExtras(data);
                // -1 is Activity.RESULT_OK, the only code PhotoPicDirActivity forwards.
                setResult(-1, intent);
                finish();
            }
        });
    }

    private void initGrid() {

        // Transparent selector, so tapped cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter(this, imageList, limitHandler, selectCount);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            public void onListen(int count) {
                countText.setText(count + "");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a cell only redraws the grid from here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({ R.id.img_title_back, R.id.reg_title_right_tx })
    private void onCancelClick(View view) {
        switch (view.getId()) {
        case R.id.img_title_back:
        case R.id.reg_title_right_tx: {
            // Leaves without setResult, so the caller gets RESULT_CANCELED and no list.
            finish();
            break;
        }
        }
    }

    Handler limitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 0 shows the limit toast; any other value is ignored. The handler is created
            // at construction on the main thread, so the toast runs there.
            case 0:
                Toast.makeText(PhotoImageGridActivity.this, "已达到可选图片数量上限", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        }
    };

}
