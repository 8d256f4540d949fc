/*
 * Builds a map of app versions keyed by "vs" plus each app id, with the version as text, from
 * either App objects or AuthyToken records. The token form also adds a membership_date[id] entry
 * when a member-since date exists, and a repeated id overwrites the earlier entry.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AppIds extends HashMap<String, String> {

  private static final long serialVersionUID = -8670322995649059359L;

  public AppIds(List<? extends App> apps) {
    super();
    for (App app : apps) {
      this.put("vs" + app.getId(), "" + app.getVersion());
    }
  }

  public AppIds(Collection<AuthyToken> tokens) {
    super();
    for (AuthyToken token : tokens) {
      this.put("vs" + token.getAppId().getId(), "" + token.getVersion());
      if (token.getMemberSince() != null) {
        this.put(String.format("membership_date[%s]", token.getAppId().getId()), token.getMemberSince().toString());
      }
    }
    Log.d("AppIds", "" + this);
  }

}
