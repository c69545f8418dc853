/*
 * Shows a four-column scrolling grid of 24 collage frames and a banner ad below a custom toolbar.
 * onCreate sets up the toolbar, builds the frame grid through initFrameList, then loads the ad.
 * onResume, onPause and onDestroy each pass their lifecycle step on to that same AdView. The grid
 * is fed two parallel lists of drawable ids, which FrameListAdapter receives together. Leaving by
 * the back key finishes the activity and plays the reverse of the opening transition.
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
import com.dorrevo.adapters.FrameListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CollageActivity extends AppCompatActivity {

    /**
     * Kept as a field so the lifecycle callbacks below can resume, pause and destroy the ad view
     * found in onCreate.
     */
    private AdView mAdView;
    ImageView backImage, shareImage;
    TextView pageTitle;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collage);
        // Sets the animation pair for the transition into this screen; onBackPressed swaps the two
        // so the exit runs the other way.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        toolbar = findViewById(R.id.toolbar);
        backImage = toolbar.findViewById(R.id.backImage);
        shareImage = toolbar.findViewById(R.id.shareImage);
        pageTitle = toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText("Picture Collage List");
        // INVISIBLE hides the share icon but, unlike GONE, still reserves its space in the toolbar
        // layout.
        shareImage.setVisibility(View.INVISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Installs the custom toolbar as the action bar only after its child views are configured;
        // the menu callbacks below act on this bar.
        setSupportActionBar(toolbar);


        initFrameList();


        mAdView = findViewById(R.id.adView);
        // The addTestDevice calls mark those two device ids as test devices for this request only.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build();

        // Every callback is empty or only calls the base class, so a failed load or a click on the
        // ad changes nothing on this screen.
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
        // The listener is attached before loadAd so it is already in place for the events of this
        // request.
        mAdView.loadAd(adRequest);

    }

    /**
     * Builds two lists of 24 drawable ids each, with frameN at index N-1 in the first and frN at
     * the same index in the second. Position i in one list therefore lines up with position i in
     * the other when both are passed to FrameListAdapter.
     */
    private void initFrameList(){
        ArrayList<Integer> collageArrayList = new ArrayList<>();
        collageArrayList.add(R.drawable.frame1);
        collageArrayList.add(R.drawable.frame2);
        collageArrayList.add(R.drawable.frame3);
        collageArrayList.add(R.drawable.frame4);
        collageArrayList.add(R.drawable.frame5);
        collageArrayList.add(R.drawable.frame6);
        collageArrayList.add(R.drawable.frame7);
        collageArrayList.add(R.drawable.frame8);
        collageArrayList.add(R.drawable.frame9);
        collageArrayList.add(R.drawable.frame10);

        collageArrayList.add(R.drawable.frame11);
        collageArrayList.add(R.drawable.frame12);
        collageArrayList.add(R.drawable.frame13);
        collageArrayList.add(R.drawable.frame14);
        collageArrayList.add(R.drawable.frame15);
        collageArrayList.add(R.drawable.frame16);
        collageArrayList.add(R.drawable.frame17);
        collageArrayList.add(R.drawable.frame18);
        collageArrayList.add(R.drawable.frame19);
        collageArrayList.add(R.drawable.frame20);

        collageArrayList.add(R.drawable.frame21);
        collageArrayList.add(R.drawable.frame22);
        collageArrayList.add(R.drawable.frame23);
        collageArrayList.add(R.drawable.frame24);

        ArrayList<Integer> collageImages = new ArrayList<>();
        collageImages.add(R.drawable.fr1);
        collageImages.add(R.drawable.fr2);
        collageImages.add(R.drawable.fr3);
        collageImages.add(R.drawable.fr4);
        collageImages.add(R.drawable.fr5);
        collageImages.add(R.drawable.fr6);
        collageImages.add(R.drawable.fr7);
        collageImages.add(R.drawable.fr8);
        collageImages.add(R.drawable.fr9);
        collageImages.add(R.drawable.fr10);

        collageImages.add(R.drawable.fr11);
        collageImages.add(R.drawable.fr12);
        collageImages.add(R.drawable.fr13);
        collageImages.add(R.drawable.fr14);
        collageImages.add(R.drawable.fr15);
        collageImages.add(R.drawable.fr16);
        collageImages.add(R.drawable.fr17);
        collageImages.add(R.drawable.fr18);
        collageImages.add(R.drawable.fr19);
        collageImages.add(R.drawable.fr20);

        collageImages.add(R.drawable.fr21);
        collageImages.add(R.drawable.fr22);
        collageImages.add(R.drawable.fr23);
        collageImages.add(R.drawable.fr24);

        // collageFrameList must exist in activity_collage, otherwise findViewById returns null and
        // setLayoutManager throws.
        RecyclerView collageGrid = findViewById(R.id.collageFrameList);
        FrameListAdapter frameListAdapter = new FrameListAdapter(this, collageArrayList ,collageImages);
        // Four columns over 24 frames gives six full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        collageGrid.setLayoutManager(gridLayoutManager);
        collageGrid.setAdapter(frameListAdapter);

    }


    /**
     * No items are handled here; every selection goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the call if the ad view was never assigned.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the mirror of onResume, which resumes it after
        // the base class.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Tears the ad view down before the base class finishes destroying the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // super is not called; finish closes the activity, and the next call sets the exit
        // animation using the reverse of the pair set in onCreate.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show, but nothing is inflated into it, so it stays empty.
        return true;
    }

}
