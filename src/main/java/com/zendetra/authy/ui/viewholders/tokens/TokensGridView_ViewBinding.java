/*
 * Binds the grid layout's own views onto TokensGridView. The superclass binding handles the shared
 * views and the click handlers.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.ProgressIndicator;

public final class TokensGridView_ViewBinding extends TokensParentView_ViewBinding {
  private TokensGridView target;

  @UiThread
  public TokensGridView_ViewBinding(TokensGridView target, View source) {
    // The parent binding runs first and throws if any shared view is missing.
    super(target, source);

    this.target = target;

    target.tokensGrid = Utils.findRequiredViewAsType(source, R.id.tokensGrid, "field 'tokensGrid'", RecyclerView.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'progressIndicator'", ProgressIndicator.class);
    // The grid's copy button is bound as an ImageView, and its click goes to onCopy through the
    // parent binding.
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btnCopy, "field 'btnCopy'", ImageView.class);
    target.noTokensFound = Utils.findRequiredViewAsType(source, R.id.noTokensFound, "field 'noTokensFound'", TextView.class);
  }

  @Override
  public void unbind() {
    TokensGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tokensGrid = null;
    target.progressIndicator = null;
    target.btnCopy = null;
    target.noTokensFound = null;

    // Subclass fields are cleared first, then the parent binding clears its own fields and
    // listeners.
    super.unbind();
  }
}
