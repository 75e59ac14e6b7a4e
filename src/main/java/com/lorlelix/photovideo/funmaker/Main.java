/*
 * Home screen: it records screen measurements, starts AppUtils.makeFolders on a background thread,
 * and sends clicks on two tiles through onClick. Each tile checks WRITE_EXTERNAL_STORAGE on API 23
 * and above. If it is already granted, the target screen opens at once; otherwise a request goes
 * out and onRequestPermissionsResult finishes the same navigation, keyed by request code 1 or 2. A
 * denial on either path leads to showPermissionDialog, which can open the app's system settings
 * page. Ad loading and showing depend on isNetworkAvailable and are left to AdActivity methods.
 */
package com.lorlelix.photovideo.funmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.photovideo.AdActivity;
import app.photovideo.maker.core.ExitAppListener;
import app.photovideo.maker.core.NoThanksListener;
import app.photovideo.maker.core.RateUsListener;
import app.display.ScreenSize;

import app.util.AppUtils;
import b.d.b.a.a.q.b_2;
import b.d.b.a.a.q.c_2;
import b.d.b.a.f.a.y32;

import com.lorlelix.photovideo.funmaker.videomakergallery.PhotosGalleryActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Main extends AdActivity implements View.OnClickListener {
    public LinearLayout makeVideoLayout;
    public LinearLayout myCreationLayout;

    // permission request codes
    private final int MY_PERMISSIONS_REQUEST_GALLERY = 1;
    private final int REQUEST_WRITE_PERMISSION = 2;

    @Override
    public void onBackPressed() {

        // Back does not call super here, so the activity stays open and only this dialog appears;
        // what happens next is up to the three button listeners, each given this activity.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setMessage("If you love our app,please take a moment to rate it.");
        dialogBuilder.setTitle("Rate our App!");
        dialogBuilder.setNegativeButton("Exit App", new ExitAppListener(this));
        dialogBuilder.setPositiveButton("Rate Us", new RateUsListener(this));
        dialogBuilder.setNeutralButton("No Thanks", new NoThanksListener(this));

        dialogBuilder.create();
        dialogBuilder.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenSize.measure(this);

        // Nothing joins or waits for this thread, so onCreate and the click handlers can run
        // before makeFolders has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.makeFolders();
            }
        }).start();

        setContentView(R.layout.main_activity1);

        // The callback's argument is ignored; each call only checks the network and then requests
        // the native ad into rootViewGroup and an interstitial.
        c_2 consentUpdateListener = new c_2() {
            @Override
            public void a(b_2 b) {
                if (isNetworkAvailable(Main.this)) {
                    loadNativeAd(R.id.rootViewGroup, R.layout.ad_unified_image);
                    loadInterstitial(true);
                }
            }
        };

        // Registers the callback above with this activity and a null second argument; the ad
        // loading in onCreate happens only when that callback is invoked.
        y32.a().a(this, null, consentUpdateListener);

        // init task button
        makeVideoLayout = findViewById(R.id.linearMakeVideo);
        myCreationLayout = findViewById(R.id.linearMyCreation);
        // Both tiles share this activity as listener, and onClick tells them apart by view id.
        makeVideoLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
    }

    /**
     * Called through AdActivity; it calls loadInterstitial(true) again whenever isNetworkAvailable
     * returns true.
     */
    @Override
    public void onAdReady() {
        if (isNetworkAvailable(this)) loadInterstitial(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes the navigation that onClick deferred. Code 1 opens PhotosGalleryActivity followed
     * by an interstitial, and code 2 opens VideosActivity without one. Only grantResults[0] is
     * read because onClick asks for just one permission, and an empty array counts as a denial.
     * Unknown codes match no case and do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode) {
            case MY_PERMISSIONS_REQUEST_GALLERY: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery starts before showInterstitial is called, the same order as the
                    // already-granted branch in onClick.
                    Intent intent = new Intent(this, PhotosGalleryActivity.class);
                    startActivity(intent);
                    if (isNetworkAvailable(this)) {
                        showInterstitial();
                    }
                } else {
                    showPermissionDialog();
                }

                break;
            }

            case REQUEST_WRITE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(this, VideosActivity.class);
                    startActivity(intent);

                } else {
                    showPermissionDialog();
                }
                break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Cancel only dismisses it,
     * while Settings opens this package's application details screen, where the permission can be
     * granted by hand.
     */
    public void showPermissionDialog() {
        new android.app.AlertDialog.Builder(this)
            .setTitle("Permission denied")
            .setCancelable(false)
            .setMessage("Without this Permission app will not work. Click Settings to go to App settings.")
            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI built from getPackageName() tells
                    // ACTION_APPLICATION_DETAILS_SETTINGS which app's page to show.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent,9);
                }
            }).setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }

    /**
     * Dispatches on view id. The two tile cases run the same permission check and differ only in
     * target activity, request code, and whether an interstitial follows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearMakeVideo: {

                // Below API 23 permissions are granted at install time and there is no runtime
                // request, so the gallery opens directly.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent intent = new Intent(this, PhotosGalleryActivity.class);
                    startActivity(intent);

                    if (isNetworkAvailable(this)) {
                        showInterstitial();
                    }
                } else {
                    // get permission
                    int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // The list can hold only WRITE_EXTERNAL_STORAGE, so an empty list means the
                    // permission is already granted and no request is made.
                    List<String> permissions = new ArrayList<>();
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!permissions.isEmpty()) {
                        // Request code 1 routes the answer to the gallery case of
                        // onRequestPermissionsResult, which opens the screen.
                        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_GALLERY);
                    } else {

                        // if already permission, then goto photos dir
                        Intent intent = new Intent(this, PhotosGalleryActivity.class);
                        startActivity(intent);

                        if (isNetworkAvailable(this)) {
                            showInterstitial();
                        }
                    }
                }

                break;
            }

            case R.id.linearMyCreation: {

                if (Build.VERSION.SDK_INT < 23) {
                    Intent intent = new Intent(this, VideosActivity.class);
                    startActivity(intent);
                } else {
                    // get permission
                    int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    List<String> permissions = new ArrayList<>();
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!permissions.isEmpty()) {
                        // Request code 2 routes the answer to the VideosActivity case of
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_WRITE_PERMISSION);
                    } else {

                        // if already permission, then goto my videos
                        Intent intent = new Intent(this, VideosActivity.class);
                        startActivity(intent);

                    }
                }

                break;
            }

            // Each card case passes a fixed package id to openPlayStore.
            case R.id.cardAd1: {
                openPlayStore("com.lorlelix.allindiavillagemap");
                break;
            }

            case R.id.cardAd2: {
                openPlayStore("com.lorlelix.mobilenumberlocation");
                break;
            }

            case R.id.cardAd3: {
                openPlayStore("com.feather.lorlelix.peacockfeatherphotoframes");
                break;
            }

            default: break;
        }
    }
}
