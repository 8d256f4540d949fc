/*
 * Fetches and configures the RSA private key in the background when RSAKey reports it as not
 * configured; otherwise it does nothing. It reports through a VoidDefaultCallback.
 */
package com.zendetra.authy.models.tasks;

import com.zendetra.authy.models.RSAKey;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;

public class DownloadRSAKeyTask extends BackgroundTask<Void> {

    public DownloadRSAKeyTask() {
        super(new VoidDefaultCallback<Void>());
    }

    @Override
    public Void run() throws Exception {
        if (!RSAKey.isConfigured()) {
            RSAKey.getAndConfigurePrivateKey();
        }
        return null;
    }

}
