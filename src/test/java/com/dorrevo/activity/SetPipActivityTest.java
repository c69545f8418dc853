/*
 * Robolectric tests for SetPipActivity, opened with a frame index in the "position" extra. They
 * cover which slot layout shows, filling a slot from a picked picture, dragging and pinching it,
 * saving the collage as a JPEG, the error toasts when a write fails, and sharing through a
 * chooser. AsyncTask work runs inline by default; one test swaps in a worker thread.
 */
package com.dorrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrevo.R;
import com.dorrevo.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetPipActivityTest {

    @Before
    public void runTasksInLine() {
        // Runs each AsyncTask's background work at once on the calling thread, so a task started
        // by a click has done that work when performClick returns; results posted to the main
        // looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static SetPipActivity open(int position) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out with sizes before the tests read them.
        return Robolectric.buildActivity(SetPipActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** Writes a small JPEG, as the tests' stand-in for a picture on the device. */
    static File writeJpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per pointer; ids run from 0 to count-1, so each pointer's index
        // equals its id.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The view itself receives the event, so no parent offset is added to the coordinates its
        // OnTouchListener reads.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pickedPictureFillsSlotBlursBackgroundAndFollowsFingers() throws Exception {
        SetPipActivity pip = open(5);
        for (int i = 1; i <= 24; i++) {
            int id = pip.getResources().getIdentifier("rlPip" + i, "id", pip.getPackageName());
            assertEquals("rlPip" + i, i == 6 ? View.VISIBLE : View.GONE, pip.findViewById(id).getVisibility());
        }

        // The slot's first child is the picture view that takes the tap, the picked image and the
        // gestures.
        ImageView slot = (ImageView) ((ViewGroup) pip.findViewById(R.id.rlPip6)).getChildAt(0);
        slot.performClick();
        Intent chooser = shadowOf(pip).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = writeJpeg(new File(pip.getCacheDir(), "picked.jpg"));
        // Answers the chooser request as a picker would, with the file's Uri as the data.
        shadowOf(pip).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(slot.getDrawable());
        assertNotNull(((ImageView) pip.findViewById(R.id.backBlurImg)).getDrawable());

        // Trace: the down at (10,10) anchors, the move to (40,30) adds 30 and 20, and the up at
        // the same point adds nothing.
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_MOVE, 40, 30);
        touch(slot, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, slot.getTranslationX(), 0.01f);
        assertEquals(20f, slot.getTranslationY(), 0.01f);

        // A pinch from 100 to 200 pixels apart doubles the picture; it does not move it.
        touch(slot, MotionEvent.ACTION_DOWN, 0, 0);
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT. getActionMasked strips it,
        // so the listener sees ACTION_POINTER_DOWN and records a spacing of 100 at scale 1.
        touch(slot, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0);
        touch(slot, MotionEvent.ACTION_MOVE, 0, 0, 200, 0);
        // POINTER_UP still carries both pointers, so it neither moves nor re-anchors the view.
        touch(slot, MotionEvent.ACTION_POINTER_UP, 0, 0, 200, 0);
        // This first one-finger move after the pinch only re-anchors at (200,0); otherwise it
        // would add 200 from the anchor at (0,0).
        touch(slot, MotionEvent.ACTION_MOVE, 200, 0);
        assertEquals(2f, slot.getScaleX(), 0.01f);
        assertEquals(30f, slot.getTranslationX(), 0.01f);
    }

    @Test
    public void saveWritesCollageJpegAndOpensHome() {
        SetPipActivity pip = open(0);
        pip.findViewById(R.id.llSaveToLocalPip).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = FileUtils.getEditFolder().listFiles();
        // Exactly one file, because the folder starts empty in each test's fresh storage.
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        View collage = pip.findViewById(R.id.flCollagePip);
        assertEquals(collage.getWidth(), jpeg.getWidth());
        assertEquals(collage.getHeight(), jpeg.getHeight());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(MainActivity.class.getName(), shadowOf(pip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveOrShareThatCannotWriteToastsError() throws Exception {
        SetPipActivity pip = open(0);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (String path : new String[]{"", new File(pip.getCacheDir(), "missing/collage.jpg").getPath()}) {
            ShadowToast.reset();
            pip.doSaveImage(path, bitmap);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
        }

        // A file where the collage folder should be: the share has nothing to send.
        assertTrue(FileUtils.getEditFolder().createNewFile());
        ShadowToast.reset();
        // The share's write into that folder fails, so it shows a toast and starts no chooser.
        pip.findViewById(R.id.shareImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pip).getNextStartedActivity());
    }

    @Test
    public void shareDrawsOnUiThreadAndSendsCollageJpegThroughChooser() {
        // A real worker thread, joined at once, runs the background work off the main thread while
        // the test stays in sequence.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        SetPipActivity pip = open(0);
        Thread[] drawnOn = new Thread[1];
        ((ViewGroup) pip.findViewById(R.id.flCollagePip)).addView(new View(pip) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The first layout and draw ran in the idle above; clearing the record leaves only the
        // share's draw to set it.
        drawnOn[0] = null;
        pip.findViewById(R.id.shareImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), drawnOn[0]);

        Intent chooser = shadowOf(pip).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri's path is expected to be a file path, which decodes to the shared JPEG.
        assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
    }
}
