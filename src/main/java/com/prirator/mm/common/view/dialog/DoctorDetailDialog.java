/*
 * Fills a dialog without a title bar from an Expert once, at construction, and closes it from its
 * close button. The department name comes from the caller and not from the expert, and the
 * speciality line is a string resource prefix joined to the expert's speciality.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.depschedule.Expert;

/**
 * A doctor's card: name, title, department and speciality.
 */
public class DoctorDetailDialog extends Dialog {

    public DoctorDetailDialog(Activity activity, Expert expert, String departmentName) {
        super(activity);
        // requestWindowFeature has to come before setContentView, as Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_doctor_detail);
        ((TextView) findViewById(R.id.tv_detail_name)).setText(expert.getExpertName());
        ((TextView) findViewById(R.id.tv_detail_title)).setText(expert.getExpertTitle());
        ((TextView) findViewById(R.id.tv_detail_dep)).setText(departmentName);
        ((TextView) findViewById(R.id.tv_detail_speciality)).setText(
                activity.getString(R.string.expert_speciality) + expert.getExpertSpeciality());
        findViewById(R.id.btn_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
