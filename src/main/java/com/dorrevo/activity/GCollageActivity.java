/*
 * Shows a three-column scrolling grid of 25 grid-collage frames and a banner ad below a custom
 * toolbar. onCreate sets up the toolbar, fills the grid through initFrameList, then loads the ad.
 * onResume, onPause and onDestroy each pass their lifecycle step on to that AdView. A single list
 * of drawable ids feeds GridFrameListAdapter, and no options menu is shown.
 */
package com.dorrevo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevo.R;
import com.dorrevo.adapters.GridFrameListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GCollageActivity extends AppCompatActivity {

    /**
     * Held as a field so the lifecycle methods below can reach the ad view assigned in onCreate.
     */
    private AdView mAdView;
    ImageView backImage, shareImage;
    TextView pageTitle;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gcollage);
        toolbar = findViewById(R.id.toolbar);
        // Applies the opening transition pair; onBackPressed plays the same two animations in
        // swapped order.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);

        pageTitle = toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText("Grid Collage List");
        backImage = toolbar.findViewById(R.id.backImage);
        shareImage = toolbar.findViewById(R.id.shareImage);
        // INVISIBLE keeps the share icon's space in the toolbar while hiding it.
        shareImage.setVisibility(View.INVISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The toolbar becomes the action bar only after its title, icons and click listener are
        // set.
        setSupportActionBar(toolbar);

        initFrameList();

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build();

        // All callbacks are empty or only call the base class, so ad events leave the screen as it
        // is.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
            }
        });
        // Loading starts only after the listener is attached, so the listener receives this
        // request's events.
        mAdView.loadAd(adRequest);


    }

    /**
     * Collects 25 drawable ids, f1 to f15 and then f17 to f26. The list order is the order in
     * which GridFrameListAdapter receives them.
     */
    private void initFrameList(){

        ArrayList<Integer> gridCollageArrayList = new ArrayList<>();
        gridCollageArrayList.add(R.drawable.f1);
        gridCollageArrayList.add(R.drawable.f2);
        gridCollageArrayList.add(R.drawable.f3);
        gridCollageArrayList.add(R.drawable.f4);
        gridCollageArrayList.add(R.drawable.f5);

        gridCollageArrayList.add(R.drawable.f6);
        gridCollageArrayList.add(R.drawable.f7);
        gridCollageArrayList.add(R.drawable.f8);
        gridCollageArrayList.add(R.drawable.f9);
        gridCollageArrayList.add(R.drawable.f10);

        gridCollageArrayList.add(R.drawable.f11);
        gridCollageArrayList.add(R.drawable.f12);
        gridCollageArrayList.add(R.drawable.f13);
        gridCollageArrayList.add(R.drawable.f14);
        gridCollageArrayList.add(R.drawable.f15);

        gridCollageArrayList.add(R.drawable.f17);
        gridCollageArrayList.add(R.drawable.f18);
        gridCollageArrayList.add(R.drawable.f19);
        gridCollageArrayList.add(R.drawable.f20);
        gridCollageArrayList.add(R.drawable.f21);

        gridCollageArrayList.add(R.drawable.f22);
        gridCollageArrayList.add(R.drawable.f23);
        gridCollageArrayList.add(R.drawable.f24);
        gridCollageArrayList.add(R.drawable.f25);
        gridCollageArrayList.add(R.drawable.f26);

        RecyclerView gridCollageGrid = findViewById(R.id.gridCollageList);
        GridFrameListAdapter gridFrameListAdapter = new GridFrameListAdapter(this, gridCollageArrayList);
        // Three columns over 25 entries gives eight full rows and a ninth row holding one frame.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridCollageGrid.setLayoutManager(gridLayoutManager);
        gridCollageGrid.setAdapter(gridFrameListAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad after the base class, and only if the ad view was assigned.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            // Pauses the ad before the base class pauses the activity.
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // Destroys the ad view while the activity is still being torn down, before
            // super.onDestroy.
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The base method is not called; the activity finishes and the exit transition uses the
        // reverse of the onCreate pair.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
