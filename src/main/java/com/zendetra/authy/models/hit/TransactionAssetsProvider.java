package com.zendetra.authy.models.hit;

import android.graphics.drawable.Drawable;

import com.zendetra.onetouch.models.ApprovalRequest;

/**
 * Images and account name shown for an approval request.
 */
public interface TransactionAssetsProvider {
    Drawable getLogo(ApprovalRequest request);

    Drawable getSmallLogo(ApprovalRequest request);

    String getAccountName(ApprovalRequest request);
}
