/*
 * Shows one card per category from a list of string maps, each with a round numbered badge, and
 * opens A_TopRakersByCategory for the tapped card. onCreateViewHolder inflates a row and caches
 * its views in DataViewHolder. onBindViewHolder then fills those views from mDataset at a
 * position, and getItemCount bounds the positions.
 */
package com.dorlavan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dorlavan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages view show of Categories wise rakers
 *
 */
public class CategoryRakersAdapters extends RecyclerView.Adapter<CategoryRakersAdapters.DataViewHolder> {
    /**
     * Kept as the caller's own list, not a copy; each map is read by the keys model_test, cnt and
     * topmarks.
     */
    public ArrayList<HashMap<String, String>> mDataset;
    /**
     * This adapter's own context; it isn't static, so a closed screen isn't kept by the next one's
     * adapter. The static DataViewHolder loads its font through its row view's context.
     */
    public Context _context;

    public CategoryRakersAdapters(ArrayList<HashMap<String, String>> myDataset, Context context) {
        mDataset = myDataset;
        _context = context;
    }

    /**
     * Caches one row's views so that binding the row again needs no lookups.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvTopMarks;
        public TextView tvNoOfCandidates;
        public ImageView iv;

        CardView cv;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvName = (TextView) itemLayoutView.findViewById(R.id.tvName);
            // The font is loaded from assets once per inflated row, not once per bind.
            Typeface custom_font = Typeface.createFromAsset(itemLayoutView.getContext().getAssets(),  "font/roboto_light.ttf");
            tvName.setTypeface(custom_font);
            tvNoOfCandidates = (TextView) itemLayoutView.findViewById(R.id.tvNoOfCandidates);
            tvTopMarks = (TextView) itemLayoutView.findViewById(R.id.tvTopMarks);
            iv = (ImageView) itemLayoutView.findViewById(R.id.image_view);
            cv = (CardView)itemLayoutView.findViewById(R.id.cv);
        }

    }

    @Override
    public CategoryRakersAdapters.DataViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_test_categories, parent, false);

        DataViewHolder viewHolder = new DataViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder viewHolder, final int position) {

        // A key missing from the map gives null, which the concatenations below print as the text
        // null.
        HashMap<String, String> hm = mDataset.get(position);
        viewHolder.tvName.setText(hm.get("model_test"));
        viewHolder.tvNoOfCandidates.setText("Attendies : " + hm.get("cnt"));
        viewHolder.tvTopMarks.setText("Top Marks : " + hm.get("topmarks"));

        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        // The key is the map itself, whose hash comes from its contents, so rows with equal pairs
        // get the same color.
        int color = generator.getColor(mDataset.get(position));
        // The badge shows the 1-based position, so the row at position 0 reads 1.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(""+(position+1), color);

        // Generate Listener for Card view
        viewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set anew on every bind and replaces the one from the row's
                // earlier position. mDataset is read at click time, so the extra is the model_test
                // value stored at the captured position when the card is tapped.
                Intent iMain = new Intent(_context, A_TopRakersByCategory.class);
                iMain.putExtra("category", mDataset.get(position).get("model_test"));
                _context.startActivity(iMain);
            }
        });

        viewHolder.iv.setImageDrawable(drawable);

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
