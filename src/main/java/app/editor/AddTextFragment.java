/*
 * Provides the text-entry panel of the image editor: it fills a horizontal colour list and a
 * horizontal font list, with the fonts taken from the file names under the "font" asset folder,
 * and it handles a cancel button and a done button. onCreate must run before onCreateView, because
 * the lists and the asset lookup use the context that onCreate stores. Both buttons close the
 * editor through the host activity, empty the input and hide the soft keyboard; done first hands
 * the EditText to the activity. showFragment marks the panel as shown and reveals it through the
 * activity's fragment manager.
 */
package app.editor;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.editor.adapter.FontAdapter;
import app.text.editor.adapter.TextColorAdapter;

import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import java.io.IOException;

public class AddTextFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onCreate. It is used for the layout managers and the asset listing,
     * and showFragment casts it to FragmentActivity.
     */
    public Context context;
    /**
     * Elapsed realtime of the last accepted click. Because it starts at 0, the first click gets
     * through on any device that has been up for more than 500 ms.
     */
    public long lastClickTime = 0L;
    public ImageEditorActivityClass editor;
    /**
     * Asset file names relative to the font folder, or null when listing failed. The array is
     * passed unchanged to FontAdapter.
     */
    public String[] fonts;
    public RecyclerView fontList;
    public EditText textInput;
    /**
     * Set to true only in showFragment; nothing here sets it back to false.
     */
    public boolean shown;
    public RecyclerView colorList;
    public ImageView cancelButton;
    public ImageView doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        // Throws ClassCastException if the host activity is not an ImageEditorActivityClass.
        this.editor = (ImageEditorActivityClass) this.getActivity();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        android.view.View addTextRoot = inflater.inflate(R.layout.fragment_addtext, container, false);
        if (addTextRoot != null) {
            colorList = addTextRoot.findViewById(R.id.recyclerView_color);
            fontList = addTextRoot.findViewById(R.id.recyclerView_font);
            cancelButton = addTextRoot.findViewById(R.id.iv_cancel_text);
            doneButton = addTextRoot.findViewById(R.id.iv_done_text);
            textInput = addTextRoot.findViewById(R.id.ed_add_text);
            cancelButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);
            // Background colours for unselected and selected entries, handed to the colour
            // adapter.
            int defaultColor = this.getResources().getColor(R.color.trgb_262626);
            int selectedColor = this.getResources().getColor(R.color.colorPrimaryDark);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            TextColorAdapter adapter = new TextColorAdapter(new TextColorListener(this), defaultColor, selectedColor);
            colorList.setLayoutManager(layoutManager);
            colorList.setAdapter(adapter);
            colorList.setItemAnimator(new DefaultItemAnimator());
            try {
                // list returns names without the folder prefix, so a file font/a.ttf comes back as
                // a.ttf.
                this.fonts = this.context.getAssets().list("font");
            } catch (IOException e) {
                this.fonts = null;
                e.printStackTrace();
            }
            int defaultTextViewColor = this.getResources().getColor(R.color.trgb_262626);
            int selectTextViewColor = this.getResources().getColor(R.color.colorPrimaryDark);

            LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this.context);
            fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            FontAdapter fontAdapter = new FontAdapter(this.getActivity(), fonts, new FontListener(this), defaultTextViewColor, selectTextViewColor);

            fontList.setLayoutManager(fontLayoutManager);
            fontList.setAdapter(fontAdapter);
            fontList.setItemAnimator(new DefaultItemAnimator());
        } else return super.onCreateView(inflater, container, savedInstanceState);
        return addTextRoot;
    }

    @Override
    public void onClick(android.view.View v) {
        // ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        // The time is stamped only after the check passes, so the 500 ms window counts from the
        // last accepted tap. For example, taps at 1000, 1300 and 1600 ms are accepted, ignored
        // (300 < 500) and accepted (600).
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.iv_cancel_text:
                editor.closeTextEditor();
                textInput.setText("");
                Context currentContext = getContext();
                View decorView = getActivity().getWindow().getDecorView();
                InputMethodManager imm = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the decor view's window token, so the keyboard is closed for the activity
                // window whichever view holds focus.
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                break;
            case R.id.iv_done_text:
                // addText receives the EditText itself and runs before the clear below, so it
                // still sees the typed text.
                this.editor.addText(textInput);
                this.editor.closeTextEditor();
                textInput.setText("");
                currentContext = getContext();
                decorView = getActivity().getWindow().getDecorView();
                imm = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                break;
        }
        return;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void showFragment() {
        this.shown = true;
        // show only changes the visibility of an already added fragment, and commit schedules the
        // transaction rather than running it at once.
        FragmentTransaction tx = ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction();
        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        tx.show(this);
        tx.commit();
    }
}
