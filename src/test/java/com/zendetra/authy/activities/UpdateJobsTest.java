package com.zendetra.authy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.activities.registration.RegistrationActivity;
import com.zendetra.authy.models.updates.V36EncryptedStorageUpdate;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.AppSettingsStorageOLD;
import com.zendetra.authy.storage.KeyStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An app updated from an old version migrates its settings on the update screen, then starts. */
public class UpdateJobsTest extends AppTest {

    @Test
    public void oldInstallMigratesSettingsAndStoresNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyStore.getInstance(app).put("authy_app_version", "30");
        new AppSettingsStorageOLD(app).setTutorialFinished(true);

        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        follow(RegistrationActivity.class);

        AppSettingsStorage settings = new AppSettingsStorage(app);
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertTrue(version >= V36EncryptedStorageUpdate.VERSION); // the newest update step
        assertEquals(version, settings.getAppVersion());
        assertTrue(settings.load().isTutorialFinished());
        assertFalse(new AppSettingsStorageOLD(app).isStored());
    }
}
