/*
 * Robolectric tests of the launcher screen, reached through the launch intent that the package
 * manager resolves, so the manifest's launcher entry is tested too. One test fills the Camera
 * folder and checks the grid's cells and the tap that opens the creator. The others check the
 * gallery pick result flow and the About dialog. assertOpensCreator checks the target class and
 * both extras of the intent that was started.
 */
package com.selrevia.demotivators;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrevia.demotivators.activities.CreatorActivity;
import com.selrevia.demotivators.utils.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the launcher intent resolves to. */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent resolves to whatever activity the manifest marks as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling runs posted work, such as loading the grid's cells, before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertOpensCreator(Intent intent, String path, int operation) {
        assertEquals(CreatorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra(Globals.IMAGE_URI));
        // The default -1 makes a missing operation extra fail the check.
        assertEquals(operation, intent.getIntExtra(Globals.CURRENT_OPERATION, -1));
    }

    @Test
    public void gridShowsTheCameraPicturesAndOpensOne() throws Exception {
        // This is the same folder that MainActivity lists in onCreate.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        String first = CreatorActivityTest.writePicture(camera, "first.png", Color.BLUE);
        String second = CreatorActivityTest.writePicture(camera, "second.png", Color.GREEN);
        // A non-picture file sits beside the two pictures; the count of two below expects it left
        // out.
        try (FileWriter notAPicture = new FileWriter(new File(camera, "notes.txt"))) {
            notAPicture.write("not a picture");
        }
        Activity activity = launch();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        BitmapDrawable cell = (BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable();
        // Each cell holds a 70x70 bitmap, whatever the picture's own size.
        assertEquals(70, cell.getBitmap().getWidth());
        assertEquals(70, cell.getBitmap().getHeight());

        String tapped = ((Uri) grid.getAdapter().getItem(1)).getPath();
        // Listing order is not fixed, so only membership of the tapped path is checked.
        assertTrue(List.of(first, second).contains(tapped));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // A tap on a grid cell passes operation 101 and the file's path.
        assertOpensCreator(shadowOf(activity).getNextStartedActivity(), tapped, 101);

        // A picture gone since the grid was made shows picture_error.
        new File(tapped).delete();
        // A null convertView makes the adapter build a fresh cell, so the deleted file is read
        // again.
        ImageView gone = (ImageView) grid.getAdapter().getView(1, null, grid);
        // getCreatedFromResId shows which resource the drawable came from.
        assertEquals(R.drawable.picture_error, shadowOf(gone.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryPickOpensTheCreator() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Only the path part of the content URI is passed on, with operation 102.
        assertOpensCreator(shadowOf(activity).getNextStartedActivity(), "/external/images/media/7", 102);
    }

    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.about).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.about), shadowOf(dialog).getTitle().toString());
        // Both the title and the message come from string resources.
        assertEquals(activity.getString(R.string.about_string), shadowOf(dialog).getMessage().toString());
    }
}
