package app.photovideo.maker.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorlelix.photovideo.funmaker.ChooseAudioActivity;

/**
 * The per-frame duration list: a row per option. Tapping one opens ChooseAudioActivity with
 * "duration_val" = the option's seconds as a number string ("1.0" for
 * "1.0 Second/Frame (recommended)").
 */
public class DurationAdapter extends ArrayAdapter<String> {
    public final Activity activity;

    public DurationAdapter(Activity activity, String[] options) {
        super(activity, android.R.layout.simple_list_item_1, options);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChooseAudioActivity.class);
                // The seconds are the label's first word.
                intent.putExtra("duration_val", getItem(position).split(" ")[0]);
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
