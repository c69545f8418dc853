/*
 * Binds each grid frame resource as the image of a frame_item cell, reusing
 * FrameListAdapter.FrameHolder; the item count is the size of frames.
 */
package com.dorrevo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrevo.R;

import java.util.ArrayList;

/**
 * Lists the grid collage frames. The project holds no grid-collage editor, so a tap opens nothing.
 */
public class GridFrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameHolder> {

    private final Context context;
    private final ArrayList<Integer> frames;

    public GridFrameListAdapter(Context context, ArrayList<Integer> frames) {
        this.context = context;
        this.frames = frames;
    }

    @NonNull
    @Override
    public FrameListAdapter.FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameListAdapter.FrameHolder(LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameListAdapter.FrameHolder holder, int position) {
        // Sets only the image, with no background and no click listener unlike FrameListAdapter,
        // so a recycled holder has nothing else from this adapter to reset.
        holder.frameImage.setImageResource(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
