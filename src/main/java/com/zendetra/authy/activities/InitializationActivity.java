/*
 * Splash screen that injects itself, then decides which screen opens next. A background
 * LoadingTask creates the routing processor and settings storage, registers the routing rules and
 * loads the tokens synchronously. It then starts the intent of the first passing rule.
 * setRoutingRules can replace the rule list, but rulesProcessor is null until the task has created
 * it.
 */
package com.zendetra.authy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;
import com.zendetra.authy.models.routingRules.ForceProtectionPinCreationRule;
import com.zendetra.authy.models.routingRules.ForceProtectionPinMigrationRule;
import com.zendetra.authy.models.routingRules.NormalRule;
import com.zendetra.authy.models.routingRules.RegistrationRule;
import com.zendetra.authy.models.routingRules.RoutingRule;
import com.zendetra.authy.models.routingRules.RoutingRulesProcessor;
import com.zendetra.authy.models.routingRules.UpdateAppRule;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.AppSettingsStorage;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("ConstantConditions")
public class InitializationActivity extends Activity {

    @Inject Lazy<TokensCollection> tokensCollection;
    @Inject LockManager lockManager;
    private RoutingRulesProcessor rulesProcessor;
    private AppSettingsStorage appSettingsStorage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_Authy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // Injection happens before the task starts because the task uses both lockManager and
        // tokensCollection.
        Authy.inject(this);
        new LoadingTask(this).execute();
    }

    /**
     * The processor is cleared first, so it always holds exactly these five rules in this order,
     * with NormalRule added last.
     */
    private void addRoutingRules() {
        rulesProcessor.clear();
        rulesProcessor.addRule(new UpdateAppRule(this, appSettingsStorage, currentAppVersion()));
        rulesProcessor.addRule(new RegistrationRule(this));
        rulesProcessor.addRule(new ForceProtectionPinCreationRule(this, lockManager));
        rulesProcessor.addRule(new ForceProtectionPinMigrationRule(this, lockManager));
        rulesProcessor.addRule(new NormalRule(this));
    }

    public RoutingRulesProcessor getRulesProcessor() {
        return rulesProcessor;
    }

    /**
     * Drops the current rules and adds the given ones in list order.
     */
    public void setRoutingRules(List<RoutingRule> rules) {
        rulesProcessor.clear();
        for (RoutingRule rule : rules) {
            rulesProcessor.addRule(rule);
        }
    }

    private int currentAppVersion() {
        PackageManager pm = getPackageManager();
        // Stays 0 if the package lookup throws, and the UpdateAppRule then receives 0 as the
        // current version.
        int version = 0;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * The work happens in run(), and its result goes to a VoidDefaultCallback. The constructor
     * does not use its argument.
     */
    private class LoadingTask extends BackgroundTask<Void> {

        private LoadingTask(InitializationActivity initializationActivity) {
            super(new VoidDefaultCallback<Void>());
        }

        @Override public Void run() throws Exception {
            // Both objects are created here rather than in onCreate, so getRulesProcessor returns
            // null until this runs.
            rulesProcessor = new RoutingRulesProcessor();
            appSettingsStorage = new AppSettingsStorage(InitializationActivity.this);
            addRoutingRules();
            // The tokens are fully loaded before the route is chosen and the next screen starts.
            tokensCollection.get().loadSync();
            // The chosen intent is started as it is, and this activity does not finish itself
            // here.
            Intent intent = rulesProcessor.getFirstPassingRule().getIntent();
            startActivity(intent);
            return null;
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, InitializationActivity.class);
    }
}
