/*
 * Downloads per-account image assets described by a server manifest and loads them back from
 * app-private storage. sync fetches the manifest for the tokens' app ids and the screen density
 * and keeps it in the manifest field. For each account under the urls section, it starts a
 * download of each of the three items, but only when the file is missing or its recorded MD5
 * differs from the stored one. Each successful download stores the manifest's MD5 in the KeyStore
 * and notifies the tokens after every fifth success. The private manifest lookups depend on sync
 * having set manifest first.
 */
package com.zendetra.authy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.api.apis.AssetsApi;
import com.zendetra.authy.models.api.callbacks.FileDownloadCallback;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.tasks.FileDownloaderTask;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.KeyStore;

import dagger.Lazy;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONObject;

public class AuthyAssetsManager {
    @Inject
    Lazy<AssetsApi> assetsApi;

    private Context context;
    private JSONObject manifest;
    /**
     * Counts successful downloads over the manager's lifetime; it is never reset between syncs.
     */
    private int numDownloaded;

    /**
     * Constant names are used verbatim as top-level JSON keys of the manifest.
     */
    public enum Section {
        urls,
        md5s
    }

    /**
     * Names serve both as keys inside each account's manifest object and as the source of file
     * names, for example logo_url becomes logo.png.
     */
    public enum Item {
        logo_url,
        menu_item_url,
        menu_item_v2_url
    }

    public AuthyAssetsManager(Context c) {
        // Injection must precede sync, since downloadManifest calls assetsApi.get().
        Authy.inject(c, this);
        context = c;
    }

    public boolean sync(TokensCollection tokens) throws Exception {
        // Everything below reads this field, so it must be assigned before any asset lookup or
        // download decision.
        manifest = downloadManifest(context, tokens);

        JSONObject urls = JSONHelper.getObject(manifest, Section.urls.toString());
        Iterator<String> it = urls.keys();
        // Account ids come only from the urls section; an account listed only under md5s is never
        // downloaded.
        while (it.hasNext()) {
            String accountId = it.next();
            // The per-item return values are ignored, so sync returns true whenever the manifest
            // was fetched and parsed without throwing.
            downloadAssetForAccount(tokens, accountId, Item.logo_url);
            downloadAssetForAccount(tokens, accountId, Item.menu_item_url);
            downloadAssetForAccount(tokens, accountId, Item.menu_item_v2_url);
        }

        return true;
    }

    public Bitmap getAssetItem(AssetData account, Item item) {
        return loadAccountAsset(account.getAssetsGroup(), item);
    }

    public Bitmap loadAccountAsset(String accountId, Item item) {
        // createDirs is false so a read never creates directories; a missing file yields null, and
        // so does a file BitmapFactory cannot decode.
        File f = new File(getPath(accountId, item, false));
        if (f.exists()) {
            return BitmapFactory.decodeFile(f.getAbsolutePath(), getDefaultDecodeOptions(context));
        }
        return null;
    }

    // private methods


    private boolean downloadAssetForAccount(TokensCollection tokens, String accountId, Item item) {
        String url = urlForAccountAsset(accountId, item);
        // The account directory is created here even when the item then turns out to have no URL
        // and nothing is downloaded.
        String dest = getPath(accountId, item, true);
        // A null url means the manifest lists no such item for this account.
        if (url != null && shouldDownloadAsset(accountId, item)) {
            Logger.log("Downloading asset %s/%s from url %s to %s", accountId, item, url, dest);
            FileDownloadCallback callback = getFileDownloadCallback(tokens, accountId, item);
            new FileDownloaderTask(url, dest, callback, context).execute();
            return true;
        }

        return false;
    }

    private boolean shouldDownloadAsset(String accountId, Item item) {
        String assetPath = getPath(accountId, item, false);
        File file = new File(assetPath);

        // A missing file is always downloaded, whatever MD5 values exist.
        if (!file.exists()) {
            return true;
        }

        String md5 = getMD5ForAsset(accountId, item);
        String storedMD5 = getStoredMD5ForAccountAsset(accountId, item);
        // With no stored MD5 an existing file is kept. Example: stored "a1" and manifest "b2"
        // downloads again. Stored "a1" and manifest absent also downloads, since "a1" does not
        // equal null.
        if (storedMD5 != null && !storedMD5.equals(md5)) {
            return true;
        }

        return false;
    }

    private String urlForAccountAsset(String accountId, Item item) {
        return getValueForAccountAsset(Section.urls, accountId, item);
    }

    private String getMD5ForAsset(String accountId, Item item) {
        return getValueForAccountAsset(Section.md5s, accountId, item);
    }

    private String getValueForAccountAsset(Section section, String accountId, Item item) {
        JSONObject urlsObj = JSONHelper.getObject(manifest, section.toString());
        JSONObject accountObj = JSONHelper.getObject(urlsObj, accountId);
        // A null default lets callers detect an item missing from the account's entry.
        return JSONHelper.getString(accountObj, item.toString(), null);
    }

    private String getStoredMD5ForAccountAsset(String accountId, Item item) {
        String configKey = configFieldForAccountAsset(accountId, item);
        return KeyStore.getInstance(context).get(configKey);
    }

    private void storeMD5ForAccountAsset(String accountId, Item item, String md5) {
        String configKey = configFieldForAccountAsset(accountId, item);
        KeyStore.getInstance(context).put(configKey, md5);
    }

    private String configFieldForAccountAsset(String accountId, Item item) {
        // Example: account "abc" with logo_url gives key ASSET_ITEM_ABC_LOGO_URL. Locale.US keeps
        // the upper-casing identical on every device locale.
        return String.format(Locale.US, "ASSET_ITEM_%s_%s",
                accountId.toUpperCase(Locale.US), item.toString().toUpperCase(Locale.US));
    }

    private FileDownloadCallback getFileDownloadCallback(final TokensCollection tokens, String accountId, Item item) {
        return new FileDownloadCallback(accountId, item) {
            @Override
            public void onSuccess(String accountId, Item item) {
                // The MD5 is recorded only on success, so a failed download leaves the previous
                // stored value in place.
                AuthyAssetsManager.this.numDownloaded++;
                String md5 = getMD5ForAsset(accountId, item);
                storeMD5ForAccountAsset(accountId, item, md5);

                // Update the change state every 5 elements
                int updateOn = 5;
                // With 12 successes, notifications fire at the 5th and 10th; the last two produce
                // no notification here.
                if (AuthyAssetsManager.this.numDownloaded % updateOn == 0) {
                    tokens.notifyChanges();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        };
    }

    private JSONObject downloadManifest(Context context, TokensCollection tokens) throws Exception {
        AssetsApi.Resolution resolution = getScreenRes(context);
        Collection<AuthyToken.AppId> ids = tokens.getAuthyTokenIds();
        // App ids are joined with commas using each id's toString, for example two ids become
        // "id1,id2".
        String response = assetsApi.get().getAssetsManifest(resolution, TextUtils.join(",", ids));
        return new JSONObject(response);
    }

    private String getPath(String account_id, Item item, boolean createDirs) {
        // getDir returns the app-private directory, creating it if needed, so each account gets a
        // subdirectory beneath it.
        File f = context.getDir("assets", Context.MODE_PRIVATE);
        File accountDir = new File(f.getAbsolutePath() + File.separator + account_id);
        if (createDirs && !accountDir.exists()) {
            accountDir.mkdirs();
        }
        // Only a trailing _url is replaced, so menu_item_v2_url maps to menu_item_v2.png.
        String filename = item.toString().replaceFirst("_url$", ".png");
        String imgPath = accountDir.getAbsolutePath() + File.separator + filename;
        return new File(imgPath).getAbsolutePath();
    }

    public static AssetsApi.Resolution getScreenRes(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // 240 maps to high, 160 to med and 120 to low; 320 and every other density, such as 480 or
        // 213, fall through to extra_high.
        switch (dpi) {
            case DisplayMetrics.DENSITY_HIGH:
                return AssetsApi.Resolution.high;
            case DisplayMetrics.DENSITY_MEDIUM:
                return AssetsApi.Resolution.med;
            case DisplayMetrics.DENSITY_LOW:
                return AssetsApi.Resolution.low;
            case 320:
                return AssetsApi.Resolution.extra_high;
            default:
                return AssetsApi.Resolution.extra_high;
        }
    }

    public static BitmapFactory.Options getDefaultDecodeOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With scaling off, the pixels are decoded at their stored size and the density fields
        // only set the bitmap's density.
        options.inScaled = false;

        // Try to discard densities higher than hdpi (240) for all devices
        options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = 0;
        // Example: a 480-dpi device gets inDensity 240, so the bitmap is treated as hdpi when
        // drawn; 160 stays 160.
        if (options.inDensity > DisplayMetrics.DENSITY_HIGH) {
            options.inDensity = DisplayMetrics.DENSITY_HIGH;
        }
        return options;
    }
}
