/*
 * Feeds a RecyclerView with image cells built from the frame_item layout. frames and frs are read
 * at the same position, and frames alone sets the item count. Each bind attaches a click listener
 * that reads the holder's position only when the cell is tapped.
 */
package com.dorrevo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrevo.R;
import com.dorrevo.activity.SetPipActivity;

import java.util.ArrayList;

/**
 * Lists the picture collage frames: the cell at index i shows frames[i] on frs[i], and a tap opens
 * SetPipActivity with that index as "position".
 */
public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameHolder> {

    private final Context context;
    /**
     * frs must be at least as long as frames, or binding a late position throws
     * IndexOutOfBoundsException.
     */
    private final ArrayList<Integer> frames, frs;

    public FrameListAdapter(Context context, ArrayList<Integer> frames, ArrayList<Integer> frs) {
        this.context = context;
        this.frames = frames;
        this.frs = frs;
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FrameHolder holder, int position) {
        holder.frameImage.setImageResource(frames.get(position));
        holder.frameImage.setBackgroundResource(frs.get(position));
        holder.frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SetPipActivity.class);
                // Read at tap time because the bound position can be stale once items move; it is
                // RecyclerView.NO_POSITION (-1) if the holder no longer maps to an item.
                intent.putExtra("position", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * One frame cell, shared with GridFrameListAdapter.
     */
    public static class FrameHolder extends RecyclerView.ViewHolder {

        final ImageView frameImage;

        FrameHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated cell, so rebinding reuses the view.
            frameImage = itemView.findViewById(R.id.frameImage);
        }
    }
}
