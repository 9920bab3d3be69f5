/*
 * Compound input field: a vertical layout that inflates a title, an edit text and an error text,
 * and checks the entered text against a pluggable validator. The error message and an optional
 * edit-text width come from XML attributes and can be replaced later by setters. Validation runs
 * either when the edit text loses focus or when a caller invokes validate(). A failure shows the
 * error text and an error underline, and the next passing check clears both.
 */
package com.milalor.tigo.payment.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.validator.Validator;

import com.milalor.juvomobilecore.util.Logger;

public class JuvoEditTextLayout extends LinearLayout {
    private TextView titleView;
    private EditText editText;
    private TextView errorView;

    private Validator validator;
    private String errorMessage;
    private int layoutWidth;

    public JuvoEditTextLayout(Context context) {
        this(context, null);
    }

    public JuvoEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JuvoEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads only this view's own attributes, and recycles the TypedArray in finally so it is
        // released even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PaymentEditText, 0, 0);

        try {
            errorMessage = typedArray.getString(R.styleable.PaymentEditText_payment_error_message);
            // When the attribute is absent, MATCH_PARENT is returned, so the edit text keeps the
            // width it has in the inflated layout.
            layoutWidth = typedArray.getLayoutDimension(R.styleable.PaymentEditText_edit_text_layout_width, ViewGroup.LayoutParams.MATCH_PARENT);
        } finally {
            typedArray.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
        // The children exist only after this inflate into this view, so every findViewById below
        // must come after it.
        inflate(getContext(), R.layout.payment_edittext_layout, this);


        titleView = findViewById(R.id.payment_edittext_title);
        editText = findViewById(R.id.payment_edittext);
        // Only a non-default width replaces the edit text's layout params. For example,
        // wrap_content gives a field that is as wide as its text and as tall as its content.
        if(layoutWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
            editText.setLayoutParams(new LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        errorView = findViewById(R.id.payment_edittext_error_view);


        // Validation runs only when focus leaves the field, so gaining focus or typing never shows
        // or clears an error.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    validate(((EditText)v).getText().toString());
                }
            }
        });

    }

    public void setTitle(String headerText) {
        titleView.setText(headerText);
    }

    public void setEditTextValue(String value) {
        editText.setText(value);
        // Moves the cursor to the end of the new text instead of leaving it at the start.
        editText.setSelection(editText.getText().length());
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Public entry point: with no validator the field counts as valid (true), whereas
     * validate(String) alone returns false in that case.
     */
    public boolean validate() {
        boolean isValid = true;
        if (validator != null) {
            isValid = validate(editText.getText().toString());
        }
        return isValid;
    }

    public void setHintInEditText(String hintText) {
        editText.setHint(hintText);
    }

    public void setInputType(int typeFlag) {
        editText.setInputType(typeFlag);
    }

    public void setCharLength(int maxLength) {
        // Replaces every existing input filter with a single length limit, so any filter set
        // earlier is dropped.
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
    }

    /**
     * Blocks the keyboard, key input, enabling and focus, so the text can then change only through
     * setEditTextValue.
     */
    public void disableInput(){
        editText.setInputType(InputType.TYPE_NULL);
        editText.setKeyListener(null);
        editText.setEnabled(false);
        editText.setFocusable(false);
    }

    private void showError() {
        // With no error message set, a failure is logged but nothing is shown on screen.
        if (validator != null && errorMessage != null) {
            errorView.setText(errorMessage);
            errorView.setVisibility(VISIBLE);
            editText.setBackgroundResource(R.drawable.edit_text_line_error);
        }
    }

    /**
     * A pass hides the error text and restores the normal underline, so an error state lasts until
     * the value passes a later check.
     */
    protected boolean validate(String value) {
        Logger.debug("Validation section with header :: " + titleView.getText());
        boolean isValid = false;
        if (validator != null && validator.isValid(value)) {
            isValid = true;
            errorView.setVisibility(GONE);
            editText.setBackgroundResource(R.drawable.edit_text_line);
            Logger.debug("Validation Successful");
        } else if (validator == null) {
            isValid = false;
            Logger.debug("No Validate found");
        } else {
            Logger.debug("Validation failed");
            showError();
        }
        return isValid;
    }
}
