/*
 * Wraps the numeric user identifier that Gson reads from the "authy_id" key, which create also
 * builds directly.
 */
package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

public class AuthyId {
    @SerializedName("authy_id")
    private int authyId;

    public int getAuthyId() {
        return authyId;
    }

    public static AuthyId create(int authyId) {
        AuthyId user = new AuthyId();
        user.authyId = authyId;
        return user;
    }
}
