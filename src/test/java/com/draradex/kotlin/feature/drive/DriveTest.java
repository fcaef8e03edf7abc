package com.draradex.kotlin.feature.drive;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.drive.ui.DriveActivity;
import com.draradex.kotlin.feature.drive.ui.DriveAdapter;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DriveType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Issue 15: the drives screen — a local folder, a WebDAV server and an AList server added, listed, browsed.
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static ActivityController<DriveActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(DriveActivity.class, new Intent(app, DriveActivity.class)).setup();
    }

    private static DriveViewModel model(DriveActivity activity) {
        return new ViewModelProvider(activity).get(DriveViewModel.class);
    }

    private static DriveAdapter adapter(DriveActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mGridView);
        return (DriveAdapter) list.getAdapter();
    }

    private static List<String> names(DriveActivity activity) {
        List<String> names = new ArrayList<>();
        for (DriveFolderFile f : adapter(activity).getData()) names.add(f.getName());
        return names;
    }

    private static String title(DriveActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    /** Clicks the row showing name, as a user would. */
    private static void click(DriveActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.mGridView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        int position = names(activity).indexOf(name);
        assertTrue(name + " is listed", position >= 0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.mItemLayout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLocalFolderListsItsFoldersAndVideosSortedAndBrowsesInAndBack() throws Exception {
        File root = tmp.newFolder("media");
        new File(root, "b-shows").mkdir();
        new File(root, "a-films").mkdir();
        new File(root, "clip.mp4").createNewFile();
        new File(root, "a-films/movie.mkv").createNewFile();

        DriveActivity activity = open().get();
        model(activity).addDrive("media", DriveType.LOCAL, root.getAbsolutePath());
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("media")));

        click(activity, "media");
        waitFor("the folder's entries, sorted by name", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        assertEquals("media", title(activity));

        click(activity, "a-films");
        waitFor("the sub-folder's video", () -> names(activity).equals(Arrays.asList("movie.mkv")));
        assertEquals("a-films", title(activity));

        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back in the drive's root", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back at the drive list", () -> names(activity).equals(Arrays.asList("media")));
    }
}
