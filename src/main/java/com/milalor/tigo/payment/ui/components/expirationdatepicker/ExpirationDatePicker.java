/*
 * Inflates a header, an error text and two spinners, fills them with months 01 to 12 and eleven
 * years starting at the year of construction, and maps spinner positions to month and year numbers
 * through firstYear. validate compares the choice with the current date and shows or hides the
 * error view.
 */
package com.milalor.tigo.payment.ui.components.expirationdatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.milalor.tigo.payment.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A card's expiry: a month and a year from this one to ten years ahead. It is valid unless the
 * month has passed.
 */
public class ExpirationDatePicker extends LinearLayout {
    private final TextView headerView;
    private final TextView errorView;
    private final Spinner monthSpinner;
    private final Spinner yearSpinner;
    /**
     * Fixed when the view is created; year positions are offsets from it.
     */
    private final int firstYear = Calendar.getInstance().get(Calendar.YEAR);

    public ExpirationDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.expiration_date_picker_layout, this);
        headerView = findViewById(R.id.expiration_header);
        errorView = findViewById(R.id.expiration_error);
        monthSpinner = findViewById(R.id.expiration_month);
        yearSpinner = findViewById(R.id.expiration_year);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format("%02d", month));
        }
        List<String> years = new ArrayList<>();
        for (int year = firstYear; year <= firstYear + 10; year++) {
            years.add(String.valueOf(year));
        }
        monthSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, months));
        yearSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, years));
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    public void setErrorMessage(String message) {
        // Only sets the text; validate decides whether it is visible.
        errorView.setText(message);
    }

    public int getSelectedMonth() {
        // Position 0 is month 1.
        return monthSpinner.getSelectedItemPosition() + 1;
    }

    public int getSelectedYear() {
        return firstYear + yearSpinner.getSelectedItemPosition();
    }

    /**
     * Expects month 1 to 12 and a year from firstYear to firstYear + 10, the range the spinners
     * list.
     */
    public void setSelectedDate(int month, int year) {
        monthSpinner.setSelection(month - 1);
        yearSpinner.setSelection(year - firstYear);
    }

    public boolean validate() {
        Calendar now = Calendar.getInstance();
        // A later year always passes; in the current year the month must not be before the current
        // one, e.g. in month 5 months 5 to 12 pass and 1 to 4 fail. Calendar.MONTH counts from 0,
        // hence the + 1.
        boolean valid = getSelectedYear() > now.get(Calendar.YEAR)
                || getSelectedMonth() >= now.get(Calendar.MONTH) + 1;
        errorView.setVisibility(valid ? GONE : VISIBLE);
        return valid;
    }
}
