/*
 * Binds the list layout's own views onto TokensListView. These are the list, sliding layer, timer,
 * expiry text, copy button and empty-state text. The superclass binding handles shared views and
 * click handlers, and unbind clears both levels.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.AuthyTimer;
import com.zendetra.authy.ui.SlidingLayer;
import com.shamanland.fab.FloatingActionButton;

public final class TokensListView_ViewBinding extends TokensParentView_ViewBinding {
  private TokensListView target;

  @UiThread
  public TokensListView_ViewBinding(TokensListView target, View source) {
    // Shared views and the copy and scan click handlers are bound by the parent.
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listViewTokens, "field 'listView'", RecyclerView.class);
    target.slidingLayer = Utils.findRequiredViewAsType(source, R.id.slidingLayer, "field 'slidingLayer'", SlidingLayer.class);
    // The timer ID comes from com.ca.gis.oaauth.R, while the other IDs here come from
    // com.zendetra.authy.R.
    target.timer = Utils.findRequiredViewAsType(source, com.ca.gis.oaauth.R.id.timer, "field 'timer'", AuthyTimer.class);
    target.txtTokenExpiresIn = Utils.findRequiredViewAsType(source, R.id.txtTokenExpiresIn, "field 'txtTokenExpiresIn'", TextView.class);
    // Here btnCopy is a FloatingActionButton; the grid binding types it as an ImageView.
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btnCopy, "field 'btnCopy'", FloatingActionButton.class);
    target.noTokensFound = Utils.findRequiredViewAsType(source, R.id.noTokensFound, "field 'noTokensFound'", TextView.class);
  }

  @Override
  public void unbind() {
    TokensListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.slidingLayer = null;
    target.timer = null;
    target.txtTokenExpiresIn = null;
    target.btnCopy = null;
    target.noTokensFound = null;

    // Called last, after this level's fields are cleared.
    super.unbind();
  }
}
