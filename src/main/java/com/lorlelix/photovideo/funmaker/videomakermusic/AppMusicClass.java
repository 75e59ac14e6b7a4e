/*
 * Shows the device's songs in a list with a bottom now-playing bar, lets the user preview a track,
 * and returns a result when the user confirms or backs out. A row click records the song in
 * SelectedMedia and updates the bar. When the song is not PlaybackQueue.current, the click refills
 * the shared PlaybackQueue from the songs list before the PlayerController singleton plays it. The
 * bar's AudioPlayPauseView toggles the current song, apply returns RESULT_OK, back returns
 * RESULT_CANCELED, and leaving the screen pauses playback. onCreate starts a LoadSongsTask on the
 * shared MusicLibrary, with a LibraryListener bound to this activity.
 */
package com.lorlelix.photovideo.funmaker.videomakermusic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.photovideo.AdActivity;
import app.video.model.MediaInfo;
import app.ads.photo.video.music.LibraryListener;
import app.ads.photo.video.music.LoadSongsTask;
import app.ads.photo.video.music.MusicLibrary;
import app.ads.photo.video.music.PlaybackQueue;
import app.ads.photo.video.music.PlayerController;
import app.core.photo.video.selection.SelectedMedia;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.lorlelix.photovideo.funmaker.R;

import java.util.ArrayList;

public class AppMusicClass extends AdActivity implements View.OnClickListener {
    public Button apply;

    /**
     * Read by the adapter for rows, by row clicks for the tapped song, and copied whole into the
     * playback queue.
     */
    public ArrayList<MediaInfo> songs = new ArrayList<MediaInfo>();
    public ListView lstSongs;
    public ImageView img_bottom_slideone,imageback;
    public TextView txt_playesongname, txt_songartistname;
    public SongListAdapter songAdapter;
    public AudioPlayPauseView bottombar_play;


    /**
     * Adapter over the outer songs list; getItem and getItemId return placeholders, so clicks are
     * handled by a listener set on each row in getView rather than through ListView item clicks.
     */
    public class SongListAdapter extends BaseAdapter {


        public Context context = null;
        public LayoutInflater inflater=null;

        public SongListAdapter(Context context) {

            this.context = context;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View rowView;
            final ViewHolder holder;

            // A row is inflated and its three views cached in a ViewHolder tag only when no
            // recycled view is passed in; recycled rows reuse that tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.audio_list, null);

                holder.title = convertView.findViewById(R.id.inflate_allsong_textsongname);
                holder.duration = convertView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.albumArt = convertView.findViewById(R.id.inflate_allsong_imgSongThumb);
                convertView.setTag(holder);

                rowView = convertView;
            } else {

                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }


            final MediaInfo info = songs.get(position);
            // If durationSeconds is not a number, parseLong throws, dur stays empty, and the line
            // shows only the artist without the separator.
            String dur = "";
            try {
                dur = MusicLibrary.formatDuration(Long.parseLong(info.durationSeconds));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.duration.setText((dur.isEmpty() ? "" : dur + " | ") + info.artist);
            // The title view shows the song title and the duration view the artist, matching
            // updateNowPlaying.
            holder.title.setText(info.title);

            // Album art is loaded from the media store albumart URI for the song's audioId, with
            // the default art shown while loading.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load("content://media/external/audio/media/" + info.audioId + "/albumart")
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.album_art_bg_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL));
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(holder.albumArt);

            // A fresh listener is set on every bind, so a recycled row always acts on the song at
            // its current position.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    final MediaInfo song = songs.get(position);
                    updateNowPlaying(song);

                    if (song == null)
                        return;
                    // Records the tapped song in the SelectedMedia singleton; the apply result
                    // intent carries no data of its own.
                    SelectedMedia.getInstance().setMedia(song);

                    if (false && !PlayerController.getInstance().paused) {
                        //if it is the same one don't restart it, just update the UI
                        PlayerController.getInstance().pause(song);
                    } else {

                        //if it is a different group, change the queue and jump to that file
                        PlayerController controller = PlayerController.getInstance();
                        // Playback started from this screen always uses the whole library and no
                        // group.
                        controller.sortMode = MusicLibrary.SortMode.All.ordinal();
                        controller.groupId = -1;
                        if (PlaybackQueue.current != song) {
                            //only rebuild the queue if the clicked item is not the one currently playing
                            controller.hadQueue = !PlaybackQueue.items.isEmpty();
                            PlaybackQueue.items.clear();

                            if (songs != null && songs.size() >= 1) {
                                PlaybackQueue.items.addAll(songs);
                            }
                            controller.queueIndex = PlaybackQueue.items.indexOf(song);
                            // When the song is not in the list, both queues are emptied and
                            // nothing plays, though the button below still animates to pause.
                            if (controller.queueIndex == -1) {
                                PlaybackQueue.items.clear();
                                PlaybackQueue.savedItems.clear();
                            } else {
                                controller.play(song);
                            }
                        } else {
                            controller.play(song);
                        }
                        bottombar_play.animateToPause();
                    }
                }
            });


            return convertView;
        }

        public class ViewHolder {
            public ImageView albumArt;
            public TextView title;
            public TextView duration;

        }


    }

    /**
     * Shows the song's album art, title and artist in the bottom bar; info is read without a null
     * check, so callers must pass a song.
     */
    public void updateNowPlaying(MediaInfo info) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                .load("content://media/external/audio/media/" + info.audioId + "/albumart")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.album_art_bg_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(img_bottom_slideone);

        txt_playesongname.setText(info.title);
        txt_songartistname.setText(info.artist);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Toggles the current song and the icon; with no current song the tap is ignored.
            case R.id.bottombar_play:

                final MediaInfo song = PlayerController.getInstance().getCurrentSong();

                if (song == null)
                    return;

                if (PlayerController.getInstance().paused) {
                    PlayerController.getInstance().play(PlayerController.getInstance().getCurrentSong());
                    bottombar_play.animateToPause();
                } else {
                    PlayerController.getInstance().pause(PlayerController.getInstance().getCurrentSong());
                    bottombar_play.animateToPlay();
                }
                break;

            // Releases the player only when it is paused, then returns an empty RESULT_OK intent.
            case R.id.btnApply :
                if (PlayerController.getInstance().paused)
                    PlayerController.getInstance().release(AppMusicClass.this, true, true);

                setResult(RESULT_OK, new Intent());
                finish();
               break;

            case R.id.imageback:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_audio);


        lstSongs = findViewById(R.id.listSongs);

        songAdapter = new SongListAdapter(this);
        lstSongs.setAdapter(songAdapter);

        txt_playesongname = findViewById(R.id.txt_playesongname);
        txt_songartistname = findViewById(R.id.txt_songartistname);
        img_bottom_slideone = findViewById(R.id.img_bottom_slideone);
        bottombar_play = findViewById(R.id.bottombar_play);
        bottombar_play.setOnClickListener(this);


        apply = findViewById(R.id.btnApply);
        apply.setOnClickListener(this);

        imageback = findViewById(R.id.imageback);
        imageback.setOnClickListener(this);

        MusicLibrary library;
        // Creates the shared library on first use and reuses it on later visits.
        if ((library = MusicLibrary.instance) == null)
            library = MusicLibrary.instance = new MusicLibrary();
        MusicLibrary.listener = new LibraryListener(this);
        MusicLibrary.SortMode sortMode = MusicLibrary.SortMode.All;
        AsyncTask<Void, Void, Void> task = new LoadSongsTask(
                library, this, -1L, sortMode, "");

        // From Honeycomb on, plain execute runs tasks one at a time on a serial executor, so the
        // thread pool executor is named to let the song load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (PlayerController.getInstance().paused)
        PlayerController.getInstance().release(AppMusicClass.this, true, true);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses playback whenever the screen leaves the foreground and switches the icon to play.
        if (!PlayerController.getInstance().paused) {
            PlayerController.getInstance().pause(PlayerController.getInstance().getCurrentSong());
            bottombar_play.animateToPlay();
        }

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Brings the bottom bar in line with the controller, setting the icon from the paused flag and
     * then the current song's art and text; does nothing when no song is current.
     */
    public final void syncPlayerState() {
        final MediaInfo song = PlayerController.getInstance().getCurrentSong();
        if (song == null)
            return;

        if (PlayerController.getInstance().paused) {
            bottombar_play.animateToPlay();
        } else {
            bottombar_play.animateToPause();
        }
        updateNowPlaying(song);
    }

}
