package com.zendetra.authy.models.data;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Server-provisioned apps to add or update, and the ids of the apps to remove. Missing lists read
 * as empty.
 */
public class SyncAuthyTokensResponse {
    @SerializedName("apps")
    private List<AuthyTokenDataObject> apps;

    @SerializedName("deleted_apps")
    private List<String> deletedApps;

    public List<AuthyTokenDataObject> getApps() {
        return apps == null ? new ArrayList<AuthyTokenDataObject>() : apps;
    }

    public List<AuthyToken.AppId> getDeletedApps() {
        List<AuthyToken.AppId> ids = new ArrayList<>();
        if (deletedApps != null) {
            for (String id : deletedApps) {
                ids.add(new AuthyToken.AppId(id));
            }
        }
        return ids;
    }
}
