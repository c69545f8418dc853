/*
 * Shows a full-screen splash over a blurred copy of the launcher icon, pulses the opacity of llPS,
 * and then opens MainActivity. Storage access comes first: when PermissionUtils reports it
 * granted, the pulse starts at once; otherwise read and write permission are requested, and
 * onRequestPermissionsResult starts the pulse only if both are granted and closes the splash
 * otherwise. The animation listener and the count field together decide when the pulse stops and
 * MainActivity opens.
 */
package com.dorrevo.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrevo.R;
import com.dorrevo.utils.BlurBuilder;
import com.dorrevo.utils.PermissionUtils;

public class SplashScreen extends AppCompatActivity {

    /**
     * Number of finished pulse cycles, updated by the animation listener; it reaches 2 when the
     * splash hands over to MainActivity.
     */
    int count=0;
    /**
     * Request code that links the permission request in askForPermission to its result.
     */
    private final int READ_EXTERNAL_STORAGE_ID = 12;

    LinearLayout llPS;
    ImageView backImageSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        backImageSplash = findViewById(R.id.backImageSplash);
        llPS = findViewById(R.id.llPS);

        try {
                // If decoding or blurring the icon fails, the error is only logged and the splash
                // goes on without its blurred background.
                Bitmap bitmapIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap bitmap = BlurBuilder.blur( SplashScreen.this , bitmapIcon);
                backImageSplash.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (PermissionUtils.isStorageGranted(SplashScreen.this)) {
            setAlphaAnimation(llPS);
        } else {
            askForPermission();
        }
    }
    private void setAlphaAnimation(View view){

        // One cycle fades from full opacity to 0.3 over 2000 ms, then back to full over another
        // 2000 ms, 4 s in all.
        final ObjectAnimator Animation1 = ObjectAnimator.ofFloat(view, "alpha", 1, 0.3f);
        Animation1.setDuration(2000);

        final ObjectAnimator Animation2 = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1);
        Animation2.setDuration(2000);

        final AnimatorSet mAnimationSet = new AnimatorSet();
        mAnimationSet.play(Animation2).after(Animation1);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The set restarts after the first cycle only. At the end of the second cycle,
                // about 8 s in, MainActivity opens and the pulse stops.
                if (count < 1) {
                    mAnimationSet.start();
                }
                count++;
                Log.e("Splash", " Count: "+ count);
                if (count == 2) {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                }

            }
        });
        mAnimationSet.start();
    }

    private void askForPermission() {
        // Read permission is requested first and write second, and onRequestPermissionsResult
        // relies on that order when it reads grantResults[0] and grantResults[1].
        PermissionUtils.requestPermissions(this, READ_EXTERNAL_STORAGE_ID,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case READ_EXTERNAL_STORAGE_ID:
                // Both permissions must be granted; for example read granted and write denied
                // gives result true and result1 false, so the splash finishes without opening
                // MainActivity.
                boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean result1 = grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (result && result1) {
                    setAlphaAnimation(llPS);
                } else {
                    finish();
                }
                break;
            default:
                // Any other request code is passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Results from other activities are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
