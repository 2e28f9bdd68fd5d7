/*
 * Shows details for one hospital. onCreate binds the views and click targets, shows loading, and
 * requests the detail record for hospital code "13102". showHospitalDetail copies the
 * package-private hospital field into the address, phone, summary and image views, so that field
 * must be set before it runs. Tapping the address dispatches a location request tagged with
 * this.hashCode(). onMessage matches that tag, looks the same code up in DbEvent and opens either
 * a hospital map or a route map through PageEventModel. The three event helpers are fetched in
 * initEvents and are needed by onClick and onMessage.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.BitmapUtilsFactory;
import com.prirator.mm.entity.hosdata.DataRspReceiver;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.hosdata.HosDetail;
import com.prirator.mm.entity.hosloc.HosLocation;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.BitmapUtils;

public class HosDetialActivity extends BasicActivity implements View.OnClickListener
{

    /**
     * Serves as the location event source in onClick, and is unregistered both when its reply
     * arrives and in onDestroy.
     */
    private LocationEvent      locationHelper;
    private PageEventModel   mapNavigator;

    // 页面数据
    private TextView              hosAddressText;

    private TextView              hosPhoneText;

    private TextView              hosWorkTimeText;

    private TextView              hospitalSummaryText;

    private ImageView             hosImage;

    // 图片
    private BitmapUtils           bitmapUtils;

    /**
     * Package-private detail record read by showHospitalDetail; calling that method while this is
     * still null throws NullPointerException.
     */
    HosDetail                     hospital;

    private DbEvent          hospitalStore;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_detial);
        super.initTitleOnly();
        titleName.setText("医院简介");
        backButton.setOnClickListener(this);

        hosAddressText = (TextView) findViewById(R.id.hos_address_text);
        hosPhoneText = (TextView) findViewById(R.id.hos_phone_text);
        hosWorkTimeText = (TextView) findViewById(R.id.hos_work_time_text);
        hospitalSummaryText = (TextView) findViewById(R.id.tv_hospital_summary_tx);

        hosImage = (ImageView) findViewById(R.id.im_hos);

        findViewById(R.id.hos_address_rl).setOnClickListener(this);
        findViewById(R.id.hos_phone_rl).setOnClickListener(this);

        // Shared BitmapUtils instance; display() later loads the hospital image URL into hosImage.
        bitmapUtils = BitmapUtilsFactory.getBitmapUtils();

        requestHospitalDetail();
    }


    private void requestHospitalDetail()
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // The same hospital code "13102" is used for the DbEvent lookup in onMessage, so the two
        // must match.
        eventDispatcher.sendRequest(new RequestBuilder().getHospitalDetailRequest("13102"), DataRspReceiver.class, new HospitalDetailReceiver(this));
    }


    /**
     * Only the address, phone, summary and image are filled here; hosWorkTimeText keeps whatever
     * the layout gives it.
     */
    final void showHospitalDetail()
    {

        hosAddressText.setText(hospital.getHospitalAddress());
        hosPhoneText.setText(hospital.getHospitalPhone());
        hospitalSummaryText.setText(hospital.getHospitalDesc());
        bitmapUtils.display(hosImage, hospital.getHospitalImgUrl());
    }


    // 处理手机位置信息事件回调
    @Override
    public void dispatch(final LocationEvent sender, int userToken)
    {
        // Loading is shown before the base dispatch starts the location request; onMessage
        // dismisses it on any incoming message.
        MmApplication.getInstance().checkNetAndShowLoading(this);
        super.dispatch(sender, userToken);
    }


    // 处理消息的回调
    @Override
    protected void onMessage(Message msg)
    {
        // Dismissed first for every message, including ones this method ignores.
        MmApplication.getInstance().dismissLoading();
        // 处理定位服务返回的定位信息
        if (msg.what == this.hashCode())
        {
            super.unregisterEvent(locationHelper);
            Log.d("aaa", "hos select receive");
            // 获取位置信息，成功
            BDLocation locInfo = (BDLocation) msg.obj;
            Log.d("aaa", "locInfo: " + locInfo.getLatitude() + "; " + locInfo.getLongitude());
            double latitude = locInfo.getLatitude();
            double longitude = locInfo.getLongitude();

            // Without a stored record for the code, the method shows a toast and opens no map.
            Hos hIpInfo = hospitalStore.getHospital("13102");
            if (hIpInfo == null)
            {
                MmApplication.getInstance().showToast("获取医院信息失败", Toast.LENGTH_SHORT);
                return;
            }
            HosLocation.HosLoc locInfoTmp = eventModelB.getHospitalLocation(hIpInfo);

            String hLatitudeStr = locInfoTmp.getLatitude();
            String hLongitudeStr = locInfoTmp.getLongitude();
            // A zero latitude or longitude counts as no fix, so only the hospital is shown.
            // Otherwise a route runs from the device to the hospital; for example, 32.05 and
            // 118.78 are passed as "32.05" and "118.78". Both calls pass request code 0 and open
            // HtmlLoadActivity.
            if (latitude == 0 || longitude == 0)
            {
                mapNavigator.openHospitalMap(this, hLatitudeStr, hLongitudeStr, hIpInfo.getHospitalName(), getResources().getString(R.string.app_name),
                    HtmlLoadActivity.class, 0);
            }
            else
            {
                mapNavigator.openRouteMap(this, "" + latitude, "" + longitude, hLatitudeStr, hLongitudeStr, hIpInfo.getHospitalName(), getResources().getString(R.string.app_name),
                    HtmlLoadActivity.class, 0);
            }

        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the location source on exit in case no reply ever arrived.
        unregisterEvent(locationHelper);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_title_back:
                this.finish();
                break;
            // 到位置页面
            case R.id.hos_address_rl:
                // The hashCode passed here is the tag onMessage checks to accept the location
                // reply.
                dispatch(locationHelper, this.hashCode());
                break;
            // 拨打电话
            case R.id.hos_phone_rl:
                // Dials whatever text the phone view shows, so before the detail reply arrives it
                // uses the layout's text.
                mapNavigator.callPhone(this, hosPhoneText.getText().toString());
                break;
        }
    }


    @Override
    protected void initEvents()
    {
        // The base setup runs first, then the three event helpers used by the click and message
        // handlers are fetched.
        super.initEvents();
        // 设置消息处理器，接收位置信息处理完成事件
        locationHelper = (LocationEvent) getEvent(LocationEvent.class);
        mapNavigator = (PageEventModel) getEvent(PageEventModel.class);
        hospitalStore = (DbEvent) getEvent(DbEvent.class);
    }
}
