/*
 * Shows a title-less list of row texts built from a generic item list, and on a row tap closes
 * itself and reports the row's position to the item callback. setData turns each item into one row
 * text: a patient's name, a card's number or patient ID, or String.valueOf for anything else.
 * Because of this, row positions match the positions in the list last passed in. Each button
 * setter fills in and shows its button. Unlike a row tap, a button tap does not close the dialog.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.CardResult;
import com.prirator.mm.entity.PatientInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick one item from (patients by name, cards by number, or texts), with optional
 * buttons below. Picking an item closes the dialog.
 */
public class PatientPickerDialog<T> extends Dialog {

    /**
     * The position is the index into the list last given to setData, not the item itself; the
     * caller keeps that list to look the item up.
     */
    public interface PositiveDialogCallback<T> {
        void onClick(int position);
    }

    public interface NegativeDialogCallback {
        void onClick();
    }

    public interface NeutralDialogCallback {
        void onClick();
    }

    private final ArrayAdapter<String> adapter;
    private PositiveDialogCallback<T> onItemClick;

    public PatientPickerDialog(Context context) {
        this(context, 0);
    }

    /**
     * textColorRes is a colour resource ID; 0 leaves the row colour of the platform row layout
     * untouched.
     */
    public PatientPickerDialog(Context context, final int textColorRes) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_patient_picker);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Applied on every bind, so a row view reused through convertView gets the colour
                // too.
                if (textColorRes != 0) {
                    view.setTextColor(getContext().getResources().getColor(textColorRes));
                }
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_picker_items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes even when no item callback is set; with one set, it is called
                // after the dismiss.
                dismiss();
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });
    }

    public void setData(List<T> items) {
        // Replaces the rows rather than appending; an empty list leaves an empty picker, and a
        // null list throws in the loop.
        adapter.clear();
        for (T item : items) {
            // A null item fails every instanceof test and becomes the row text "null" through
            // String.valueOf.
            if (item instanceof PatientInfo) {
                adapter.add(((PatientInfo) item).getPatientName());
            } else if (item instanceof CardResult.Card) {
                adapter.add(((CardResult.Card) item).getCardNoOrPatientId());
            } else {
                adapter.add(String.valueOf(item));
            }
        }
    }

    public void setOnItemClick(PositiveDialogCallback<T> callback) {
        onItemClick = callback;
    }

    /**
     * The callback is called without a null check, and clicking does not dismiss the dialog; the
     * callback must do that if wanted.
     */
    public void setNegativeButton(String text, final NegativeDialogCallback callback) {
        Button button = (Button) findViewById(R.id.btn_picker_negative);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    public void setNeutralButton(String text, final NeutralDialogCallback callback) {
        Button button = (Button) findViewById(R.id.btn_picker_neutral);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }
}
