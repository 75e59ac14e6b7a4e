/*
 * Checks the splash screen's first-run consent and delayed-launch paths. It also checks the main
 * screen's folders, ad, permission-gated buttons, store links and back dialog. The splash reads a
 * privacycheck boolean from shared preferences named after the package. False shows the privacy
 * layout and waits for the start button. True shows progress and opens Main only after real time
 * passes, which the tests wait out by sleeping and idling the main looper. Main's buttons request
 * storage permission, and the tests answer them through onRequestPermissionsResult with the
 * request code Robolectric recorded.
 */
package com.lorlelix.photovideo.funmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorlelix.photovideo.funmaker.videomakergallery.PhotosGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    /**
     * JUnit builds a new instance for each test, so this is looked up once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Splash launchSplash() {
        // Asserting the launch target first confirms the package starts on Splash, so these tests
        // exercise the real entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunAsksConsentThenOpensMain() {
        Splash splash = launchSplash();
        assertEquals(View.VISIBLE, splash.privacyLayout.getVisibility());
        assertEquals(View.GONE, splash.progressLayout.getVisibility());
        assertTrue(splash.privacyText.getText().toString().contains("Privacy Policy"));

        // The one click saves consent, starts Main and finishes the splash.
        splash.getStartButton.performClick();

        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("privacycheck", false));
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunWaitsThenOpensMain() throws Exception {
        // commit writes synchronously, so the flag is in place before Splash reads it during
        // setup.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("privacycheck", true).commit();
        Splash splash = launchSplash();
        assertEquals(View.GONE, splash.privacyLayout.getVisibility());
        assertEquals(View.VISIBLE, splash.progressLayout.getVisibility());
        // A single idle is not enough: Main must not have been started yet, because the switch
        // needs real time to pass.
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Polls up to 100 times at 50 ms (about 5 s) of real time until the splash finishes.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(splash.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotatingDuringTheWaitOpensMainOnce() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("privacycheck", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // recreate destroys and rebuilds the activity as a rotation would, so two instances have
        // gone through the waiting path.
        Splash rotated = Robolectric.buildActivity(Splash.class, launch).setup().recreate().get();

        for (int i = 0; i < 100 && !rotated.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The extra 200 ms and idle give a late second launch time to arrive, so the null check
        // after the first intent would see it.
        Thread.sleep(200);
        idle();
        assertEquals(Main.class.getName(), shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(rotated).getNextStartedActivity());
    }

    @Test
    public void mainMakesFoldersAndShowsNativeAd() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        FrameLayout ad = main.findViewById(R.id.rootViewGroup);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        assertNotNull(main.interstitialAd);
        // The folders may be made after setup returns. The loop waits up to 50 times 20 ms (about
        // 1 s) for the videos folder before checking all three.
        for (int i = 0; i < 50 && !new File(AppUtils.videosFolder()).isDirectory(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new File(AppUtils.imagesFolder()).isDirectory());
        assertTrue(new File(AppUtils.videosFolder()).isDirectory());
        assertTrue(new File(AppUtils.workFolder()).isDirectory());
    }

    @Test
    public void buttonsAskForStorageAndOpenTheirScreenOnGrant() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.linearMakeVideo).performClick();
        // Without a grant, the click only requests WRITE_EXTERNAL_STORAGE; the target screen opens
        // once the result comes back.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The code ties the result to the button that asked, so each button's own recorded code is
        // fed back to route to its screen.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhotosGalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.linearMyCreation).performClick();
        code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the permission already granted, the click opens VideosActivity at once without a
        // new request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.linearMyCreation).performClick();
        assertEquals(VideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStorageShowsSettingsDialog() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.linearMakeVideo).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Denial shows a dialog whose negative button opens the system details page for this app,
        // addressed by a package: URI.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission denied", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void storeCardsOpenTheirStorePages() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.cardAd2).performClick();
        assertEquals("market://details?id=com.lorlelix.mobilenumberlocation",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsRateDialog() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        // The back dialog has three outcomes: positive opens this app's store page and stays,
        // neutral only dismisses, and negative finishes Main.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(!main.isFinishing());

        main.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertTrue(!main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
