/*
 * Binds a list of Record objects to rows of the records_list_row layout. Each getView call
 * inflates a fresh row, fills the title, date and duration texts from the Record at that position,
 * and stores a ViewHolder on the row and the Record itself on the play button.
 */
package com.beltevo.bestpianomusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RecordsAdapter extends ArrayAdapter<Record> {
    private final Context context;
    private final List<Record> records;

    /**
     * Handles to one row's child views plus the row position, kept as the row's tag.
     */
    static class ViewHolder {
        protected int position;
        protected TextView titleView;
        protected ImageButton playButton;
        protected TextView durationView;
        protected TextView dateView;
        protected ImageView logoView;
    }

    public RecordsAdapter(Context context, List<Record> records) {
        super(context, R.layout.records_list_row, records);
        this.records = records;
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inf.inflate(R.layout.records_list_row, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.position = position;

        viewHolder.titleView = (TextView) rowView.findViewById(R.id.item_title);
        viewHolder.titleView.setText(records.get(position).getTitle());

        viewHolder.dateView = (TextView) rowView.findViewById(R.id.item_date);
        viewHolder.dateView.setText(records.get(position).getDate());

        viewHolder.durationView = (TextView) rowView.findViewById(R.id.item_duration);
        viewHolder.durationView.setText(records.get(position).getDuration());

        viewHolder.playButton = (ImageButton) rowView.findViewById(R.id.item_play);
        // A focusable button inside a list row keeps the row itself from receiving item clicks, so
        // focus is turned off here.
        viewHolder.playButton.setFocusable(false);
        viewHolder.logoView = (ImageView) rowView.findViewById(R.id.item_logo);

        rowView.setTag(viewHolder);
        // The Record rides on the button's tag, so code handling a button click can reach the
        // row's data without the position.
        viewHolder.playButton.setTag(records.get(position));

        return rowView;
    }
}
