/*
 * Robolectric tests that build the home screen, the two frame lists and the preview, tap their
 * views, and check the Intent each recorded as started. Saved collages are written into the listed
 * folder before MainActivity is created, because it reads the folder only in onCreate.
 */
package com.dorrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrevo.R;
import com.dorrevo.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * NATIVE graphics mode gives real bitmap drawing and JPEG decoding, which the preview and the
 * written files need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    /**
     * Pops the next recorded Intent; if none was recorded since the last pop, the result is null
     * and this throws NullPointerException.
     */
    private static String nextScreen(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensBothListsAndEachSavedCollage() throws Exception {
        // If both stamps land in the same millisecond, genEditFile's exists() loop gives the
        // second file a later one, so first still sorts to row 0.
        File first = SetPipActivityTest.writeJpeg(FileUtils.genEditFile(".jpg"));
        File second = SetPipActivityTest.writeJpeg(FileUtils.genEditFile(".jpg"));
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        home.findViewById(R.id.btnCollage).performClick();
        assertEquals(CollageActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.btnGridCollage).performClick();
        assertEquals(GCollageActivity.class.getName(), nextScreen(home));

        ListView saved = home.findViewById(R.id.savedList);
        // Only the two files written above are in this test's folder.
        assertEquals(2, saved.getCount());
        shadowOf(saved).performItemClick(0);
        assertEquals(first.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("path"));
        shadowOf(saved).performItemClick(1);
        assertEquals(second.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void homeWithoutSavedFolderListsNothing() {
        // No file is written, so the adapter gets an empty names list.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, ((ListView) home.findViewById(R.id.savedList)).getCount());
    }

    @Test
    public void pictureCollageListOpensEditorAtTappedFrame() {
        CollageActivity list = Robolectric.setupActivity(CollageActivity.class);
        RecyclerView frames = list.findViewById(R.id.collageFrameList);
        assertEquals(24, frames.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());

        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // relies on cell 5 being on screen after setup.
        frames.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(SetPipActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(5, editor.getIntExtra("position", -1));
    }

    @Test
    public void gridCollageListShowsTwentyFiveFramesInThreeColumns() {
        GCollageActivity list = Robolectric.setupActivity(GCollageActivity.class);
        RecyclerView frames = list.findViewById(R.id.gridCollageList);
        assertEquals(25, frames.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
    }

    @Test
    public void previewShowsSavedImageAndBackFinishes() throws Exception {
        File jpeg = SetPipActivityTest.writeJpeg(FileUtils.genEditFile(".jpg"));
        GalleryPreview preview = Robolectric.buildActivity(GalleryPreview.class,
                new Intent().putExtra("path", jpeg.getAbsolutePath())).setup().get();
        ImageView image = preview.findViewById(R.id.GalleryPreviewImg);
        // Glide decodes off the main thread and hands the picture back through the main looper.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            // Up to 100 rounds of 50 ms, about 5 s in all: sleeping gives the background decode
            // time, and idling runs what it posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        preview.findViewById(R.id.backImage).performClick();
        // The back image's click finishes the preview.
        assertTrue(preview.isFinishing());
    }
}
