/*
 * Shows one of 24 picture-in-picture frames inside a collage container, lets the user fill its
 * image views with gallery pictures, and writes the rendered container out as a JPEG to save or
 * share. The "position" intent extra decides which frame onCreate reveals. getImage stores the
 * tapped view in myView and opens a picker, and onActivityResult puts the chosen picture into that
 * view, makes it movable by touch, and shows a blurred copy behind the collage in backBlurImg.
 * Saving captures flCollage on the UI thread and hands the bitmap to SaveImageTask, which writes
 * it in the background and on success returns to MainActivity. Sharing runs ShareImage, which
 * captures, writes through shareCollage and opens a share chooser, while an interstitial ad
 * requested in onCreate is shown as soon as it loads.
 */
package com.dorrevo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevo.R;
import com.dorrevo.utils.BitmapUtils;
import com.dorrevo.utils.BlurBuilder;
import com.dorrevo.utils.FileUtils;
import com.dorrevo.utils.MultiTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class SetPipActivity extends AppCompatActivity {
    FrameLayout flCollage;
    LinearLayout llSaveToLocal;
    /**
     * The 24 frame containers rlPip1 to rlPip24; onCreate changes the visibility of only the one
     * matching position, and the rest keep whatever the layout gives them.
     */
    RelativeLayout ll1,ll2,ll3,ll4,ll5,ll6,ll7,ll8,ll9,ll10,ll11,ll12,ll13,ll14,ll15,ll16,ll17,ll18
            ,ll19,ll20,ll21,ll22,ll23,ll24;
    ImageView backImage,shareImage,backBlurImg;
    TextView pageTitle;
    Toolbar toolbar;
    /**
     * The save task most recently started, kept so doSaveImage can cancel it before starting
     * another.
     */
    private SaveImageTask mSaveImageTask;
    /**
     * The view last passed to getImage, which onActivityResult casts to ImageView and fills, so
     * getImage must only be wired to image views.
     */
    View myView;
    /**
     * Request code that ties a picker result back to getImage.
     */
    private static final int SELECT_PICTURE = 100;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pip_layout);
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);

        flCollage = findViewById(R.id.flCollagePip);
        llSaveToLocal = findViewById(R.id.llSaveToLocalPip);
        backImage = findViewById(R.id.backImage);
        shareImage = findViewById(R.id.shareImage);
        backBlurImg = findViewById(R.id.backBlurImg);

        ll1 = findViewById(R.id.rlPip1);
        ll2 = findViewById(R.id.rlPip2);
        ll3 = findViewById(R.id.rlPip3);
        ll4 = findViewById(R.id.rlPip4);
        ll5 = findViewById(R.id.rlPip5);
        ll6 = findViewById(R.id.rlPip6);
        ll7 = findViewById(R.id.rlPip7);
        ll8 = findViewById(R.id.rlPip8);
        ll9 = findViewById(R.id.rlPip9);
        ll10 = findViewById(R.id.rlPip10);
        ll11 = findViewById(R.id.rlPip11);
        ll12 = findViewById(R.id.rlPip12);
        ll13 = findViewById(R.id.rlPip13);
        ll14 = findViewById(R.id.rlPip14);
        ll15 = findViewById(R.id.rlPip15);
        ll16 = findViewById(R.id.rlPip16);
        ll17 = findViewById(R.id.rlPip17);
        ll18 = findViewById(R.id.rlPip18);
        ll19 = findViewById(R.id.rlPip19);
        ll20 = findViewById(R.id.rlPip20);
        ll21 = findViewById(R.id.rlPip21);
        ll22 = findViewById(R.id.rlPip22);
        ll23 = findViewById(R.id.rlPip23);
        ll24 = findViewById(R.id.rlPip24);

        toolbar = findViewById(R.id.toolbar);
        pageTitle = toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText("Pip Collage");
        // These lookups inside the toolbar replace the earlier ones from the whole layout, so the
        // click listeners below attach to the toolbar's back and share views.
        backImage = toolbar.findViewById(R.id.backImage);
        shareImage = toolbar.findViewById(R.id.shareImage);

        setSupportActionBar(toolbar);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad the moment it loads, without waiting for any user action.
        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // Defaults to 0, which shows the first frame; for example position 5 reveals ll6, and a
        // value outside 0 to 23 matches no branch, so no frame is made visible.
        int position = getIntent().getIntExtra("position", 0);

        if(position == 0){ ll1.setVisibility(View.VISIBLE);}
        if(position == 1){ ll2.setVisibility(View.VISIBLE);}
        if(position == 2){ ll3.setVisibility(View.VISIBLE);}
        if(position == 3){ ll4.setVisibility(View.VISIBLE);}
        if(position == 4){ ll5.setVisibility(View.VISIBLE);}
        if(position == 5){ ll6.setVisibility(View.VISIBLE);}
        if(position == 6){ ll7.setVisibility(View.VISIBLE);}
        if(position == 7){ ll8.setVisibility(View.VISIBLE);}
        if(position == 8){ ll9.setVisibility(View.VISIBLE);}
        if(position == 9){ ll10.setVisibility(View.VISIBLE);}
        if(position == 10){ ll11.setVisibility(View.VISIBLE);}
        if(position == 11){ ll12.setVisibility(View.VISIBLE);}
        if(position == 12){ ll13.setVisibility(View.VISIBLE);}
        if(position == 13){ ll14.setVisibility(View.VISIBLE);}
        if(position == 14){ ll15.setVisibility(View.VISIBLE);}
        if(position == 15){ ll16.setVisibility(View.VISIBLE);}
        if(position == 16){ ll17.setVisibility(View.VISIBLE);}
        if(position == 17){ ll18.setVisibility(View.VISIBLE);}
        if(position == 18){ ll19.setVisibility(View.VISIBLE);}
        if(position == 19){ ll20.setVisibility(View.VISIBLE);}
        if(position == 20){ ll21.setVisibility(View.VISIBLE);}
        if(position == 21){ ll22.setVisibility(View.VISIBLE);}
        if(position == 22){ ll23.setVisibility(View.VISIBLE);}
        if(position == 23){ ll24.setVisibility(View.VISIBLE);}

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new ShareImage().execute();
            }
        });

        llSaveToLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToLocal();
            }
        });
    }

    /**
     * Called from onAdLoaded; the isLoaded check keeps show from being called on an ad that is not
     * ready.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Writes bmp, the flCollage that ShareImage.onPreExecute captured on the UI thread, into a new
     * JPEG at quality 100 and returns the file. Any failure is logged and returns null. Called from
     * ShareImage.doInBackground.
     */
    private File shareCollage(Bitmap bmp){
        File file = null;
        try {
            String filePath = FileUtils.genEditFile(".jpg").getAbsolutePath();
            file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Offers the written JPEG to other apps with ACTION_SEND, typed image/jpeg, as a file Uri in
     * EXTRA_STREAM through a chooser titled "Share".
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Captures the collage with the same copy-before-disable order as ShareImage.onPreExecute,
     * then saves it to a fresh path; any failure while capturing is only logged, so no task starts
     * and the user sees no message.
     */
    private void saveToLocal(){
        try {
            String filePath = FileUtils.genEditFile(".jpg").getAbsolutePath();
            flCollage.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(flCollage.getDrawingCache());
            flCollage.setDrawingCacheEnabled(false);
            doSaveImage(filePath, bmp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier save before starting the new one, so at most one save task is current; a
     * cancelled task dismisses its own dialog in onCancelled.
     */
    protected void doSaveImage(String filePath, Bitmap bitmap) {
        if (mSaveImageTask != null) {
            mSaveImageTask.cancel(true);
        }
        mSaveImageTask = new SaveImageTask(filePath);
        mSaveImageTask.execute(bitmap);
    }

    /**
     * Writes the captured bitmap to saveFilePath off the UI thread behind a blocking progress
     * dialog and reports the outcome on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private String saveFilePath;
        private Dialog dialog;

        public SaveImageTask(String saveFilePath) {
            super();
            this.saveFilePath = saveFilePath;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // An empty path skips the write and returns false, which onPostExecute reports as
            // "Error".
            if (TextUtils.isEmpty(saveFilePath))
                return false;
            return BitmapUtils.saveBitmap(params[0], saveFilePath);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("Saving...", saveFilePath + "  " + dialog);
            // The dialog is not cancelable, so the back key cannot close it while the file is
            // written.
            dialog = getLoadingDialog(SetPipActivity.this, "Saving...", false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // On success the file is passed to BitmapUtils.scanFiles, then MainActivity opens and
            // finishAffinity closes this activity together with those below it in the same
            // affinity.
            if (s) {
                Toast.makeText(SetPipActivity.this, "Image Saved", Toast.LENGTH_SHORT).show();
                BitmapUtils.scanFiles(SetPipActivity.this, saveFilePath);

                Intent intent = new Intent(SetPipActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();


            } else {
                Toast.makeText(SetPipActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares the collage: captures it on the UI thread, writes it to a JPEG in the background,
     * then opens the share chooser with the file.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareImage extends AsyncTask<Void, Void, File> {

        private Bitmap bmp;

        @Override
        protected File doInBackground(Void... voids) {
            return shareCollage(bmp);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The views are drawn here, on the UI thread. Copy the cache first, because disabling
            // it on the next line destroys the cached bitmap. An empty cache leaves bmp null, and
            // shareCollage fails.
            flCollage.setDrawingCacheEnabled(true);
            Bitmap cache = flCollage.getDrawingCache();
            bmp = cache == null ? null : Bitmap.createBitmap(cache);
            flCollage.setDrawingCacheEnabled(false);
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);
            // A failed write gives no file to share.
            if (f != null) {
                openScreenshot(f);
            } else {
                Toast.makeText(SetPipActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Remembers the tapped view for onActivityResult and opens a chooser for any image type under
     * SELECT_PICTURE.
     */
    public void getImage(View view)
    {
        myView = view;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result for any other request code, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri imageUri = data.getData();
                ImageView imageView = (ImageView) myView;
                imageView.setImageURI(imageUri);
                // Each pick attaches a fresh MultiTouchListener, replacing any earlier one on that
                // view.
                imageView.setOnTouchListener(new MultiTouchListener());

                try {
                    // The picture is decoded again as a full bitmap to blur it for the background;
                    // if decoding or blurring fails the error is only logged, and the view keeps
                    // its new image while the background stays as it was.
                    Bitmap bitmapIcon1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    Bitmap bitmap = BlurBuilder.blur(SetPipActivity.this, bitmapIcon1);
                    backBlurImg.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a progress dialog with the given message and cancel setting but does not show it, so
     * the caller must call show, as SaveImageTask.onPreExecute does.
     */
    public static Dialog getLoadingDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        return dialog;
    }
}
