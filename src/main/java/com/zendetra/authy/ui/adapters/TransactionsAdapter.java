/*
 * Lists approval requests as rows, one holder per row. getViewHolder creates a holder and binds
 * its views, and update then fills the row with the relative creation time, the message rendered
 * as HTML, an expiry line and an account image. The image comes from a token that the injected
 * bridge finds for the request, or from the request's own images when no token is found. The
 * expiry line compares the expiration timestamp with now and chooses between "expired on" with a
 * date, "expired ago" and "expires in" text.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.util.TimeUnitUtils;
import com.zendetra.authy.util.TimeUtils;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.ui.TransactionImageView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TransactionsAdapter extends DataAdapter<ApprovalRequest> {

    /**
     * Filled by the inject call in the constructor, and used by every update to look up the
     * request's token.
     */
    @Inject OTBridge otBridge;

    public TransactionsAdapter(Context context) {
        super(context, R.layout.row_transaction);
        Authy.inject(context, this);
    }

    @Override
    public AdapterViewHolder<ApprovalRequest> getViewHolder(ApprovalRequest object, int position, View v) {
        TransactionViewHolder viewHolder = new TransactionViewHolder(getContext());
        // Fills the holder's @BindView fields from the row view; without this, update would
        // dereference null views.
        ButterKnife.bind(viewHolder, v);
        return viewHolder;
    }

    class TransactionViewHolder implements AdapterViewHolder<ApprovalRequest> {
        private Context context;
        @BindView(R.id.txtMessage) TextView txtMessage;
        @BindView(R.id.txtCreationDate) TextView txtTimeAgo;
        @BindView(R.id.imgAccount) TransactionImageView imgAccount;
        @BindView(R.id.txtExpired) TextView txtExpired;

        TransactionViewHolder(Context context) {
            this.context = context;
        }

        @Override
        public void update(ApprovalRequest approvalRequest, int position) {
            String timeAgo = TimeUnitUtils.betweenNowAndDate(context, approvalRequest.getCreationDate());
            String message = approvalRequest.getMessage();
            // A null message falls back to the literal "no message" so Html.fromHtml always
            // receives text.
            message = message == null ? "no message" : message;
            // The message may carry HTML markup, which is turned into styled spans rather than
            // shown as raw tags.
            Spanned textMessage = Html.fromHtml(message);
            txtTimeAgo.setText(timeAgo);
            txtMessage.setText(textMessage);
            configureExpireTextView(approvalRequest);
            // A matching token's menu image takes priority over any images carried by the request
            // itself.
            Token token = otBridge.getToken(approvalRequest);
            if (token != null) {
                Bitmap menuImage = token.getAssetData().getMenuImage(context);
                imgAccount.setImageBitmap(menuImage);
            } else {
                imgAccount.setImage(approvalRequest.getImages());
            }
        }

        public void configureExpireTextView(ApprovalRequest approvalRequest) {
            boolean configuredAsExpired = false;
            // Expiry text is shown only for pending or expired requests that have a non-zero
            // expiration timestamp. Every other case, including a zero timestamp, reaches the GONE
            // branch, so each call leaves the view in a definite state.
            if (approvalRequest.isPending() || approvalRequest.isExpired()) {
                long expirationTimestamp = approvalRequest.getExpirationTimestamp();
                if (expirationTimestamp != 0) {
                    setTextForExpireTimestamp(expirationTimestamp);
                    txtExpired.setVisibility(View.VISIBLE);
                    configuredAsExpired = true;
                }
            }
            if (!configuredAsExpired) {
                txtExpired.setVisibility(View.GONE);
            }
        }

        public void setTextForExpireTimestamp(long expirationTimestamp) {
            Date expirationDate = TimeUtils.getDateFromTimestamp(expirationTimestamp);
            String expirationTimeAgo = TimeUnitUtils.betweenNowAndDate(context, expirationDate);
            // A positive diff means the expiry time has passed. It is compared against one day in
            // seconds (86400): for example, 3600 gives the red "expired ago" text, 90000 gives the
            // red "expired on" text with a formatted date, and 0 or less gives the gray "expires
            // in" text.
            long diff = TimeUtils.differenceWithMovingFactorToDate(expirationTimestamp);
            if (diff > 0) {
                String expiredMessage;
                if (diff >= TimeUnit.DAYS.toSeconds(1)) {
                    String expirationDateFormatted = TimeUtils.getCurrentDateStringFormattedWithMovingFactor(expirationTimestamp, context.getString(R.string.long_format_date));
                    expiredMessage = context.getString(R.string.onetouch_expired_on, expirationDateFormatted);
                } else {
                    expiredMessage = context.getString(R.string.onetouch_expired_ago, expirationTimeAgo);
                }
                txtExpired.setText(expiredMessage);
                txtExpired.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                txtExpired.setText(context.getString(R.string.onetouch_expires_in, expirationTimeAgo));
                txtExpired.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        }
    }
}
