/*
 * Shows the choice of verification methods during registration. The constructor inflates the
 * layout and places a warning icon to the left of the recovery text. render switches which buttons
 * are visible, based on recovery mode and the count of existing apps. Each button tap is forwarded
 * to a Handler, which has to be supplied through setHandler.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ViewHolder;

public class AccountVerificationViewHolder extends ViewHolder {
	@BindView(R.id.btnExistingDevice) View btnExistingDevice;
	@BindView(R.id.btnPhoneCall) View btnPhoneCall;
	@BindView(R.id.btnSms) View btnSms;
	@BindView(R.id.btnRecovery) View btnRecovery;
	@BindView(R.id.txtRecovery) TextView txtRecovery;
	@BindView(R.id.txtSmsCharges) View txtSmsCharges;
    private Handler handler;

    public AccountVerificationViewHolder(Context context) {
		super(context);
		// The next line reads txtRecovery, which is bound from this layout.
		inflate(R.layout.view_account_verification);
		txtRecovery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_icon, 0, 0, 0);
    }

	/**
	 * In recovery mode the SMS and call options and the charges note are hidden, and
	 * existing-device (in secondary style) and recovery are shown. Otherwise existing-device
	 * appears only when existingAppsCount is above zero: 0 hides it and 2 shows it. In that branch
	 * the Integer is unboxed, so it must not be null.
	 */
	public void render(Integer existingAppsCount, boolean recovery) {
		if (recovery) {
			btnSms.setVisibility(View.GONE);
			btnPhoneCall.setVisibility(View.GONE);
			btnExistingDevice.setVisibility(View.VISIBLE);
			btnExistingDevice.setBackgroundResource(R.drawable.btn_secondary);
			btnRecovery.setVisibility(View.VISIBLE);
			txtSmsCharges.setVisibility(View.GONE);
			// Posted so the check runs after layout, when getLineCount reflects the wrapped text.
			txtRecovery.post(new Runnable() {
				@Override
				public void run() {
					bindRecoveryIcon();
				}
			});
		}
		else {
			btnSms.setVisibility(View.VISIBLE);
			btnPhoneCall.setVisibility(View.VISIBLE);
			btnExistingDevice.setBackgroundResource(R.drawable.btn_dark);
			btnExistingDevice.setVisibility(existingAppsCount > 0 ? View.VISIBLE : View.GONE);
			btnRecovery.setVisibility(View.GONE);
			txtSmsCharges.setVisibility(View.VISIBLE);
		}
	}

	private void bindRecoveryIcon(){
		// Drops the icon once the text wraps onto two or more lines. Only the constructor sets the
		// icon, so after removal it stays off for later renders.
		if(txtRecovery.getLineCount() > 1 && txtRecovery.getCompoundDrawables()[0] != null) {
			txtRecovery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Must be set before any tap, because each click method calls handler directly.
	 */
	public void setHandler(Handler handler) {
        this.handler = handler;
    }

	/*********************************************************
	 ** Buttons Listeners
	 **********************************************************/

	@OnClick(R.id.btnPhoneCall)
	public void onClickButtonPhoneCall() {
		handler.onRequestPhoneCall();
	}

	@OnClick(R.id.btnSms)
	public void onClickButtonSms() {
		handler.onRequestSms();
	}

	@OnClick(R.id.btnExistingDevice)
	public void onClickExistingDevice() {
		handler.onMultideviceRequest();
	}

	@OnClick(R.id.btnRecovery)
	public void onClickRecovery(){
		handler.onRecoveryRequest();
	}

	/*********************************************************
	 ** Listener
	 **********************************************************/

    public interface Handler {
	    void onRequestPhoneCall();
	    void onRequestSms();
	    void onMultideviceRequest();
	    void onRecoveryRequest();
    }
}
