/*
 * Wires item clicks for a RecyclerView. The attach-state listener installs itemClickListener on
 * each child view as it attaches and clears it on detach, but only while activityHost is set. A
 * click maps the view to its adapter position and opens the video there through VideosActivity.
 */
package app.video.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.photovideo.VideoSource;

import com.lorlelix.photovideo.funmaker.VideosActivity;

public class RecyclerClickHelper {
    public final RecyclerView recyclerView;

    public interface ActivityHost { }
    public interface MenuHost { }

    public RecyclerClickHelper(RecyclerView rv) {
        this.recyclerView = rv;
    }


    public ActivityHost activityHost;
    public MenuHost menuHost;

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(activityHost != null) {
                int position = recyclerView.getChildAdapterPosition(v);

                // activityHost must really be a VideoSource, since it is cast to one to reach its
                // activity; any other ActivityHost throws ClassCastException here.
                VideosActivity.openVideoAt(((VideoSource) activityHost).activity, position);
            }
        }
    };

    public View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if(activityHost != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if(activityHost != null) {
                view.setOnClickListener(null);
            }
        }
    };

}
