/*
 * Shows a preview of one image file. Its path arrives as the "path" string extra of the starting
 * intent, and the toolbar's back icon closes the screen.
 */
package com.dorrevo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrevo.R;

import java.io.File;

public class GalleryPreview extends AppCompatActivity {

    ImageView GalleryPreviewImg, shareImage, backImage;
    String path;
    TextView pageTitle;
    Toolbar toolbar;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_preview);
        toolbar = findViewById(R.id.toolbar);

        backImage = toolbar.findViewById(R.id.backImage);
        shareImage = toolbar.findViewById(R.id.shareImage);
        pageTitle = toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText("Preview");
        shareImage.setVisibility(View.INVISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);

        // The extra is read on each onCreate, and Glide then loads the file at that path into the
        // preview image view.
        path = getIntent().getStringExtra("path");
        GalleryPreviewImg = findViewById(R.id.GalleryPreviewImg);

        Glide.with(this).load(new File(path)).into(GalleryPreviewImg);
    }
}
