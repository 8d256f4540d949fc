/*
 * Shows accounts in a list, with RowVH drawing each row's name and a pending-count badge.
 * setAccounts pushes a new list into the adapter and refreshes the view. A tap reports the row's
 * account to the listener as selected, and a long press reports it for removal. The click handlers
 * and the empty text are wired in postInflate, so they only take effect after inflate has run.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.database.AccountModel;
import com.zendetra.authy.ui.adapters.DataAdapter;
import com.zendetra.authy.ui.viewholders.tokens.TypedListViewHolder;
import com.zendetra.authy.util.Preconditions;

import java.util.List;

public class AccountsViewHolder extends TypedListViewHolder<AccountModel> implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * May stay null. Taps are then ignored, and long presses return false so the platform treats
     * them as unhandled.
     */
    private AccountSelectedListener accountSelectedListener;

    public AccountsViewHolder(Context context) {
        super(context, R.layout.row_one_touch_account);
    }

    public interface AccountSelectedListener {
        public void onAccountSelected(AccountModel account);
        public void onRemoveAccount(AccountModel account);
    }

    public void setAccountSelectedListener(AccountSelectedListener accountSelectedListener) {
        this.accountSelectedListener = accountSelectedListener;
    }

    public View inflate() {
        return inflate(R.layout.listview);
    }

    @Override
    public void postInflate() {
        super.postInflate();
        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(this);
        setEmptyText(R.string.hit___no_accounts);
    }

    @Override
    public DataAdapter.AdapterViewHolder<AccountModel> getRowViewHolder() {
        return new RowVH();
    }

    public class RowVH implements DataAdapter.AdapterViewHolder<AccountModel> {
        @BindView(R.id.txtAccountName) TextView txtName;
        @BindView(R.id.txtNumPending) TextView txtNumPending;

        @Override
        public void update(AccountModel account, int position) {
            txtName.setText(account.getName());
            int numPending = account.getNumPending();
            // The badge is at most two characters. For example, 3 shows "3", 9 shows "9", 12 shows
            // "9+", and 0 or less hides the badge entirely.
            if (numPending > 0) {
                txtNumPending.setVisibility(View.VISIBLE);
                String num = "9+";
                if (numPending <= 9) {
                    num = Integer.toString(numPending);
                }
                txtNumPending.setText(num);
            } else {
                txtNumPending.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (accountSelectedListener != null) {
            // The position indexes the adapter directly. A null item at that position is skipped
            // without notifying the listener.
            AccountModel account = getAdapter().getItem(position);
            if (account != null) {
                accountSelectedListener.onAccountSelected(account);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (accountSelectedListener != null) {
            AccountModel account = getAdapter().getItem(position);
            if (account != null) {
                accountSelectedListener.onRemoveAccount(account);
                // Returning true consumes the long press, so the platform does not also deliver it
                // as a tap.
                return true;
            }
        }
        return false;
    }

    public void setAccounts(List<AccountModel> accounts) {
        List<AccountModel> notNullAccounts = Preconditions.notNull(accounts, "accounts");
        DataAdapter<AccountModel> adapter = getAdapter();
        adapter.setAll(notNullAccounts);
        // The notify is needed after setAll so the ListView re-reads the adapter and redraws its
        // rows.
        adapter.notifyDataSetChanged();
    }
}
