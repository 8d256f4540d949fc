/*
 * Shows tokens as list rows inflated from row_token_list. TokenRowViewHolder finds the logo and
 * name views once when it is built, and on every bind runs the base holder's binding before
 * setting the token's name and logo. The grid adapter reuses the same holder.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetra.authy.R;
import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.ui.common.OnRecyclerViewAction;
import com.zendetra.authy.ui.common.TokenRecyclerAdapter;

/**
 * Tokens as list rows: logo and name.
 */
public class TokensListAdapter extends TokenRecyclerAdapter {

    public TokensListAdapter(Context context) {
        super(context);
    }

    @Override public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TokenRowViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_token_list, parent, false));
    }

    /** Row of a token layout holding imgTokenLogo and txtTokenName; also used by the grid. */
    static class TokenRowViewHolder extends TokenViewHolder {
        private final ImageView imgLogo;
        private final TextView txtName;

        TokenRowViewHolder(View view) {
            super(view);
            // The views are looked up once here, not on every bind. Every layout given to this
            // holder needs the ids imgTokenLogo and txtTokenRowName.
            imgLogo = (ImageView) view.findViewById(R.id.imgTokenLogo);
            txtName = (TextView) view.findViewById(R.id.txtTokenRowName);
        }

        @Override public void onBind(Token item, OnRecyclerViewAction<Token> listener) {
            // The base holder's binding runs first, then this row's own views are filled.
            super.onBind(item, listener);
            txtName.setText(item.getName());
            AssetData assetData = item.getAssetData();
            // A token without asset data gets a null bitmap, so a recycled row does not keep the
            // previous token's logo.
            imgLogo.setImageBitmap(assetData != null ? assetData.getLogoImage(itemView.getContext()) : null);
        }
    }
}
