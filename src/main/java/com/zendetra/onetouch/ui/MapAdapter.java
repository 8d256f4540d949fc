/*
 * Renders string key/value pairs as two-text rows in a list. set copies the map's entries into a
 * list in the map's iteration order and notifies observers, while getCount and getItem read that
 * list under a private lock. getView inflates a row only when no recycled view is passed in and
 * keeps a holder in the row's tag, so reused rows skip the view lookups.
 */
package com.zendetra.onetouch.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter to render <String, String> values
 */
public class MapAdapter extends BaseAdapter {

    private final Object lock = new Object();

    private List<Map.Entry<String, String>> details;

    public MapAdapter() {
        this.details = new ArrayList<Map.Entry<String, String>>();
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return this.details.size();
        }
    }

    @Override
    public Map.Entry<String, String> getItem(int position) {
        synchronized (lock) {
            return this.details.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Overrides this method to change the layout
     * @return the layout to use
     */
    protected int getLayout() {
        // A replacement layout must contain views with the ids txtName and txtValue, which the
        // holder casts to TextView.
        return R.layout.row_transaction_info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map.Entry<String, String> entry = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), getLayout(), null);
            // The holder is stored once per inflated row; a recycled convertView is assumed to
            // carry one set here.
            convertView.setTag(new TransactionInfoViewHolder(convertView));
        }

        TransactionInfoViewHolder viewHolder = (TransactionInfoViewHolder) convertView.getTag();

        viewHolder.update(entry);

        return convertView;
    }

    public void set(Map<String, String> map) {
        synchronized (lock) {
            // Replaces the whole list, so entries from an earlier call are dropped.
            this.details = new ArrayList<Map.Entry<String, String>>(map.entrySet());
            notifyDataSetChanged();
        }
    }

    private static class TransactionInfoViewHolder {
        private TextView txtName;
        private TextView txtValue;

        public TransactionInfoViewHolder(View view) {
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtValue = (TextView) view.findViewById(R.id.txtValue);
        }

        public void update(Map.Entry<String, String> value) {
            txtName.setText(value.getKey());
            txtValue.setText(value.getValue());
        }
    }

}
