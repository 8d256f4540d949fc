/*
 * Shows tokens as grid cells, inflated from row_token_grid but bound by the list adapter's
 * TokenRowViewHolder. That layout must therefore contain the same view ids the holder looks up.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.common.TokenRecyclerAdapter;

/**
 * Tokens as grid cells: logo above the name.
 */
public class TokensGridAdapter extends TokenRecyclerAdapter {

    public TokensGridAdapter(Context context) {
        super(context);
    }

    @Override public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TokensListAdapter.TokenRowViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_token_grid, parent, false));
    }
}
