/*
 * Shows string key/value entries as rows of row_info, one entry per row. For each row
 * getViewHolder creates a holder and binds its views with ButterKnife, and update then writes the
 * key, wrapped in a formatted string resource, and the raw value, with fixed colours.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;

import java.util.Map;

/**
 * Adapter showing key/value entries as non-selectable rows.
 */
public class InfoAdapter extends DataAdapter<Map.Entry<String, String>> {
    public InfoAdapter(Context context) {
        super(context, R.layout.row_info);
    }

    @Override
    public AdapterViewHolder<Map.Entry<String, String>> getViewHolder(Map.Entry<String, String> row, int position, View view) {
        InfoViewHolder viewHolder = new InfoViewHolder();
        // ButterKnife.bind fills txtName and txtValue through
        // InfoAdapter$InfoViewHolder_ViewBinding, so the layout must contain both ids or binding
        // throws.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is ever enabled, so the list treats none of them as clickable or selectable.
        return false;
    }

    class InfoViewHolder implements AdapterViewHolder<Map.Entry<String, String>> {
        @BindView(R.id.txtSubtitle) TextView txtName;
        @BindView(R.id.txtTitle) TextView txtValue;

        @Override
        public void update(Map.Entry<String, String> row, int position) {
            Resources resources = getContext().getResources();
            // The key is passed as the format argument of onetouch_detail_title rather than shown
            // bare.
            txtName.setText(getContext().getString(R.string.onetouch_detail_title, row.getKey()));
            txtValue.setText(row.getValue());
            // Both colours are set on every update, so a reused row always gets them again.
            txtName.setTextColor(resources.getColor(R.color.black));
            txtValue.setTextColor(resources.getColor(R.color.gray_light));
        }
    }
}
