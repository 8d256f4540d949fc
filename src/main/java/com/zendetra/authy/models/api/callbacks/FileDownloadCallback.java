/*
 * Carries an account name and an asset item through a bodiless download, so that the subclass's
 * two-argument onSuccess receives them once Retrofit reports success. Handling of onFail is left
 * to subclasses.
 */
package com.zendetra.authy.models.api.callbacks;

import com.zendetra.authy.util.AuthyAssetsManager;

public abstract class FileDownloadCallback extends DefaultCallback<Void> {

    private String accountName;

    private AuthyAssetsManager.Item item;

    public FileDownloadCallback(String accountName, AuthyAssetsManager.Item item) {
        this.accountName = accountName;
        this.item = item;
    }

    @Override
    public void onSuccess(Void info) {
        onSuccess(accountName, item);
    }

    public abstract void onSuccess(String accountName, AuthyAssetsManager.Item item);

}
