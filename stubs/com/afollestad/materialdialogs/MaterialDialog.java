// Stand-in for the material-dialogs library's MaterialDialog (+ Builder, InputCallback,
// SingleButtonCallback), whose published build needs the pre-androidx support library: a small
// builder on androidx.appcompat.app.AlertDialog, under the library's names.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog built from a Builder: title, content text, custom view or input field, and
 * positive/negative buttons. With an input field, the positive button is disabled and the text
 * takes the error colour while the length is outside inputMinLength..inputMaxLength (or empty
 * when inputAllowEmpty is false); on the positive button the input callback gets the text. Every
 * button closes the dialog.
 */
public class MaterialDialog extends AlertDialog {
    public final Builder builder;
    /** The input field, when the builder has an input callback. */
    public EditText input;
    public ColorStateList inputColors;

    public MaterialDialog(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.customView != null) {
            setView(builder.customView);
        }
        CharSequence positiveText = builder.positiveText;
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            inputColors = input.getTextColors();
            setView(input);
            if (positiveText == null) {
                positiveText = builder.context.getText(android.R.string.ok);
            }
        }
        if (positiveText != null) {
            setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    if (builder.onPositiveCallback != null) {
                        builder.onPositiveCallback.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                    if (input != null) {
                        builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    if (builder.onNegativeCallback != null) {
                        builder.onNegativeCallback.onClick(MaterialDialog.this, DialogAction.NEGATIVE);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputLength();
                }
            });
            checkInputLength();
        }
    }

    /** Enables the positive button only while the input length is allowed. */
    public void checkInputLength() {
        int length = input.length();
        boolean invalid = (length == 0 && !builder.inputAllowEmpty)
                || length < builder.inputMinLength
                || (builder.inputMaxLength > 0 && length > builder.inputMaxLength);
        getButton(BUTTON_POSITIVE).setEnabled(!invalid);
        if (invalid) {
            input.setTextColor(builder.inputRangeErrorColor);
        } else {
            input.setTextColor(inputColors);
        }
    }

    /** Builds a dialog; set the fields, then show() shows it. */
    public static class Builder {
        public final Context context;
        /** Title. */
        public CharSequence title;
        /** Content text. */
        public CharSequence content;
        /** Positive button text (OK by default with an input field). */
        public CharSequence positiveText;
        /** Negative button text. */
        public CharSequence negativeText;
        /** Custom view. */
        public View customView;
        /** Input length range and the colour of an input out of range. */
        public int inputMinLength;
        public int inputMaxLength;
        public int inputRangeErrorColor;
        /** Whether an empty input is allowed. */
        public boolean inputAllowEmpty = true;
        /** Input hint and prefilled text. */
        public CharSequence inputHint;
        public CharSequence inputPrefill;
        /** Gets the input on the positive button; setting it adds the input field. */
        public InputCallback inputCallback;
        /** Positive and negative button callbacks. */
        public SingleButtonCallback onPositiveCallback;
        public SingleButtonCallback onNegativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the content text. */
        public void content(int contentRes) {
            content = context.getText(contentRes);
        }

        /** Sets the negative button text. */
        public void negativeText(int textRes) {
            negativeText = context.getText(textRes);
        }

        /** Sets the negative button callback. */
        public void onNegative(SingleButtonCallback callback) {
            onNegativeCallback = callback;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }

    /** Gets the text of an input dialog. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** Hears a button press. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
