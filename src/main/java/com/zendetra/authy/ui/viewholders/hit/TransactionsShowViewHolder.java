/*
 * Renders one approval request in several parts: a details list with an added creation-date row,
 * an image taken from the request or the token's logo, the request message as HTML, and an expiry
 * notice. update decides whether the approve and deny buttons appear, switching a pending request
 * to expired once the time difference to its expiration is positive. Pressing either button
 * disables both before notifying the listener, and reset re-enables them when a pending request is
 * shown. The adapter, listener and date pattern are set in the constructor; postInflate must
 * attach the adapter before update fills it.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.ui.adapters.InfoAdapter;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.util.TimeUtils;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.Image;
import com.zendetra.onetouch.ui.TransactionImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionsShowViewHolder extends ViewHolder {
    private Listener listener;
    private InfoAdapter infoAdapter;
    /**
     * A pattern read once from string resources and used to format the creation-date row.
     */
    String longDateFormat;

    public interface Listener {
        void onApprove();
        void onDeny();
    }

    public static final int RESOURCE = R.layout.activity_hit_approve;

    @BindView(R.id.imgAccount)           TransactionImageView imgAccount;
    @BindView(R.id.txtTransactionMessage) TextView txtTransactionMessage;
    @BindView(R.id.txtExpiredMessage) TextView txtExpiredMessage;
    @BindView(R.id.txtTransactionVerify) TextView txtTransactionVerify;
    @BindView(R.id.btnApproveTransaction) Button btnApproveTx;
    @BindView(R.id.btnDenyTransaction) Button btnDenyTx;
    @BindView(R.id.listViewTransactionInfo) ListView listViewTransactions;
    @BindView(android.R.id.empty) View emptyView;

    public TransactionsShowViewHolder(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        this.infoAdapter = new InfoAdapter(context);
        this.longDateFormat = context.getString(R.string.long_format_date);
    }

    @Override
    public void postInflate() {
        super.postInflate();
        listViewTransactions.setAdapter(infoAdapter);
        listViewTransactions.setEmptyView(emptyView);
    }

    public View inflate() {
        return inflate(RESOURCE);
    }

    public void update(ApprovalRequest request, Token token) {
        Map<String, String> details;
        // The details are copied into a new map, so adding the date row never changes the
        // request's own map.
        if (request == null || request.getDetails() == null) {
            details = new HashMap<>();
        } else {
            details = new HashMap<>(request.getDetails());
        }

        // getTime is divided by 1000, truncating milliseconds to whole seconds before formatting.
        // For example, 1500000000123 becomes 1500000000.
        String rawDate = TimeUtils.getDateStringFormattedWithMovingFactor(request.getCreationDate().getTime() / 1000, longDateFormat);
        // Upper-cases only the first character, so "monday, ..." becomes "Monday, ...".
        String date = rawDate.substring(0, 1).toUpperCase() + rawDate.substring(1);
        // The key is the localised date label; a detail entry already using that key is
        // overwritten.
        details.put(context.getResources().getString(R.string.date), date);
        // A HashMap keeps no order, so the rows, including the date, appear in whatever order the
        // entry set yields.
        infoAdapter.setAll(details.entrySet());
        infoAdapter.notifyDataSetChanged();
        configureImage(request, token);
        String message = request.getMessage();
        if (message == null) {
            message = "You have a new approval request";
        }
        // The message is parsed as HTML, so any markup in it is shown as styled text.
        Spanned messageSpanned = Html.fromHtml(message);
        txtTransactionMessage.setText(messageSpanned);

        // Only a pending request can be switched to expired here; a request already expired or in
        // another state keeps its status.
        if (!request.isExpired() && shouldApprovalRequestBeExpired(request)) {
            request.setStatus(ApprovalRequest.Status.expired);
        }
        // Runs after the possible status change, so a request expired just above also gets the
        // notice.
        configureExpireMessage(request);

        if (request.isPending()) {
            // Re-enables the buttons that an earlier approve or deny press disabled.
            reset();
            btnApproveTx.setVisibility(View.VISIBLE);
            btnDenyTx.setVisibility(View.VISIBLE);
            txtTransactionVerify.setVisibility(View.VISIBLE);
        } else {
            btnApproveTx.setVisibility(View.GONE);
            btnDenyTx.setVisibility(View.GONE);
            txtTransactionVerify.setVisibility(View.GONE);
        }
    }

    public void configureImage(ApprovalRequest approvalRequest, Token token) {
        List<? extends Image> specSDKImages = approvalRequest.getImages();
        // With no request images the token's logo is used instead. If the token is also null, the
        // image view keeps whatever it showed before.
        if (specSDKImages.size() == 0) {
            if (token != null) {
                Bitmap logoImage = token.getAssetData().getLogoImage(context);
                imgAccount.setImageBitmap(logoImage);
            }
        } else {
            imgAccount.setImage(specSDKImages);
        }
    }

    public void configureExpireMessage(ApprovalRequest approvalRequest) {
        long expirationTimestamp = approvalRequest.getExpirationTimestamp();
        long difference = TimeUtils.differenceWithMovingFactorToDate(expirationTimestamp);
        // Both conditions must hold for the notice to appear. Otherwise txtExpiredMessage is left
        // untouched, including its visibility.
        if (difference > 0 && approvalRequest.isExpired()) {
            txtExpiredMessage.setVisibility(View.VISIBLE);
            btnApproveTx.setVisibility(View.GONE);
            btnDenyTx.setVisibility(View.GONE);
            String format = context.getString(R.string.long_format_date);
            String dateStr = TimeUtils.getCurrentDateStringFormattedWithMovingFactor(expirationTimestamp, format);
            String expiredStr = context.getString(R.string.onetouch_expired_on, dateStr);
            // within a day (86400 seconds) show the hour instead of the date
            if(difference <= 86400L) {
                // For example, a difference of 3600 takes this branch and shows the hour, while
                // 90000 keeps the date form.
                String hour = TimeUtils.getCurrentHourStringFormattedWithMovingFactor(expirationTimestamp);
                expiredStr = context.getString(R.string.onetouch_expired_at, hour);
            }
            // The notice has two lines. The span from 0 to length colours only the first line, the
            // expiry text, red.
            String errorMessage = expiredStr + "\n" + context.getString(R.string.onetouch_expired_no_action);
            int length = expiredStr.length();
            Spannable txt = new SpannableString(errorMessage);
            txt.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtExpiredMessage.setText(txt);
        }
    }

    public void reset() {
        btnApproveTx.setEnabled(true);
        btnDenyTx.setEnabled(true);
    }

    @OnClick(R.id.btnApproveTransaction)
    public void onClickApproveTransaction() {
        // Both buttons are disabled before the listener runs so the request cannot be answered
        // twice. listener is used without a null check, so it must be supplied to the constructor.
        btnDenyTx.setEnabled(false);
        btnApproveTx.setEnabled(false);
        listener.onApprove();
    }

    @OnClick(R.id.btnDenyTransaction)
    public void onClickDenyTransaction() {
        btnDenyTx.setEnabled(false);
        btnApproveTx.setEnabled(false);
        listener.onDeny();
    }

    /**
     * This is the same positive-difference test that configureExpireMessage uses to show the
     * notice, restricted here to pending requests.
     */
    private boolean shouldApprovalRequestBeExpired(ApprovalRequest approvalRequest) {
        long expirationTimestamp = approvalRequest.getExpirationTimestamp();
        long difference = TimeUtils.differenceWithMovingFactorToDate(expirationTimestamp);
        return approvalRequest.isPending() && difference > 0;
    }
}
