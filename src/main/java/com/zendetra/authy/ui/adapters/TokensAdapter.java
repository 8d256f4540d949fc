/*
 * Backs a list of tokens held in one Object list: an optional header followed by authenticator
 * tokens, then an optional header followed by Authy tokens. getView inflates a TextView for each
 * Header and otherwise a token row, reusing recycled rows through a ViewHolder kept in the view's
 * tag. Each token row gets its text, colour, click action and pending badge from a TokenRowUI
 * built on every update. That TokenRowUI is the authenticator or the Authy variant, chosen by
 * token type. setTokens only rebuilds the list and does not call notifyDataSetChanged.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.authenticator.DecryptAccountsActivity;
import com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity;
import com.zendetra.authy.activities.hit.TransactionsListActivity;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.AuthenticatorNameFormatter;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TokensAdapter extends BaseAdapter {

  /**
   * Holds Header and Token objects mixed together, each header directly before its section's
   * tokens.
   */
  private List<Object> data;
  private Context context;
  /**
   * Handed to every Authy row to look up its one-touch account and its enabled state.
   */
  private OTBridge otBridge;
  private LayoutInflater inflater;
  private BackupManager backupManager;

  public TokensAdapter(Context context, BackupManager backupManager, OTBridge otBridge) {
    inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
    data = new ArrayList<>();
    this.backupManager = backupManager;
    this.otBridge = otBridge;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getCount() {
    return  data.size();
  }

  /**
   * Each section gets a header only when it has tokens. Example: 2 authenticator tokens and no
   * Authy tokens give [Header, a1, a2], so the count is 3.
   */
  public void setTokens(TokensCollection tokensCollection) {
    List<AuthyToken> authyTokens = tokensCollection.getAuthyTokens();
    List<AuthenticatorToken> authenticatorTokens = tokensCollection.getAuthenticatorTokens();
    data.clear();
    if (authenticatorTokens.size() > 0 ) {
      data.add(new Header(R.string.backups_activity_ga_tokens));
      data.addAll(authenticatorTokens);
    }

    if (authyTokens.size() > 0) {
      data.add(new Header(R.string.backups_activity_authy_tokens));
      data.addAll(authyTokens);
    }
  }
  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    return -1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object item = getItem(position);
    // Headers are inflated fresh on every call and are never recycled. The parent is passed only
    // for layout params, with attach set to false.
    if (item instanceof Header) {
      TextView headerView = (TextView) inflater.inflate(R.layout.view_tokens_header, parent, false);
      headerView.setText(((Header) item).getMessage());
      return headerView;
    }

    ViewHolder viewHolder;
    // A recycled view may be a header TextView rather than a token row, so that case is treated
    // like a missing view and a new row is inflated.
    if (convertView == null || convertView instanceof TextView) {
      convertView = inflater.inflate(R.layout.row_token_account, parent, false);
      viewHolder = new ViewHolder(context, convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Every non-Header entry is a Token, since setTokens adds only the two token lists.
    viewHolder.update((Token) item, position, convertView);
    return convertView;
  }

  class ViewHolder {

    @BindView(R.id.vertical_text_state) TextView verticalTxtState;
    @BindView(R.id.backup_item_row_app_type) TextView txtAppType;
    @BindView(R.id.backup_item_row_app_name) TextView txtAppName;
    @BindView(R.id.backup_item_row_icon) ImageView imgIcon;
    @BindView(R.id.containerBackupRow) View containerBackupRow;
    @BindView(R.id.txtNumPending) TextView txtNumPending;

    private Context context;

    public ViewHolder(Context context, View view) {
      ButterKnife.bind(this, view);
      this.context = context;
    }

    /**
     * Every view property is reset on each call, because a recycled row still carries the previous
     * token's text, visibility and listener.
     */
    public void update(Token token, int position, View convertView) {
      // A new TokenRowUI is built on each bind; for an Authy token this also queries otBridge for
      // the account.
      TokenRowUI tokenRowUI = getTokenRowUI(token);

      convertView.setLongClickable(true);
      imgIcon.setImageBitmap(token.getAssetData().getMenuImage(context));

      String text = tokenRowUI.getStateText();
      // Only Authy rows can return empty text, when the token is neither hidden nor one-touch
      // enabled; that hides the state label.
      if (text.isEmpty()) {
        verticalTxtState.setVisibility(View.GONE);
      } else if (token.getType() == TokenType.authenticator) {
        verticalTxtState.setVisibility(View.VISIBLE);
        verticalTxtState.setText(text);
        verticalTxtState.setTextColor(context.getResources().getColor(tokenRowUI.getStateTextColor()));
      } else {
        verticalTxtState.setVisibility(View.VISIBLE);
        verticalTxtState.setText(text);
        verticalTxtState.setTextColor(context.getResources().getColor(tokenRowUI.getStateTextColor()));
      }

      txtAppType.setText(tokenRowUI.getTokenType());
      txtAppName.setText(tokenRowUI.getTokenName());

      // The name line shows only for authenticator tokens, whose type and name can differ.
      if (token.getType() == TokenType.authenticator) {
        txtAppName.setVisibility(View.VISIBLE);
      } else {
        txtAppName.setVisibility(View.GONE);
      }

      containerBackupRow.setOnClickListener(tokenRowUI.getClickListener());
      int numPending = tokenRowUI.getPendingNotifications();
      // Badge rule: 0 hides the badge, 1 to 9 show the digit, and anything larger, for example 12,
      // shows "9+".
      if (numPending > 0) {
        String txtPending;
        if (numPending > 9) {
          txtPending = "9+";
        } else {
          txtPending = Integer.toString(numPending);
        }

        txtNumPending.setText(txtPending);
        txtNumPending.setVisibility(View.VISIBLE);
      } else {
        txtNumPending.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Any type other than authenticator is cast to AuthyToken, so a token's reported type must match
   * its class.
   */
  public TokenRowUI getTokenRowUI(Token token) {
    if (token.getType() == TokenType.authenticator) {
      return new AuthenticatorTokenRowUI(context, (AuthenticatorToken) token);
    } else {
      return new AuthyTokenRowUI(context, (AuthyToken) token, otBridge);
    }
  }

  /**
   * Per-token presentation logic. The type and name labels are computed once, at construction, and
   * subclasses supply the state text, colour, click action and pending count.
   */
  private abstract static class TokenRowUI<T extends Token> {
    protected Context context;
    protected T token;
    protected String type;
    protected String name;

    protected TokenRowUI(Context context, T token) {
      this.context = context;
      this.token = token;
      // This runs inside the constructor and reads only token, which is why token is assigned on
      // the line before.
      configureTypeAndName();
    }

    private void configureTypeAndName() {
      Pair<String, String> typeName = AuthenticatorNameFormatter.format(token);
      // An empty type, or one equal to the name, falls back to the name for both labels. Example:
      // ("", "user") gives both as "user", and ("Mail", "user") gives type "Mail" and name "user".
      if (typeName.first.length() == 0 || typeName.first.equals(typeName.second)) {
        type = typeName.second;
        name = typeName.second;
      } else {
        type = typeName.first;
        name = typeName.second;
      }
    }

    public Bitmap getLogo() {
      return token.getAssetData().getLogoImage(context);
    }
    public abstract String getStateText();
    public abstract int getStateTextColor();
    public abstract View.OnClickListener getClickListener();
    public String getTokenName() {
      return name;
    }
    public String getTokenType() {
      return type;
    }

    public abstract int getPendingNotifications();
  }

  private class AuthenticatorTokenRowUI extends TokenRowUI<AuthenticatorToken> {

    private AuthenticatorTokenRowUI(Context context, AuthenticatorToken token) {
      super(context, token);
    }

    @Override
    public String getStateText() {
      // Deletion state is checked before upload state, so a token marked for deletion always shows
      // its countdown.
      if (token.isMarkedForDeletion()) {
        // When fewer than a full hour remains, hoursBetween gives 0 and the text switches to
        // minutes; for example 45 minutes are shown as 45 with the minutes string.
        long hours = TimeUtils.hoursBetween(token.getDeletionDate(), new Date());
        if (hours == 0) {
          long minutes = TimeUtils.minutesBetween(token.getDeletionDate(), new Date());
          return context.getString(R.string.backups_list_menu_row_delete_date_minutes, minutes);
        }
        return context.getString(R.string.backups_list_menu_row_delete_date_hours, hours);
      } else if (token.isUploading()) {
        return context.getString(R.string.backups_list_menu_row_backing_up);
      } else if (token.isUploaded()) {
        return context.getString(R.string.backups_list_menu_row_backed_up);
      } else {
        return context.getString(R.string.backups_list_menu_row_not_backed);
      }
    }

    @Override
    public int getStateTextColor() {
      // Hidden or marked-for-deletion wins over upload state. A token that is neither uploaded nor
      // not-uploaded falls through to the backing-up colour.
      if (token.isHidden() || token.isMarkedForDeletion()) {
        return R.color.not_visible;
      } else if (token.isUploaded()) {
        return R.color.backed_up;
      } else if (token.isNotUploaded()) {
        return R.color.not_backed_up;
      } else {
        return R.color.backing_up;
      }
    }

    @Override
    public Bitmap getLogo() {
      return token.getAssetData().getLogoImage(context);
    }

    @Override
    public View.OnClickListener getClickListener() {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An encrypted token opens the decrypt screen instead of the edit screen, since it
          // cannot be edited until decrypted.
          if (token.isEncrypted()) {
            Intent i = DecryptAccountsActivity.getIntent(context);
            context.startActivity(i);
          } else {
            Intent i = ModifyAuthenticatorTokenActivity.getIntent(context, token);
            context.startActivity(i);
          }
        }
      };
    }

    /**
     * Authenticator rows never show a pending badge.
     */
    public int getPendingNotifications() {
      return  0;
    }
  }

  private static class AuthyTokenRowUI extends TokenRowUI<AuthyToken> {
    private OneTouchAccountModel accountModel;
    private OTBridge otBridge;

    private AuthyTokenRowUI(Context context, AuthyToken token, OTBridge otBridge) {
      super(context, token);
      this.otBridge = otBridge;
      // The account is fetched once here and is used only for the pending count; the click handler
      // fetches it again when clicked.
      accountModel = otBridge.getAccount(token);
    }

    @Override
    public String getStateText() {
      // The hidden state takes priority over the one-touch label.
      if (token.isHidden()) {
        return context.getString(R.string.hidden);
      }

      if (otBridge.isOneTouchEnabled(token)) {
        return context.getString(R.string.hit___one_touch_enabled);
      }

      return "";
    }

    @Override
    public int getStateTextColor() {
      if (token.isHidden()) {
        return R.color.not_visible;
      }
      return R.color.backed_up;
    }

    @Override
    public Bitmap getLogo() {
      return token.getAssetData().getLogoImage(context);
    }

    @Override
    public View.OnClickListener getClickListener() {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click does nothing unless one-touch is enabled at the moment of the click.
          if (otBridge.isOneTouchEnabled(token)) {
            OneTouchAccountModel account = otBridge.getAccount(token);
            Intent i = TransactionsListActivity.getIntent(context, account);
            context.startActivity(i);
          }
        }
      };
    }

    public int getPendingNotifications() {
      // With no one-touch account the count is 0, which hides the badge.
      return accountModel == null ? 0 : accountModel.getNumPending();
    }
  }


  /**
   * Holds a string resource id. getView passes it to setText(int), so it must be a valid string
   * id.
   */
  private static class Header {
    private int id;

    public Header(int messageId) {
      this.id = messageId;
    }

    public int getMessage() {
      return id;
    }
  }
}
