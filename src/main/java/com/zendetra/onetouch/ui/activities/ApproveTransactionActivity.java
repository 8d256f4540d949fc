package com.zendetra.onetouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendetra.onetouch.Callback;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.TransactionUpdater;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.Image;
import com.zendetra.onetouch.ui.MapAdapter;
import com.zendetra.onetouch.ui.R;
import com.zendetra.onetouch.ui.TransactionImageView;

import java.util.List;
import java.util.Map;

/**
 * Activity for approving or denying a transaction
 *
 * You need to override the `getOneTouch` method to provide a {@link TransactionUpdater} for the
 * activity to send the approve/deny requests to.
 * You get notified of the approve/deny results through the `onDenyFailed`, `onDenySucceeded`,
 * `onApproveFailed` and `onApproveSucceeded` which also gives you a chance to customize the
 * behaviour after deny/approve.
 *
 * The intent must contain the approval request to show and do actions
 * on, you can see EXTRA_APPROVAL_REQUEST to see which key should be used to put the approval
 * request in the intent extras.
 */
public abstract class ApproveTransactionActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_APPROVAL_REQUEST = "extras.transaction";

    /**
     * Equivalent to the EXTRA_APPROVAL_REQUEST key, kept for compatibility.
     *
     * Use EXTRA_APPROVAL_REQUEST instead.
     */
    @Deprecated
    public static final String EXTRA_TRANSACTION = "extras.transaction";

    private TransactionImageView imgTransactionImage;
    private View btnApproveButton;
    private View btnDenyButton;
    private ListView listViewTransactionInfo;
    private ApprovalRequest targetApprovalRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before configureInfoListView, which reads this field. A missing extra throws
        // here, before any layout is inflated.
        targetApprovalRequest = getTargetApprovalRequest();
        // The layout needs a TransactionImageView with id imgAccount and a ListView with id
        // listViewTransactionInfo. It also needs btnApproveTransaction and btnDenyTransaction. A
        // missing id or another view type fails below.
        setContentView(getLayoutId());
        imgTransactionImage = (TransactionImageView) findViewById(R.id.imgAccount);
        btnApproveButton = findViewById(R.id.btnApproveTransaction);
        btnDenyButton = findViewById(R.id.btnDenyTransaction);
        listViewTransactionInfo = (ListView) findViewById(R.id.listViewTransactionInfo);

        btnApproveButton.setOnClickListener(this);
        btnDenyButton.setOnClickListener(this);

        configureInfoListView(listViewTransactionInfo);
        configureImageView(imgTransactionImage);
    }

    public ApprovalRequest getTargetApprovalRequest() {
        Intent intent = getIntent();
        // EXTRA_TRANSACTION and EXTRA_APPROVAL_REQUEST hold the same key, so callers may use
        // either.
        if (intent.hasExtra(EXTRA_TRANSACTION)) {
            return (ApprovalRequest) intent.getSerializableExtra(EXTRA_TRANSACTION);
        }

        throw new IllegalStateException("Intent does not contain extra EXTRA_APPROVAL_REQUEST");
    }


    /**
     * Overrides this method to customize the layout, the layout should at least contain the views
     * bellow defined in its Ids. The activity will take care of tracking the interactions, updating
     * the views and handling the responses.
     *
     * @return the id of the layout to set for this activity.
     */
    public int getLayoutId() {
        return R.layout.activity_approve_transaction;
    }

    public ImageView getTransactionImageView() {
        return imgTransactionImage;
    }

    public View getApproveButton() {
        return btnApproveButton;
    }

    public View getDenyButton() {
        return btnDenyButton;
    }

    public ListView getListViewTransactionInfo() {
        return listViewTransactionInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btnApproveButton.getId()) {
            onApproveTransaction();
        } else if (id == btnDenyButton.getId()) {
            onDenyTransaction();
        }
    }

    private void onApproveTransaction() {
        // Both buttons stay disabled while the call is pending, so a second approve or deny cannot
        // start. They are re-enabled before the subclass hook runs, on success or failure.
        enableButtons(false);
        getOneTouch().approve(targetApprovalRequest, new Callback<Void>() {
            @Override
            public void onSuccess(Void body) {
                enableButtons(true);
                onApproveSucceeded();
            }

            @Override
            public void onFail(OneTouchException e) {
                enableButtons(true);
                onApproveFailed(e);
            }
        });
    }

    private void onDenyTransaction() {
        enableButtons(false);
        getOneTouch().deny(targetApprovalRequest, new Callback<Void>() {
            @Override
            public void onSuccess(Void body) {
                enableButtons(true);
                onDenySucceeded();
            }

            @Override
            public void onFail(OneTouchException e) {
                enableButtons(true);
                onDenyFailed(e);
            }
        });
    }

    private void enableButtons(boolean enabled) {
        btnApproveButton.setEnabled(enabled);
        btnDenyButton.setEnabled(enabled);
    }


    /**
     * Called from onCreate after targetApprovalRequest is set. Override to swap the adapter or row
     * layout.
     */
    protected void configureInfoListView(ListView listViewTransactionInfo) {
        MapAdapter adapter = new MapAdapter();
        listViewTransactionInfo.setAdapter(adapter);

        Map<String, String> details = targetApprovalRequest.getDetails();
        adapter.set(details);
    }

    protected void configureImageView(TransactionImageView transactionImageView) {
        // Reads the request through getTargetApprovalRequest again, so an override of that method
        // applies here too.
        ApprovalRequest approvalRequest = getTargetApprovalRequest();
        List<? extends Image> approvalRequestImages = approvalRequest.getImages();
        transactionImageView.setImage(approvalRequestImages);
    }

    /**
     * Called on every approve or deny click, not cached.
     */
    public abstract TransactionUpdater getOneTouch();

    /**
     * The default hooks do nothing, so the activity stays open with the buttons enabled.
     */
    protected void onDenySucceeded() { }
    protected void onDenyFailed(OneTouchException e) { }

    protected void onApproveSucceeded() { }
    protected void onApproveFailed(OneTouchException e) { }

}
