/*
 * Robolectric tests of CreatorActivity, each starting from an activity that setUp builds with a
 * 400x300 red PNG in the app's files folder, operation 101, and storage marked mounted. The tests
 * cover the picture shown below the ad banner, the add-text dialog, saving a JPEG with its media
 * scan and share, refused saves, title shrinking, and DisplayUtils. pictureShown waits for the
 * asynchronously loaded picture, and click returns whatever dialog a button opened.
 * MediaStoreProvider records what the media scanner is handed.
 */
package com.selrevia.demotivators;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrevia.demotivators.activities.CreatorActivity;
import com.selrevia.demotivators.utils.DisplayUtils;
import com.selrevia.demotivators.utils.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreatorActivityTest {
    private CreatorActivity activity;

    /** Writes a one-colour PNG picture and returns its path. */
    static String writePicture(File dir, String name, int color) throws Exception {
        // mkdirs lets callers pass a folder that does not exist yet, such as the Camera folder in
        // MainActivityTest.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the colour comes back
            // exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Stands for the media store, to see what the media scanner is handed. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. It is thread-safe because a test
         * polls it while it may be filled from another thread.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument is what the save test expects to be the saved file's path.
            scanned.add(arg);
            return new Bundle();
        }

        /**
         * Returning true marks the provider as created; the other operations are inert.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Saving needs mounted storage. saveWithoutStorageOrRoomIsRefused later switches this
        // state to unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = writePicture(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png", Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatorActivity.class)
                .putExtra(Globals.IMAGE_URI, path)
                .putExtra(Globals.CURRENT_OPERATION, 101);
        // setup() drives the activity through create, start, resume and visible, so views are laid
        // out before a test runs.
        activity = Robolectric.buildActivity(CreatorActivity.class, intent).setup().get();
    }

    private ImageView pictureShown() throws InterruptedException {
        ImageView imageView = activity.findViewById(R.id.imageView);
        // Up to 100 rounds of 20 ms real sleep, letting background loading progress, then 200 ms
        // of looper time to run posted callbacks. This caps the wait near 2 s; a still-empty
        // drawable is returned for the caller to assert on.
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Past Picasso's fade-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return imageView;
    }

    private AlertDialog click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog has been shown; the cast fails if the latest dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePictureUnderTheAd() throws Exception {
        ImageView imageView = pictureShown();
        assertNotNull(imageView.getDrawable());
        int width = (int) activity.getResources().getDimension(R.dimen.image_width);
        // The drawable is sized to the image_width dimension rather than the file's own 400 px
        // width.
        assertEquals(width, imageView.getDrawable().getIntrinsicWidth());
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        View container = activity.findViewById(R.id.image_container);
        assertTrue(adLayout.getChildAt(0).getHeight() > 0);
        // The banner has a measured height, and the picture container starts exactly at the ad
        // layout's bottom.
        assertEquals(adLayout.getBottom(), container.getTop());
        assertTrue(container.getHeight() > 0 && container.getBottom() <= ((View) container.getParent()).getHeight());
    }

    @Test
    public void addTextAppliesAndRemembersIt() {
        AlertDialog dialog = click(R.id.add_text);
        ((EditText) dialog.findViewById(R.id.editTextLine1)).setText("Fail");
        ((EditText) dialog.findViewById(R.id.editTextLine2)).setText("try again");
        ((Spinner) dialog.findViewById(R.id.spinnerLine1)).setSelection(5);
        ((Spinner) dialog.findViewById(R.id.spinnerLine2)).setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.title);
        TextView subtitle = activity.findViewById(R.id.subtitle);
        // The first line comes back upper-cased ("Fail" becomes "FAIL"), and the second comes back
        // as typed.
        assertEquals("FAIL", title.getText().toString());
        assertEquals("try again", subtitle.getText().toString());
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Spinner positions 5 and 1 hold 20 and 12, applied as sp and so scaled by scaledDensity
        // into pixels.
        assertEquals(20 * density, title.getTextSize(), 0.01);
        assertEquals(12 * density, subtitle.getTextSize(), 0.01);
        assertEquals("EDIT TEXT", ((Button) activity.findViewById(R.id.add_text)).getText().toString());

        // Reopening the dialog must restore the last applied text and sizes.
        dialog = click(R.id.add_text);
        assertEquals("FAIL", ((EditText) dialog.findViewById(R.id.editTextLine1)).getText().toString());
        assertEquals(20, ((Spinner) dialog.findViewById(R.id.spinnerLine1)).getSelectedItem());
        assertEquals(12, ((Spinner) dialog.findViewById(R.id.spinnerLine2)).getSelectedItem());
    }

    @Test
    public void savesThePosterAsAJpegAndSharesIt() throws Exception {
        // The list is static, so records from earlier runs are cleared first.
        MediaStoreProvider.scanned.clear();
        // Registered under the media store's authority, so calls meant for the media store reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Waiting for the picture ensures the saved poster holds its pixels.
        pictureShown();
        AlertDialog dialog = click(R.id.save);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText fileName = dialog.findViewById(R.id.fileName);
        assertTrue(dialog.isShowing());
        // An empty name keeps the dialog open and sets this error on the field.
        assertEquals("Please enter the file name", fileName.getError().toString());

        fileName.setText("poster");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name typed is "poster", and the file lands as poster.jpg in the Demotivators Creator
        // folder of external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Demotivators Creator/poster.jpg");
        Bitmap poster = BitmapFactory.decodeFile(saved.getPath());
        View container = activity.findViewById(R.id.image_container);
        assertEquals(container.getWidth(), poster.getWidth());
        // The poster has the container's exact size, so it is a render of the whole container.
        assertEquals(container.getHeight(), poster.getHeight());
        // The sample point is centred horizontally and halfway down to the image view's bottom,
        // inside the red picture.
        int pixel = poster.getPixel(poster.getWidth() / 2, container.findViewById(R.id.imageView).getBottom() / 2);
        // Loose bounds allow for JPEG loss on a pure red pixel.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        // The scan may arrive late, so the test polls for up to about 2 s.
        for (int i = 0; i < 100 && MediaStoreProvider.scanned.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one scan, for the saved file's path.
        assertEquals(List.of(saved.getPath()), MediaStoreProvider.scanned);
        assertTrue(activity.findViewById(R.id.share).isEnabled());
        // The save dialog comes back filled with the last name used.
        assertEquals("poster", ((EditText) click(R.id.save).findViewById(R.id.fileName)).getText().toString());

        activity.findViewById(R.id.share).performClick();
        // Robolectric records the started intent instead of launching anything.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checks on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The activity must turn that into the toast asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.share).performClick();
        assertEquals("No activity can handle this intent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutStorageOrRoomIsRefused() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Demotivators Creator");
        dir.mkdirs();
        // Writes to /dev/full fail as on full storage.
        Files.createSymbolicLink(new File(dir, "full.jpg").toPath(), Paths.get("/dev/full"));
        // Called directly with a bare name; the write goes through full.jpg's link and fails, so
        // share stays disabled.
        activity.savePhotoCollage("full");
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.share).isEnabled());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.savePhotoCollage("poster");
        // Unmounted storage gives its own toast, distinct from a failed write.
        assertEquals("Storage is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longTitleShrinksToFitItsWidth() {
        TextView title = activity.findViewById(R.id.title);
        // Applies both lines and the sizes 26 and 16 directly, skipping the dialog.
        activity.onDialogOk("A VERY LONG TITLE THAT CANNOT FIT ON ONE LINE", "", 26, 16);
        shadowOf(Looper.getMainLooper()).idle();
        float set = 26 * activity.getResources().getDisplayMetrics().scaledDensity;
        // Below the 26 sp asked for, yet the measured text fits inside the padded width.
        assertTrue(title.getTextSize() < set);
        int width = title.getWidth() - title.getPaddingLeft() - title.getPaddingRight();
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= width);
    }

    @Test
    public void displayUtilsGiveTheDisplaySize() {
        // DisplayUtils must agree with the display metrics in both dimensions.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, DisplayUtils.getWidth(activity));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, DisplayUtils.getHeight(activity));
    }
}

