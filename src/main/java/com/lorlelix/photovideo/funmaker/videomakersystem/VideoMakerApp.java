package com.lorlelix.photovideo.funmaker.videomakersystem;

import android.app.Application;

/**
 * The application class named in the manifest.
 */
public class VideoMakerApp extends Application {
}
