/*
 * Shows a list of logos from SelectLogoAdapter. A tapped row's account id is returned under
 * EXTRA_ACCOUNT_TYPE with RESULT_OK, and the activity then finishes. The adapter's data is
 * reloaded on every resume, and an asset sync task starts on creation.
 */
package com.zendetra.authy.activities.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.tasks.SyncAuthenticatorAssetsTask;
import com.zendetra.authy.ui.adapters.SelectLogoAdapter;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.Logger;

/**
 * Activity which displays the logos for selection.
 */
public class SelectLogoActivity extends BaseActivity {

    /**
     * Offered to callers as the request code for starting this activity for a result.
     */
    public static final int SELECT_LOGO_REQUEST_CODE = 0;

    /**
     * Result extra key; its value is the adapter's account id for the chosen row.
     */
    public final static String EXTRA_ACCOUNT_TYPE = "extras.account_type";

    private SelectLogoAdapter selectLogoAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.select_logo_activity_title);
        setContentView(R.layout.google_auth_select_logo);

        selectLogoAdapter = new SelectLogoAdapter(this);

        ListView selectLogoList = (ListView) findViewById(R.id.select_logo_list);

        selectLogoList.setAdapter(selectLogoAdapter);

        selectLogoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onLogoSelectedAt(position);
            }
        });

        // The sync runs after the list is set up; onResume reloads the adapter.
        new SyncAuthenticatorAssetsTask(getApplicationContext()).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuild the list each time the screen is shown
        selectLogoAdapter.reloadTokens();
        // Must follow reloadTokens so the ListView redraws with the reloaded data.
        selectLogoAdapter.notifyDataSetChanged();
    }

    /**
     * @param position the position in the Adapter data where the item was clicked.
     */
    public void onLogoSelectedAt(int position) {
        Logger.log("onLogoSelectedAt: %d", position);
        // The click position is used directly as the adapter index, because the list adds no
        // header rows.
        String accountType = this.selectLogoAdapter.getAccountIdAt(position);
        com.zendetra.authy.util.Log.d("accountType: " + accountType);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        // The result is set before finish() so the caller receives it.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Takes a View so it fits a click-handler signature. The standard back action finishes without
     * setting a result.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }
}
