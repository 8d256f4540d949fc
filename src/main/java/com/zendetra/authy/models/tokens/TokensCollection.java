/*
 * Holds the user's tokens, both authenticator and authy types, and keeps them in step with the
 * server, local storage and OneTouch accounts. synchronizeTokens runs three steps: it downloads
 * authenticator tokens, then authy tokens (retrying while new ones lack a secret seed), and then
 * reconciles OneTouch accounts against the authy tokens that are left. Each step merges server
 * data into existing Token objects through updateAll and then calls save. The many find and filter
 * helpers sit on top of BaseCollection filters, with AuthyToken app ids acting as a second id
 * space. Encryption, decryption and uploads run as tasks and report back through callbacks that
 * save and post events on the bus.
 */
package com.zendetra.authy.models.tokens;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendetra.authy.Authy;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.AppIds;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.AuthyTokensFactory;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.BaseCollection;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.AuthenticatorTokensResponse;
import com.zendetra.authy.models.data.AuthyTokenDataObject;
import com.zendetra.authy.models.data.SyncAuthyTokensResponse;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.exceptions.CryptoException;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.services.OneTouchRegistrationService;
import com.zendetra.authy.storage.TokensStorage;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.widget.DataChangedReceiver;
import com.squareup.otto.Bus;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

public class TokensCollection extends StorableCollection<Token> {
    public static final String TAG = "TokensCollection";
    /**
     * Compared against a token's public key status: a token in the locked state keeps its OneTouch
     * account during sync.
     */
    private static final String LOCKED_PUBLIC_KEY_STATUS = "locked";

    /**
     * The injected fields are package-visible so the inject adapter can set them; they are all
     * null until Authy.inject returns inside the constructor.
     */
    @Inject TransactionManager txManager;
    @Inject Lazy<AppsApi> appsApi;
    @Inject Lazy<DeviceIdProvider> deviceIdProvider;
    @Inject UserIdProvider userIdProvider;
    @Inject PasswordTimestampProvider passwordTimestampProvider;
    @Inject TokensStorage tokensStorage;
    @Inject BackupManager backupManager;
    @Inject AuthyTokensFactory authyTokenFactory;
    @Inject Comparator<Token> comparator;
    @Inject OneTouchAccountCollection oneTouchAccountCollection;
    @Inject Lazy<OTBridge> otBridge;
    @Inject Lazy<AnalyticsController> analyticsController;
    /**
     * Used to build AuthenticatorTokens, to send the data-changed broadcast and to start the
     * OneTouch registration service.
     */
    private Context context;

    /**
     * Injection has to come first: tokensStorage is null until Authy.inject fills it, and it is
     * copied into the base-class storage field on the last line.
     */
    public TokensCollection(Context context, Bus bus) {
        Authy.inject(context, this);
        this.context = context;
        this.bus = bus;
        this.storage = tokensStorage;
    }

    /**
     * The first call resolves the Lazy binding; later calls return the same AppsApi from that
     * wrapper.
     */
    public AppsApi getAppsApi() {
        return appsApi.get();
    }

    /**
     * Besides the base-class notification, sends an explicit broadcast to DataChangedReceiver so
     * that receiver sees every change that goes through notifyChanges.
     */
    @Override
    public void notifyChanges() {
        super.notifyChanges();

        Intent intent = new Intent(context, DataChangedReceiver.class);
        context.sendBroadcast(intent);
    }

    /**
     * The base-class sync contract is deliberately refused here; token syncing happens only
     * through synchronizeTokens and forceAuthenticatorTokensSync.
     */
    @Override
    protected void sync(final Callback<Collection<Token>> callback) {
        throw new RuntimeException("Unimplemented method TokensCollection#sync, are you looking for synchronizeTokens instead?");
    }

    /**
     * Runs network calls synchronously, and checkAuthySecretSeeds may sleep, so the caller's
     * thread is blocked for the whole sync. Authy tokens are synced before the OneTouch step, so
     * the OneTouch pruning sees tokens the server reported as deleted already removed.
     */
    public void synchronizeTokens() {
        String userId = userIdProvider.getId();
        String deviceId = deviceIdProvider.get().getDeviceId();

        // Sync authenticator tokens.
        List<AuthenticatorToken> syncedAuthenticatorTokens = syncAuthenticatorTokens(userId, deviceId);

        // An empty list means either a failed request, which was already reported through
        // notifyError, or nothing to merge, so no write happens.
        if (!syncedAuthenticatorTokens.isEmpty()) {
            updateAll(syncedAuthenticatorTokens, false);
            save();
        }

        // Sync authy tokens
        List<AuthyToken> syncedAuthyTokens = syncAuthyTokens(userId, deviceId);

        if (!syncedAuthyTokens.isEmpty()) {
            updateAll(syncedAuthyTokens, false);
            save();
        }

        // Sync onetouch accounts to match ours
        syncOneTouchAccounts();

        // An empty collection sends no change notification, even if the sync removed its last
        // token.
        if (size() > 0) {
            notifyChanges();
        }
    }

    /**
     * Returns early when there are neither authy tokens nor OneTouch accounts. In that case
     * nothing is pruned or registered.
     */
    private void syncOneTouchAccounts() {
        // Builds a serialId to appId map of authy tokens without OneTouch, deletes OneTouch
        // accounts with no matching authy token, and starts OneTouchRegistrationService for the
        // mapped tokens.
        List<AuthyToken> authyTokens = getAuthyTokens();

        if (authyTokens.isEmpty() && oneTouchAccountCollection.size() == 0) {
            // No registered authy or onetouch accounts, no need to sync onetouch accounts
            return;
        }

        // Keyed by serial id, so two tokens with the same serial id leave only the last one's app
        // id in the map.
        HashMap<Long, AuthyToken.AppId> map = new HashMap<>(); // serialId -> appId

        for (AuthyToken token : authyTokens) {
            if (!otBridge.get().isOneTouchEnabled(token)) {
                map.put(token.getSerialId(), token.getAppId());
            }
        }

        // Drop onetouch accounts whose authy token no longer exists locally.
        Iterator<OneTouchAccountModel> it = oneTouchAccountCollection.iterator();
        // Removal goes through the iterator so the OneTouch collection can be changed while it is
        // being walked.
        while (it.hasNext()) {
            OneTouchAccountModel ot = it.next();

            if (this.findByAppId(ot.getAppId()) == null) {
                it.remove();
            }
        }

        // If every authy token already has OneTouch enabled, no service is started.
        if (map.size() > 0) {
            // Register onetouch for tokens that don't have it enabled yet
            Intent intent = OneTouchRegistrationService.getIntent(context, map);
            context.startService(intent);
        }
    }

    /**
     * Runs on every token that comes back from the authy sync, before that token is verified.
     */
    private void removeOneTouchIfNeeded(AuthyToken token){
        if(needToRemoveOneTouch(token)) {
            OneTouchAccountModel accountModel = oneTouchAccountCollection.findByAppId(token.getAppId());
            oneTouchAccountCollection.remove(accountModel);
        }
    }

    /**
     * True only for a token whose public key status is not "locked" and whose OneTouch is
     * currently enabled according to OTBridge.
     */
    private boolean needToRemoveOneTouch(AuthyToken token){
        return !LOCKED_PUBLIC_KEY_STATUS.equals(token.getPublicKeyStatus()) && otBridge.get().isOneTouchEnabled(token);
    }

    /**
     * Sends the ids of already uploaded authenticator tokens joined with commas, for example
     * "a1,b2", or "" when none are uploaded.
     */
    private List<AuthenticatorToken> syncAuthenticatorTokens(String userId, String deviceId) {
        return downloadAuthenticatorTokens(userId, deviceId, TextUtils.join(",", getUploadedAuthenticatorTokenIds()));
    }

    /**
     * Never returns null: a failed request is passed to notifyError and yields an empty list,
     * which the callers treat as "nothing to merge".
     */
    @NonNull
    private List<AuthenticatorToken> downloadAuthenticatorTokens(String userId, String deviceId, String uploadedAuthenticatorTokenIds) {
        List<AuthenticatorToken> syncedAuthenticatorTokens = new ArrayList<>();
        AuthenticatorTokensResponse syncAuthenticatorTokensResponse;
        try {
            syncAuthenticatorTokensResponse = appsApi.get().syncAuthenticatorTokens(userId, uploadedAuthenticatorTokenIds, deviceId);
        } catch (Exception e) {
            notifyError(e);
            return syncedAuthenticatorTokens;
        }

        List<String> deletedAuthenticatorTokenIds = syncAuthenticatorTokensResponse.getDeleted();

        // Server deletions are applied locally only while backups are enabled; otherwise the local
        // tokens stay in place.
        if (backupManager.isEnabled()) {
            removeAuthenticatorTokens(deletedAuthenticatorTokenIds);
        }

        // Each returned entry is merged into a matching local token or becomes a new one, so the
        // list can contain both existing and new objects.
        for (final AuthenticatorTokensResponse.AuthenticatorDataObject dataObject : syncAuthenticatorTokensResponse.getApps()) {
            syncedAuthenticatorTokens.add(syncAuthenticatorToken(dataObject));
        }
        return syncedAuthenticatorTokens;
    }

    /**
     * Same merge as the authenticator step of synchronizeTokens, but the request carries an empty
     * uploaded-id string instead of the ids of uploaded tokens, and neither authy tokens nor
     * OneTouch accounts are touched.
     */
    public void forceAuthenticatorTokensSync() {
        String userId = userIdProvider.getId();
        String deviceId = deviceIdProvider.get().getDeviceId();
        String uploadedAuthenticatorTokenIds = "";
        List<AuthenticatorToken> syncedAuthenticatorTokens = downloadAuthenticatorTokens(userId, deviceId, uploadedAuthenticatorTokenIds);

        if (!syncedAuthenticatorTokens.isEmpty()) {
            updateAll(syncedAuthenticatorTokens, false);
            save();
        }

        if (size() > 0) {
            notifyChanges();
        }
    }

    /**
     * The request carries the app ids of all local authy tokens. Tokens reported as deleted are
     * removed before the seed check, so the check's local lookups already leave them out.
     */
    private List<AuthyToken> syncAuthyTokens(String userId, String deviceId) {
        List<AuthyToken> syncedAuthyTokens = new ArrayList<>();
        SyncAuthyTokensResponse syncAuthyTokensResponse;
        try {
            syncAuthyTokensResponse = getAppsApi().syncAuthyTokens(userId, deviceId, new AppIds((Collection) getAuthyTokens()));
        } catch (Exception e) {
            notifyError(e);
            return syncedAuthyTokens;
        }

        List<AuthyToken.AppId> deletedAuthyTokenIds = syncAuthyTokensResponse.getDeletedApps();
        removeAuthyTokens(deletedAuthyTokenIds);
        // May replace the response with a refetched one; the token loop below reads its apps from
        // whichever response comes back.
        syncAuthyTokensResponse = checkAuthySecretSeeds(syncAuthyTokensResponse, userId, deviceId);

        List<AuthyTokenDataObject> authyTokenDataObjects = syncAuthyTokensResponse.getApps();
        for (final AuthyTokenDataObject dataObject : authyTokenDataObjects) {
            try {
                AuthyToken syncedToken = syncAuthyToken(dataObject);
                // Existing tokens have already been updated in place by syncAuthyToken at this
                // point, even if they fail verification next and are left out of the returned
                // list.
                removeOneTouchIfNeeded(syncedToken);

                // Only tokens that both want verification and pass it are returned for updateAll;
                // the others are not added to the collection from this response.
                if (syncedToken.shouldVerify() && syncedToken.verify()) {
                    syncedAuthyTokens.add(syncedToken);
                }
            } catch (Exception e) {
                Log.e(TokensCollection.class, "Error while syncing authy tokens", e);
                Log.w(TAG, "Failed to create token with AuthyTokenDataObject " + dataObject);
                Log.logException(e);
                // A missing seed is reported to listeners as a NullSecretEvent; every other
                // per-token failure is only logged, and the loop moves on to the next token.
                if (e instanceof AuthyToken.NullSecretException){
                    notifyEvent(new NullSecretEvent());
                }
            }
        }

        return syncedAuthyTokens;
    }

    /**
     * Makes up to three checks. A response is invalid when an app is unknown locally and has an
     * empty secret seed. Each invalid check sleeps 1000 * 2^i ms, that is 1000, 2000 and then 4000
     * ms, and refetches. A valid check returns at once. After the third refetch the loop ends, and
     * the last response is returned without being checked again.
     */
    private SyncAuthyTokensResponse checkAuthySecretSeeds(SyncAuthyTokensResponse syncAuthyTokensResponse, String userId, String deviceId) {
        List<AuthyTokenDataObject> authyTokenDataObjects = syncAuthyTokensResponse.getApps();
        SyncAuthyTokensResponse syncAuthyTokensResponseRetry = syncAuthyTokensResponse;
        // Retry with exponential backoff while new tokens arrive without a secret seed
        for (int i = 0; i < 3; i++) {
            try {
                List<AuthyTokenDataObject> invalidTokens = filterInvalidAuthyTokenDataObjects(authyTokenDataObjects);

                // The exception is thrown only to reach the retry branch below; its ids come from
                // the first invalid entry.
                if (invalidTokens.size() != 0){
                    AuthyTokenDataObject invalidToken = invalidTokens.get(0);
                    throw new AuthyToken.NullSecretException(Integer.toString(invalidToken.getTokenId()), invalidToken.getAppId().toString());
                } else {
                    return syncAuthyTokensResponseRetry;
                }
            } catch (AuthyToken.NullSecretException e) {
                Log.e(TokensCollection.class, "Error while syncing authy tokens, null secretSeed found", e);
                try {
                    // If the refetch throws, authyTokenDataObjects keeps the earlier list, so the
                    // next iteration checks the same data again.
                    Thread.sleep((long) (1000 * Math.pow(2, i)));
                    syncAuthyTokensResponseRetry = getAppsApi().syncAuthyTokens(userId, deviceId, new AppIds((Collection) getAuthyTokens()));
                    authyTokenDataObjects = syncAuthyTokensResponseRetry.getApps();
                } catch (Exception exception) {
                    Log.e(TokensCollection.class, "Error while syncing authy tokens", exception);
                }
            }
        }
        return syncAuthyTokensResponseRetry != null ? syncAuthyTokensResponseRetry : syncAuthyTokensResponse;
    }

    /**
     * New tokens start as uploaded with no deletion date and no seed, are decrypted with the
     * backup password when one is set, and stay encrypted when decryption throws. A null server
     * password timestamp triggers refreshTimestamp on a new token, but on an existing token the
     * null is passed straight to save.
     */
    public AuthenticatorToken syncAuthenticatorToken(final AuthenticatorTokensResponse.AuthenticatorDataObject dataObject) {
        AuthenticatorToken t = findAuthenticator(dataObject.getUniqueId());

        if (t == null) {
            t = new AuthenticatorToken.Builder(context)
                    .setDeletionDate(null)
                    .setDecryptedSeed(null)
                    .setAccountType(dataObject.getAccountType())
                    .setUploadState(AuthenticatorToken.UploadState.uploaded)
                    .build();
            t.setAttributes(dataObject);
            if (backupManager.isPasswordSet()) {
                try {
                    t.decrypt(backupManager.getPassword());
                } catch (CryptoException e) {
                    Log.e(TAG, "Unable to decrypt " + t, e);
                }
            }

            Long passwordTimestamp = dataObject.getPasswordTimestamp();
            if (passwordTimestamp == null) {
                passwordTimestampProvider.refreshTimestamp();
            } else {
                passwordTimestampProvider.save(passwordTimestamp);
            }
            return t;
        } else {
            t.setAttributes(dataObject);
            passwordTimestampProvider.save(dataObject.getPasswordTimestamp());
            return t;
        }
    }

    /**
     * Matches by app id: a new token is created by the factory and not added here, while an
     * existing one is changed in place, so updateAll sees the same object.
     */
    public AuthyToken syncAuthyToken(final AuthyTokenDataObject dataObject) {
        AuthyToken t = findByAppId(dataObject.getAppId());

        if (t == null) {
            return authyTokenFactory.create(dataObject);
        } else {
            // The data could have changed, so we update the model object.
            t.setAttributes(dataObject);
            t.refreshAssets();
            return t;
        }
    }

    public void setNew(Token token, boolean isNew) {
        token.setNew(isNew);
        save();
        notifyChanges();
    }

    /**
     * Duplicates are dropped silently, whatever the notify flag says; only items that contains
     * rejects reach the base class.
     */
    @Override
    public void add(Token item, boolean notify) {
        if (!this.contains(item)) {
            super.add(item, notify);
        }
    }

    public void removeAuthenticatorTokens(final Collection<String> ids) {
        remove(ids, TokenType.authenticator);
    }

    /**
     * Saves at most once, and only if at least one app id matched a local authy token.
     */
    public void removeAuthyTokens(final Collection<AuthyToken.AppId> appIds) {
        boolean modified = false;
        for (AuthyToken.AppId appId : appIds) {
            AuthyToken authyToken = findByAppId(appId);
            if (authyToken != null) {
                remove(authyToken);
                modified = true;
            }
        }

        if(modified) save();
    }

    public void removeAuthyTokens(AuthyToken.AppId... appIds) {
        removeAuthyTokens(Arrays.asList(appIds));
    }

    /**
     * A token is removed only if its id matches and its type equals the given type, so an
     * authenticator id passed with TokenType.authy is ignored.
     */
    public void remove(final Collection<String> ids, final TokenType type) {
        boolean modified = false;
        for (String id : ids) {
            Token token = findById(id);
            if (token != null && token.getType().equals(type)) {
                remove(token);
                modified = true;
            }
        }

        if (modified) save();
    }

    public static List<AuthyToken> filterAuthy(Collection<Token> tokens) {
        return filterByType(tokens, TokenType.authy);
    }

    public static List<AuthenticatorToken> filterAuthenticator(Collection<Token> tokens) {
        return filterByType(tokens, TokenType.authenticator);
    }

    /**
     * The cast to T is unchecked; the caller must choose T to fit the type, as filterAuthy and
     * filterAuthenticator do.
     */
    public static <T extends Token> List<T> filterByType(Collection<Token> tokens, TokenType type) {
        List<T> filtered = new ArrayList<>();
        for (Token token : tokens) {
            if (type.equals(token.getType())) {
                filtered.add((T) token);
            }
        }
        return filtered;
    }

    /**
     * Selects entries that are new locally (no authy token with that app id) and have an empty or
     * null secret seed; entries for existing tokens never count as invalid.
     */
    private List<AuthyTokenDataObject> filterInvalidAuthyTokenDataObjects(List<AuthyTokenDataObject> authyTokens) {
        return filter(authyTokens, new BaseCollection.Filter<AuthyTokenDataObject>() {
            @Override
            public boolean include(AuthyTokenDataObject object) {
                return findByAppId(object.getAppId()) == null && TextUtils.isEmpty(object.getSecretSeed());
            }
        });
    }

    /**
     * Ids of authenticator tokens that pass UploadedAuthenticatorTokensFilter, in collection
     * order.
     */
    public List<String> getUploadedAuthenticatorTokenIds() {
        Collection<AuthenticatorToken> uploadedAuthenticatorTokens = filter(getAuthenticatorTokens(), new TokenFilters.UploadedAuthenticatorTokensFilter());
        return map(uploadedAuthenticatorTokens, new BaseCollection.Mapper<AuthenticatorToken, String>() {
            @Override
            public String map(AuthenticatorToken input) {
                return input.getId();
            }
        });
    }

    public List<Token.BluetoothTransferObject> getBluetoothTransferObjects() {
        return map(getVisibleApps(), new BaseCollection.Mapper<Token, Token.BluetoothTransferObject>() {
            @Override
            public Token.BluetoothTransferObject map(Token token) {
                return token.toBluetoothTransferObject();
            }
        });
    }

    /**
     * Tries an id and type match first; if that fails, it searches authy tokens by app id whatever
     * type was asked for, so the cast to T relies on the caller's choice.
     */
    public <T extends Token> T find(String id, TokenType type) {
        Token token = filterFirst(new TokenFilters.IdFilter(id), new TokenFilters.TypeFilter(type));
        if(token != null) {
            return (T)token;
        }

        // Fall back to matching the id as an authy app id.
        List<AuthyToken> authyTokens = getAuthyTokens();
        return (T)filterFirst(authyTokens, new TokenFilters.AppIdFilter(new AuthyToken.AppId(id)));
    }

    public AuthenticatorToken findAuthenticator(String id) {
        return find(id, TokenType.authenticator);
    }

    public void hide(Token token, boolean hidden) {
        token.setHidden(hidden);
        notifyChanges();
        save();
    }

    public void hide(Token token) {
        hide(token, true);
    }

    private AuthyToken findAuthy(String id) { return find(id, TokenType.authy); }

    public Collection<Token> getDecrypted() {
        return filter(new TokenFilters.DecryptedFilter());
    }

    public Collection<Token> getEncrypted() {
        return filter(new TokenFilters.EncryptedFilter());
    }

    /**
     * Sorts with the injected comparator and returns the first token that is decrypted, not marked
     * for deletion and not hidden, or whatever filterFirst yields when none qualifies.
     */
    public Token firstSelectable() {
        List<Token> tokens = toList();
        Collections.sort(tokens, comparator);
        return filterFirst(tokens, new TokenFilters.DecryptedFilter(), new TokenFilters.MarkedForDeletionFilter(false), new TokenFilters.HiddenFilter(false));
    }

    public Token findById(String Id){
        return filterFirst(new TokenFilters.IdFilter(Id));
    }

    /**
     * Only authy tokens are searched; authenticator tokens never match a serial id.
     */
    public Token findBySerialId(Long serialId) {
        return filterFirst(filter(getAuthyTokens()), new TokenFilters.SerialIdFilter(serialId));
    }

    public Token findByLocalId(final String localId) {
        return filterFirst(new TokenFilters.LocalIdFilter(localId));
    }

    public AuthyToken findByAppId(final AuthyToken.AppId appId) {
        return filterFirst(filter(getAuthyTokens()), new TokenFilters.AppIdFilter(appId));
    }

    public List<Token> getVisibleApps() {
        return filter(new TokenFilters.MarkedForDeletionFilter(false), new TokenFilters.HiddenFilter(false));
    }

    public List<Token> getVisibleEncrypted() {
        return filter(new TokenFilters.MarkedForDeletionFilter(false), new TokenFilters.HiddenFilter(false),
                new TokenFilters.EncryptedFilter());
    }

    /**
     * Concatenates the id and name of each visible token in iteration order, appends the fixed
     * string "2", and keeps the first 8 characters of the SHA-256 string; changing the order, a
     * name or the visibility of a token changes the result.
     */
    public String getSha256OfVisibleApps() {
        ArrayList<String> apps = new ArrayList<String>();
        Collection<Token> filteredApps = getVisibleApps();
        for (Token a : filteredApps) {
            apps.add(a.getId());
            apps.add(a.getName());
        }
        apps.add("2");

        StringBuilder hashMaterial = new StringBuilder();
        for (String app : apps) {
            hashMaterial.append(app);
        }

        return CryptoHelper.generateSHA256(hashMaterial.toString()).substring(0, 8);
    }

    public JSONArray getTokensForBluetooth() {

        Collection<Token> filteredApps = getVisibleApps();

        JSONArray apps = new JSONArray();
        for (Token token : filteredApps) {
            apps.put(token.toBluetoothTransferObject().toJson());
        }

        return apps;
    }

    public List<AuthenticatorToken> getAuthenticatorTokens() {
        return (List<AuthenticatorToken>) (List) filter(new TokenFilters.TypeFilter(TokenType.authenticator));
    }

    public List<AuthyToken> getAuthyTokens() {
        return (List<AuthyToken>) (List) filter(new TokenFilters.TypeFilter(TokenType.authy));
    }

    public Collection<Token> getAll() {
        return toList();
    }

    @Deprecated
    public int count() {
        return size();
    }

    public boolean hasEncrypted() {
        return getEncrypted().size() > 0;
    }

    public boolean hasAuthenticator(){
        return getAuthenticatorTokens().size() > 0;
    }

    public void decryptTokens(String trimmedPassword) {
        DefaultCallback<Boolean> defaultCallback = new DefaultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean allDecrypted) {
                notifyEvent(new DecryptionResultEvent(allDecrypted));
                save();
            }

            @Override
            public void onFail(Throwable error) {
                notifyError(error);
            }};

        new DecryptTokensTask(trimmedPassword, getAuthenticatorTokens(), defaultCallback).execute();
    }

    /**
     * Handles tokens that pass DeletionDateFilter. Tokens never uploaded are dropped locally;
     * uploaded ones are dropped only after the server reports a successful delete. A thrown error
     * keeps the token for a later run, and deletion events are sent only for the tokens actually
     * removed.
     */
    public void deleteExpiredTokens() {
        List<AuthenticatorToken> authenticatorTokens = getAuthenticatorTokens();
        List<AuthenticatorToken> tokensToDelete = filter(authenticatorTokens, new TokenFilters.DeletionDateFilter());

        List<AuthenticatorToken> deletedTokens = new ArrayList<>();
        for (AuthenticatorToken token : tokensToDelete) {
            try {
                if (token.isNotUploaded()) {
                    deletedTokens.add(token);
                } else {
                    if (getAppsApi().deleteAuthenticatorToken(userIdProvider.getId(), token.getId()).isSucessful()) {
                        deletedTokens.add(token);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to delete token", e);
            }
        }
        removeAll(deletedTokens);
        // Saves even when nothing was deleted.
        save();

        sendGAAccountDeletedEvents(deletedTokens);
    }

    public void clearEncrypted() {
        removeAll(getEncrypted());
        save();
    }

    public Collection<AuthyToken.AppId> getAuthyTokenIds() {
        return map(getAuthyTokens(), new BaseCollection.Mapper<AuthyToken, AuthyToken.AppId>() {
            @Override
            public AuthyToken.AppId map(AuthyToken input) {
                return input.getAppId();
            }
        });
    }

    public BackupManager getBackupManager() {
        return backupManager;
    }

    public PasswordTimestampProvider getPasswordTimeStampProvider() {
        return passwordTimestampProvider;
    }

    public Token findByName(String name) {
        return filterFirst(new TokenFilters.NameFilter(name));
    }

    public Token findByAccount(String account) {
        return filterFirst(new TokenFilters.AccountTypeFilter((account)));
    }

    public Token findByNameOrAccountType(String accountOrName){
        Token resultByName = findByName(accountOrName);
        if(resultByName != null) return  resultByName;

        Token resultByAccount = findByAccount(accountOrName);
        if(resultByAccount != null) return  resultByAccount;

        return null;
    }



    /**
     * Marking a token as deleted clears its new flag, and unmarking sets it, so the two flags
     * always end up opposite.
     */
    public void markForDeletion(AuthenticatorToken token, boolean isDeleted) {
        token.setDeleted(isDeleted);
        token.setNew(!isDeleted);
        notifyChanges();
        save();
    }
    
    /**
     * For authenticator the id filter runs over every token type; any other type is looked up as
     * an authy app id.
     */
    public Token findById(String id, TokenType type) {
        if (type.equals(TokenType.authenticator)) {
            return filterFirst(new TokenFilters.IdFilter(id));
        }
        return filterFirst(getAuthyTokens(), new TokenFilters.AppIdFilter(new AuthyToken.AppId(id)));
    }

    @Override
    public BaseCollection.ModelChangedEvent<Token, BaseCollection<Token>> getModelChangeEventInstance() {
        return new TokensModifiedEvent(this);
    }

    @Deprecated
    public void refreshTimestamp(Long passwordTimestamp, String password) {
        for (AuthenticatorToken authenticatorToken : getAuthenticatorTokens()) {
            authenticatorToken.setPasswordTimestamp(passwordTimestamp);
        }
        save();
    }

    /**
     * Runs in a task; on success the collection is saved before EncryptionResultEvent(true) is
     * posted, while a failure posts false and saves nothing.
     */
    public void encryptTokens(String unlockTokensPassword) {
        DefaultCallback<Void> defaultCallback = new DefaultCallback<Void>() {
            @Override
            public void onSuccess(Void done) {
                save();
                notifyEvent(new EncryptionResultEvent(true));
            }

            @Override
            public void onFail(Throwable e) {
                notifyEvent(new EncryptionResultEvent(false));
            }
        };
        new EncryptTokensTask(unlockTokensPassword, getAuthenticatorTokens(), defaultCallback).execute();
    }

    public void uploadAuthenticatorTokens() {
        List<AuthenticatorToken> authenticatorTokens = getAuthenticatorTokens();
        List<AuthenticatorToken> authenticatorTokensToBeUploaded = filter(authenticatorTokens, new FilterUploadTokens());
        uploadAuthenticatorTokens(authenticatorTokensToBeUploaded);
    }

    /**
     * Does nothing unless backup is enabled and a password is set. Tokens are encrypted in place
     * with the backup password before the task starts. Failures are ignored, and a save with
     * notification happens only when at least one token was uploaded.
     */
    public void uploadAuthenticatorTokens(List<AuthenticatorToken> tokens){
        if (backupManager.isEnabled() && backupManager.isPasswordSet()) {
            for (AuthenticatorToken t : tokens) {
                t.encrypt(backupManager.getPassword());
            }

            new UploadTokensTask(bus, tokens, userIdProvider.getId(), getAppsApi(), passwordTimestampProvider, new DefaultCallback<Integer>() {

                @Override
                public void onSuccess(Integer numberOfUploadedTokens) {
                    if (numberOfUploadedTokens > 0) {
                        save();
                        notifyChanges();
                    }
                }

                @Override
                public void onFail(Throwable error) {
                }
            }).execute();
        }
    }

    public void uploadAuthenticatorToken(AuthenticatorToken token){
        List<AuthenticatorToken> tokenList = Arrays.asList(token);
        uploadAuthenticatorTokens(tokenList);
    }

    /**
     * A null controller skips all events; otherwise one ACCOUNT_AUTHENTICATOR_DELETE event is sent
     * per deleted token.
     */
    private void sendGAAccountDeletedEvents(List<AuthenticatorToken> deletedTokens) {
        AnalyticsController controller = analyticsController.get();
        if (controller == null) {
            return;
        }

        for (AuthenticatorToken token : deletedTokens) {
            AccountEvent accountEvent = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_AUTHENTICATOR_DELETE);
            accountEvent.setInfoFromToken(token);
            controller.sendAccountEvent(accountEvent);
        }
    }

    @Override
    public String toString() {
        String collectionString = TextUtils.join(",\n", map(new BaseCollection.Mapper<Token, String>() {
            @Override
            public String map(Token token) {
                return token.toString();
            }
        }));

        return "[ TokensCollection (" + size() + "): " + collectionString + "]";
    }
}
