/*
 * Holds the raw result of an HTTP call and parses its body as JSON on demand. The parsed object is
 * cached, and the error and message strings are pulled out as side effects of parsing. lastError
 * and lastMessage are filled only after parseAsJSON has run.
 */
package com.zendetra.authy.models.api;

import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse {
    public int statusCode;
    public String data;
    public String lastError, lastMessage;
    public JSONObject jsonData;
    public String url;
    
    public NetworkResponse(String url) {
        this.url = url;
    }
    
    public JSONObject parseAsJSON() {        
        // Once a parse succeeds the cached object is returned, so later changes to data are not
        // re-parsed.
        if(this.jsonData != null) {
            return this.jsonData;
        }
        
        return parseJSONObject(this.data);
    }
    
    public boolean isOk() {
        // Only 200 counts as success; for example, 201 or 204 returns false.
        return this.statusCode == 200;
    }
    
    private JSONObject parseJSONObject(String message) {
        lastMessage = lastError = null;
        
        try {
            jsonData = new JSONObject(message);
            
            // An errors entry that is not an object, or that lacks message, throws JSONException.
            // That discards the whole parse and returns null.
            if(jsonData.has("errors")) {
                lastError = jsonData.getJSONObject("errors").getString("message");
            }
            
            if(jsonData.has("message")) {
                lastMessage = jsonData.getString("message");
            }
            
            return jsonData;
        } catch (JSONException e) {
            jsonData = null;
            ExceptionHelper.announce("AuthyAPI parseJSON", e);
            Logger.log("the failed string to json was " + message);
        }
        
        return null;
    }
}
