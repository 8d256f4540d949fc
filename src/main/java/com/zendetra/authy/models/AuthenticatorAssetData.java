package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.data.AuthenticatorAssetAccount;
import com.zendetra.authy.util.AuthyAssetsManager;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Asset data of an authenticator token, taken from the token config entry of its account type.
 * Images come from the downloaded assets of the account type, then of "authenticator", then from
 * the bundled drawables.
 */
public class AuthenticatorAssetData extends AssetData {

    private static final String ALT_COPY_ICON = "blue";

    @Inject transient AuthyAssetsManager assetManager;
    private boolean altCopyIcon;

    /**
     * Colours the config leaves unset ("default") keep the AssetData defaults. The label is the
     * account's display name, or the upper-cased account type when the config has none.
     */
    public static AuthenticatorAssetData create(Context context, String accountType, AuthenticatorAssetAccount account) {
        AuthenticatorAssetData assetData = new AuthenticatorAssetData();
        Authy.inject(context, assetData);

        assetData.assetsGroup = accountType;
        assetData.timerColor = account.getTimer();
        assetData.backgroundColor = account.getBackground();
        assetData.labelsColor = account.getLabels();
        assetData.labelShadowColor = account.getLabelsShadow();
        assetData.tokenColor = account.getToken();
        assetData.circleColor = account.getCircleColor();
        assetData.circleBackground = account.getCircleBackground();
        assetData.altCopyIcon = ALT_COPY_ICON.equals(account.getCopyIcon());
        String label = account.getName() != null ? account.getName()
                : (accountType != null ? accountType.toUpperCase(Locale.ROOT) : null);
        assetData.tokenLabel = label != null ? label : "authenticator";
        return assetData;
    }

    @Override
    public Bitmap getCopyIcon(Context context) {
        return altCopyIcon ? getBitmap(context, R.drawable.copy_icon_alt) : super.getCopyIcon(context);
    }

    @Override
    public Bitmap getLogoImage(Context context) {
        return GoogleAuthApp.getLogoImageFor(assetManager, assetsGroup);
    }

    @Override
    public Bitmap getMenuImage(Context context) {
        return GoogleAuthApp.getMenuImage(assetManager, assetsGroup);
    }

    @Override
    public Bitmap getMenuImageV2(Context context) {
        Bitmap image = assetManager.loadAccountAsset(assetsGroup, AuthyAssetsManager.Item.menu_item_v2_url);
        return image != null ? image : super.getMenuImageV2(context);
    }
}
