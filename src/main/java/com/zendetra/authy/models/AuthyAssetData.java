/*
 * Supplies the branding for the Authy token itself. Both factories inject the asset manager first
 * and then copy colors and the label from token or app data. Each image getter asks the manager
 * for this asset data's item, then decodes a bundled drawable, and finally loads the matching item
 * from the "authy" account assets.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.data.AuthyTokenDataObject;
import com.zendetra.authy.util.AuthyAssetsManager;

import javax.inject.Inject;

public class AuthyAssetData extends AssetData {

    /**
     * Set only by injection. A bare new AuthyAssetData() leaves it null, and every image getter
     * then throws, so build instances through the factories below.
     */
    @Inject transient AuthyAssetsManager assetManager;
    /**
     * Decode options built on first use by getOptions and then reused for every bundled-resource
     * decode on this instance.
     */
    private transient BitmapFactory.Options options;

    public static AuthyAssetData fromAppData(Context context, AuthyTokenDataObject tokenData) {
        AuthyAssetData assetData = new AuthyAssetData();

        // Injection runs before the fields are copied, so assetManager is ready by the time any
        // image getter is called.
        Authy.inject( context, assetData );

        assetData.assetsGroup = tokenData.getAssetsGroup();
        assetData.timerColor = tokenData.getTimerColor();
        assetData.backgroundColor = tokenData.getBackgroundColor();
        assetData.labelsColor = tokenData.getLabelsColor();
        assetData.tokenColor = tokenData.getTokenColor();
        assetData.labelShadowColor = tokenData.getLabelsShadowColor();
        assetData.circleColor = tokenData.getCircleColor();
        assetData.circleBackground = tokenData.getCircleBackground();
        assetData.tokenLabel = tokenData.getName();
        return assetData;
    }

    /**
     * Copies the same nine values as fromAppData, taking them from an AuthyApp instead of token
     * data.
     */
    @Deprecated
    public static AuthyAssetData fromAuthyApp(Context context, AuthyApp app) {
        AuthyAssetData assetData = new AuthyAssetData();

        Authy.inject( context, assetData );

        assetData.assetsGroup = app.getAssetsGroup();
        assetData.timerColor = app.getTimerColor();
        assetData.backgroundColor = app.getBackgroundColor();
        assetData.labelsColor = app.getLabelsColor();
        assetData.tokenColor = app.getTokenColor();
        assetData.labelShadowColor = app.getLabelShadowColor();
        assetData.circleColor = app.getCircleColor();
        assetData.circleBackground = app.getCircleBackground();
        assetData.tokenLabel = app.getName();
        return assetData;
    }

    @Override
    public Bitmap getLogoImage(Context context) {
        // First choice is the manager's item for this asset data. It is null when the manager has
        // none.
        Bitmap logoImage = assetManager.getAssetItem( this, AuthyAssetsManager.Item.logo_url );
        if (logoImage == null) {
            // Falls back to the bundled drawable. decodeResource returns null if the image cannot
            // be decoded, which leads to the last step.
            logoImage = BitmapFactory.decodeResource( context.getResources(), R.drawable.authy_logo, getOptions( context ) );
        }
        if (logoImage == null) {
            // The last resort loads the logo from the "authy" account assets, and the method can
            // still return null.
            logoImage = assetManager.loadAccountAsset( "authy", AuthyAssetsManager.Item.logo_url );
        }
        return logoImage;
    }

    @Override
    public Bitmap getMenuImage(Context context) {
        Bitmap menuImage = assetManager.getAssetItem( this, AuthyAssetsManager.Item.menu_item_url );

        if (menuImage == null) {
            menuImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.authy_sidebar, getOptions(context));
        }
        if (menuImage == null) {
            menuImage = assetManager.loadAccountAsset("authy", AuthyAssetsManager.Item.menu_item_url);
        }
        return menuImage;
    }

    @Override
    public Bitmap getMenuImageV2(Context context) {
        Bitmap menuImage = assetManager.getAssetItem( this, AuthyAssetsManager.Item.menu_item_v2_url );
        if (menuImage == null) {
            menuImage = BitmapFactory.decodeResource( context.getResources(), R.drawable.authy_sidebar_v2, getOptions( context ) );
        }
        if (menuImage == null) {
            menuImage = assetManager.loadAccountAsset( "authy", AuthyAssetsManager.Item.menu_item_v2_url );
        }
        return menuImage;
    }

    /**
     * Builds the manager's default options once per instance, and later calls return that same
     * object.
     */
    private BitmapFactory.Options getOptions(Context context) {
        if (options == null) {
            options = AuthyAssetsManager.getDefaultDecodeOptions(context);
        }
        return options;
    }

}
