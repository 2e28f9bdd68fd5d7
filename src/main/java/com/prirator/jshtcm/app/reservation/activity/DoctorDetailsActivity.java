/*
 * Shows one doctor's name, title, description and photo, plus a grid of that doctor's schedules.
 * The data comes from the DoctorDetail under the "doctor" extra and the department Room under
 * "child". onCreate reads both extras, prepares the title bar and then finds and fills the views;
 * the schedules adapter gets the doctor, this activity and the department. onResume sizes the grid
 * each time the screen comes forward, so it depends on the views that initView has already found.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.reservation.adapter.SchedulesAdapter;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.reservation.view.MyGridView;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;
import com.prirator.jshtcm.util.PicassoHelper;
import com.prirator.jshtcm.util.Util;

public class DoctorDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDoctorName;
    private TextView tvDoctorIntro;
    private TextView tvDocHeader;
    private DoctorDetail doctor;
    private ImageView ivDoctorImage;
    private MyGridView myGridView;
    private Room childDepart;
    private RelativeLayout rlSchedules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        // A doctor is expected here: initView skips filling the text when it is null, but onResume
        // reads its schedules with no check.
        doctor = (DoctorDetail) getIntent().getExtras().getSerializable("doctor");
        childDepart = (Room) getIntent().getSerializableExtra("child");
        findCommonTitleView();
        initTitleView();
        initView();
    }

    private void initView() {
        rlSchedules = (RelativeLayout) findViewById(R.id.rl_schedules);
        myGridView = (MyGridView) findViewById(R.id.gv_schedules);
        SchedulesAdapter adapter = new SchedulesAdapter(doctor, DoctorDetailsActivity.this, childDepart);
        myGridView.setAdapter(adapter);
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvDoctorIntro = (TextView) findViewById(R.id.tvDoctorIntro);
        tvDocHeader = (TextView) findViewById(R.id.tvDocHeader);
        ivDoctorImage = (ImageView) findViewById(R.id.ivDoctorImage);
        if (doctor != null) {
            tvDoctorName.setText(doctor.getExpertName());
            tvDoctorIntro.setText(doctor.getExpertDesc());
            tvDocHeader.setText(doctor.getExpertTitle());
            // The default doctor drawable is shown in the image view until the picture at the
            // doctor's image URL has loaded.
            PicassoHelper.with(this).load(doctor.getImgUrl()).placeholder(R.drawable.bg_doctor_default).into(ivDoctorImage);
        }
    }

    private void initTitleView() {
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleButton2.setVisibility(View.GONE);
        btnTitleButton3.setVisibility(View.GONE);
        btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
        tvTitle.setText(R.string.detail_doctor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules are laid out two per row, so the count is halved and rounded up: 3 schedules
        // give (3+1)/2 = 2 rows, 4 give 2, and 0 give 0.
        int rowCount = (doctor.getSchedules().size() + 1) / 2;
        if (rowCount == 0) {
            // With no schedules the whole schedules section is hidden instead of showing an empty
            // grid.
            rlSchedules.setVisibility(View.GONE);
        } else {
            rlSchedules.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myGridView.getLayoutParams();
            // The grid height is fixed at 50 dp per row, converted to pixels, so 2 rows request
            // 100 dp.
            lp.height = Util.dip2px(rowCount * 50);
            myGridView.setLayoutParams(lp);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
        }
    }
}
