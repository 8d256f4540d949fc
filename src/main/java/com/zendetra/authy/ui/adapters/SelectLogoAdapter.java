/*
 * Supplies a selectable list of logos, one per account in the injected tokens configuration. Each
 * row shows the account's menu image and its name. logosList holds id/name pairs built by
 * reloadTokens, and getAccountIdAt maps a chosen position back to its id.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.GoogleAuthApp;
import com.zendetra.authy.models.data.AuthenticatorAssetAccount;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectLogoAdapter extends BaseAdapter {
  @Inject
  AuthyAssetsManager assetsManager;
  @Inject TokensConfig tokensConfig;

  private List<LogoInfo> logosList;

  public SelectLogoAdapter(Context context) {
    // Injection must come before reloadTokens, which reads tokensConfig; until then that field is
    // null.
    Authy.inject(context, this);
    logosList = new ArrayList<>();
    reloadTokens();
  }

  public void reloadTokens() {
    // The list is cleared before it is refilled, so repeated reloads replace entries instead of
    // appending duplicates.
    logosList.clear();
    for (AuthenticatorAssetAccount asset : tokensConfig.getAccounts()) {
      // The asset's type is stored as the id; getAccountIdAt returns it and getView passes it to
      // GoogleAuthApp.getMenuImage.
      LogoInfo logoInfo = new LogoInfo(asset.getType(), asset.getName());
      logosList.add(logoInfo);
    }
  }

  public void clear() {
    logosList.clear();
  }

  public String getAccountIdAt(int position) {
    // An out-of-range position such as -1, or one equal to the size, is logged and yields null
    // instead of throwing, unlike getItem.
    if (position < 0 || position >= logosList.size()) {
      Logger.log("Attempt to access an invalid position: %d", position);
      return null;
    }
    return logosList.get(position).id;
  }

  @Override
  public int getCount() {
    return logosList.size();
  }

  @Override
  public Object getItem(int position) {
    return logosList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position itself serves as the row id.
    return position;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final Context context = parent.getContext();
    LogoInfo logoInfo = logosList.get(position);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The row is inflated with no parent, so it is not attached and takes no parent layout params.
    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.google_auth_select_logo_item, null);

    ImageView imgLogo = (ImageView) view.findViewById(R.id.ga_account_logo);
    // The image is looked up by the stored id, the asset type, through the injected assets
    // manager.
    imgLogo.setImageBitmap(GoogleAuthApp.getMenuImage(assetsManager, logoInfo.id));
    TextView accountName = (TextView) view.findViewById(R.id.ga_account_name);
    accountName.setMaxLines(1); // Account names are shown on a single line
    accountName.setText(logoInfo.name);

    return view;
  }

  private static class LogoInfo {
    public String id;
    public String name;

    public LogoInfo(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }
}
