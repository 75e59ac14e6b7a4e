// Stand-in for the material-dialogs library's MaterialDialog (+ Builder, InputCallback,
// SingleButtonCallback), whose published build needs the pre-androidx support library: a small
// builder on androidx.appcompat.app.AlertDialog.
package b.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog built from a c_2 builder: title, content text, custom view or input field, and
 * positive/negative buttons. With an input field, the positive button is disabled and the text
 * takes the error colour while the length is outside s0..t0 (or empty when p0 is false); on the
 * positive button the input callback gets the text. Every button closes the dialog.
 */
public class f extends AlertDialog {
    public final c_2 builder;
    /** The input field, when the builder has an input callback. */
    public EditText input;
    public ColorStateList inputColors;

    public f(final c_2 builder) {
        super(builder.a);
        this.builder = builder;
        setTitle(builder.b_4);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.s != null) {
            setView(builder.s);
        }
        CharSequence positiveText = builder.m;
        if (builder.o0 != null) {
            input = new EditText(builder.a);
            input.setHint(builder.n0);
            input.setText(builder.m0);
            inputColors = input.getTextColors();
            setView(input);
            if (positiveText == null) {
                positiveText = builder.a.getText(android.R.string.ok);
            }
        }
        if (positiveText != null) {
            setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    if (builder.A != null) {
                        builder.A.a(f.this, b_2.POSITIVE);
                    }
                    if (input != null) {
                        builder.o0.a(f.this, input.getText());
                    }
                }
            });
        }
        if (builder.o != null) {
            setButton(BUTTON_NEGATIVE, builder.o, new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    if (builder.B != null) {
                        builder.B.a(f.this, b_2.NEGATIVE);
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
        boolean invalid = (length == 0 && !builder.p0) || length < builder.s0
                || (builder.t0 > 0 && length > builder.t0);
        getButton(BUTTON_POSITIVE).setEnabled(!invalid);
        if (invalid) {
            input.setTextColor(builder.u0);
        } else {
            input.setTextColor(inputColors);
        }
    }

    /** Builds a dialog; set the fields, then a() shows it. */
    public static class c_2 {
        public final Context a;
        /** Title. */
        public CharSequence b_4;
        /** Content text. */
        public CharSequence content;
        /** Positive button text (OK by default with an input field). */
        public CharSequence m;
        /** Negative button text. */
        public CharSequence o;
        /** Custom view. */
        public View s;
        /** Input length range and the colour of an input out of range. */
        public int s0;
        public int t0;
        public int u0;
        /** Whether an empty input is allowed. */
        public boolean p0 = true;
        /** Input hint and prefilled text. */
        public CharSequence n0;
        public CharSequence m0;
        /** Gets the input on the positive button; setting it adds the input field. */
        public f_2 o0;
        /** Positive and negative button callbacks. */
        public l A;
        public l B;

        public c_2(Context context) {
            this.a = context;
        }

        /** Sets the content text. */
        public void a(int contentRes) {
            content = a.getText(contentRes);
        }

        /** Sets the negative button text. */
        public void b(int textRes) {
            o = a.getText(textRes);
        }

        /** Sets the negative button callback. */
        public void a(l callback) {
            B = callback;
        }

        /** Builds and shows the dialog. */
        public f a() {
            f dialog = new f(this);
            dialog.show();
            return dialog;
        }
    }

    /** Gets the text of an input dialog. */
    public interface f_2 {
        void a(f dialog, CharSequence input);
    }

    /** Hears a button press. */
    public interface l {
        void a(f dialog, b_2 which);
    }
}
