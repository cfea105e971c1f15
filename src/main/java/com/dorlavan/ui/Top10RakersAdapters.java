/*
 * Lists top-ranked results as cards, one per string map in mDataset, each with a rank and a round
 * badge taken from its position. onCreateViewHolder inflates row_top10rankers and caches its views
 * in DataViewHolder. onBindViewHolder fills them for a position, and getItemCount bounds the
 * positions bound. Rows are shown in list order, so the caller's order is the ranking.
 */
package com.dorlavan.ui;

import android.content.Context;
import android.graphics.Typeface;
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
 * Manages view show of Top10Rankers
 *
 */
public class Top10RakersAdapters extends RecyclerView.Adapter<Top10RakersAdapters.DataViewHolder> {
    /**
     * The caller's own list, not a copy; each map is read by the keys name, marks, model_test,
     * attended_date and test_time.
     */
    public ArrayList<HashMap<String, String>> mDataset;
    /**
     * This adapter's own context; it isn't static, so a closed screen isn't kept by the next one's
     * adapter. The static DataViewHolder loads its font through its row view's context.
     */
    public Context _context;

    public Top10RakersAdapters(ArrayList<HashMap<String, String>> myDataset, Context context) {
        mDataset = myDataset;
        _context = context;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvRank;
        public TextView tvMarks;
        public TextView tvModelTest;
        public TextView tvTestDate;
        public TextView tvTesttime;

        public ImageView iv;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvName = (TextView) itemLayoutView.findViewById(R.id.tvName);
            // One font object per inflated row, shared by the name, date and time views; rank,
            // marks and test keep the layout's font.
            Typeface custom_font = Typeface.createFromAsset(itemLayoutView.getContext().getAssets(),  "font/roboto_light.ttf");
            tvName.setTypeface(custom_font);

            tvRank = (TextView) itemLayoutView.findViewById(R.id.tvRank);
            tvMarks = (TextView) itemLayoutView.findViewById(R.id.tvMarks);
            iv = (ImageView) itemLayoutView.findViewById(R.id.image_view);
            tvTestDate = (TextView) itemLayoutView.findViewById(R.id.tvTestDate);
            tvTestDate.setTypeface(custom_font);

            tvModelTest = (TextView) itemLayoutView.findViewById(R.id.tvModelTest);

            tvTesttime = (TextView) itemLayoutView.findViewById(R.id.tvTesttime);
            tvTesttime.setTypeface(custom_font);
        }
    }

    @Override
    public Top10RakersAdapters.DataViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_top10rankers, parent, false);

        DataViewHolder viewHolder = new DataViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder viewHolder, int position) {

        // A missing key gives null, which shows as the text null after the labels below.
        HashMap<String, String> hm = mDataset.get(position);
        viewHolder.tvName.setText(hm.get("name"));
        // Rank is the 1-based position, not a value from the map: the third row, at position 2,
        // shows Rank : 3.
        viewHolder.tvRank.setText("Rank : " + (position+1));
        viewHolder.tvMarks.setText("Marks : " + hm.get("marks"));
        viewHolder.tvModelTest.setText("Test : " + hm.get("model_test"));
        viewHolder.tvTestDate.setText("Date : " + hm.get("attended_date"));
        viewHolder.tvTesttime.setText("Time : " + hm.get("test_time"));

        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        // The map is the color key and its hash follows its contents, so equal rows share a color.
        int color = generator.getColor(mDataset.get(position));
        // The badge shows the same number as the rank, drawn round.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(""+(position+1), color);

        viewHolder.iv.setImageDrawable(drawable);

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
