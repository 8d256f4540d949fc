/*
 * Seeds storage the way an older install left it, then checks what the app does with it. The
 * launcher's route moves version 30's settings into the current store and records the running
 * version. Loading legacy authenticator entries through GoogleAuthConfig rewrites them with new
 * marks. Every value is read back through fresh storage objects, not through the screens.
 */
package com.zendetra.authy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.activities.registration.RegistrationActivity;
import com.zendetra.authy.models.GoogleAuthApp;
import com.zendetra.authy.models.GoogleAuthConfig;
import com.zendetra.authy.models.updates.V36EncryptedStorageUpdate;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.AppSettingsStorageOLD;
import com.zendetra.authy.storage.AuthenticatorTokensStorage;
import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.ConvertHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** An app updated from an old version migrates its settings and legacy tokens, then starts. */
public class UpdateJobsTest extends AppTest {

    @Test
    public void oldInstallMigratesSettingsAndStoresNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored version of 30 and a finished tutorial in the old settings store are what the
        // update steps must carry over.
        KeyStore.getInstance(app).put("authy_app_version", "30");
        new AppSettingsStorageOLD(app).setTutorialFinished(true);

        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        follow(RegistrationActivity.class);

        AppSettingsStorage settings = new AppSettingsStorage(app);
        // The expected version is the package's own versionCode, which the start stores once the
        // updates have run.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertTrue(version >= V36EncryptedStorageUpdate.VERSION); // the newest update step
        assertEquals(version, settings.getAppVersion());
        assertTrue(settings.load().isTutorialFinished());
        // The old store holds nothing once its tutorial flag has moved.
        assertFalse(new AppSettingsStorageOLD(app).isStored());
    }

    @Test
    public void legacyUploadedTokenWithoutSaltKeepsItsMarksAndIsUploadedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyStore keyStore = KeyStore.getInstance(app);
        // The entry is uploaded and marked for delete with a date, but has no salt, and app_ids
        // lists its key so the loader finds it.
        keyStore.put("GoogleAuth7App", new JSONObject().put("_id", "7").put("type", "GoogleAuthApp")
                .put("is_uploaded", true).put("secret_seed", "JBFHX9CSUMMI2IFV").put("mark_for_delete", true)
                .put("mark_for_delete_date", ConvertHelper.dateToString(new Date())).toString());
        keyStore.put("app_ids", new JSONArray().put("GoogleAuth7App").toString());

        // Loading flags the saltless uploaded entry for reupload and writes that mark back under
        // the same key, beside the delete mark it kept.
        GoogleAuthApp legacy = GoogleAuthConfig.loadGoogleAppsFromConfig(app).get(0);
        assertTrue(legacy.isMarkForReupload());
        assertNotNull(legacy.getLogoImage());
        JSONObject saved = new JSONObject(keyStore.get("GoogleAuth7App"));
        assertTrue(saved.getBoolean("mark_for_delete"));
        assertTrue(saved.getBoolean("mark_for_reupload"));
        // Token storage sees the same token as not uploaded, so the next upload sends it again.
        assertFalse(new AuthenticatorTokensStorage(app).load().iterator().next().isUploaded());
    }
}
