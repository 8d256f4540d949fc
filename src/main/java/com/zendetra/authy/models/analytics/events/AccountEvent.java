/*
 * Builds analytics events about accounts, writing their fields into the app and device sections of
 * the shared EventDTO. The constructor records the event name and message first, then picks the
 * level from that name, so those two calls must stay in that order. Callers then add view
 * placement, token details, a previous logo or a corruption error through the public setters.
 */
package com.zendetra.authy.models.analytics.events;

import android.text.TextUtils;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.tokens.Token;

public class AccountEvent extends BaseEvent {

    public AccountEvent(EventType eventType) {
        setEventType(eventType);
        setEventLevel();
    }

    /**
     * ACCOUNT_CORRUPTED is logged as "error"; every other account event is "info".
     */
    private void setEventLevel() {
        if (getEventDTO().getEvent().equals(EventType.ACCOUNT_CORRUPTED.getName())) getEventDTO().setLevel("error");
        else getEventDTO().setLevel("info");
    }

    private void setEventType(EventType eventType) {
        getEventDTO().setEvent(eventType.getName());
        getEventDTO().setMessage(eventType.getMessage());
    }

    public void setViewMode(ViewMode mode) {
        getEventDTO().getObjects().getApp().setViewMode(mode.getName());
    }

    /**
     * Stored as a decimal string, so column 2 becomes "2"; setAccountRow below works the same way.
     */
    public void setAccountColumn(int column) {
        getEventDTO().getObjects().getApp().setAccountColumn(Integer.toString(column));
    }

    public void setAccountRow(int row) {
        getEventDTO().getObjects().getApp().setAccountRow(Integer.toString(row));
    }

    public void setTransactionalOtp(Boolean tfa) {
        getEventDTO().getObjects().getApp().setTransactionalOtp(tfa);
    }

    private void setTokenId(String tokenId) {
        getEventDTO().getObjects().getApp().setTokenId(tokenId);
    }

    private void setAppId(String id) {
        getEventDTO().getObjects().getApp().setId(id);
    }

    private void setAppName(String name) {
        getEventDTO().getObjects().getApp().setName(name);
    }

    private void setLogoType(String logoType) {
        getEventDTO().getObjects().getApp().setLogoType(logoType);
    }

    private void setAccountType(String accountType) {
        getEventDTO().getObjects().getApp().setAccountType(accountType);
    }

    /**
     * The token id is copied only when non-empty. For an AuthyToken, the app id is its serial id
     * as text and the logo type repeats the type's enum name. For an AuthenticatorToken, the logo
     * type is its account type instead.
     */
    public void setInfoFromToken(Token token) {
        if(!TextUtils.isEmpty(token.getId())) setTokenId(token.getId());

        setAccountType(token.getType().name());

        if (token instanceof AuthyToken) {
            setAppId(Long.toString(((AuthyToken) token).getSerialId()));
            setLogoType(token.getType().name());
            setAppName(token.getName());
        }
        if (token instanceof AuthenticatorToken) setLogoType(((AuthenticatorToken) token).getAccountType());
    }

    /**
     * Null or empty values leave the field untouched.
     */
    public void setPreviousLogo(String previousLogo){
        if(!TextUtils.isEmpty(previousLogo)) getEventDTO().getObjects().getApp().setPreviousLogo(previousLogo);
    }

    public void setCorruptedAccountError(String corruptedAccountError){
        if(!TextUtils.isEmpty(corruptedAccountError)) getEventDTO().getObjects().getDevice().setCorruptedAccountError(corruptedAccountError);
    }

    /**
     * Lower-case wire values for the layout the accounts are shown in.
     */
    public enum ViewMode {
        GRID("grid"),
        LIST("list");

        private final String name;

        ViewMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
