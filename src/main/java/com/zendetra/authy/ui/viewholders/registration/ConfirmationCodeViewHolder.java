/*
 * Shows a confirmation number: the constructor inflates the layout and render writes the number as
 * text.
 */
package com.zendetra.authy.ui.viewholders.registration;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zendetra.authy.R;
import com.zendetra.authy.ui.viewholders.ViewHolder;

public class ConfirmationCodeViewHolder extends ViewHolder {
	@BindView(R.id.txtConfirmationCode) TextView txtConfirmationCode;

	public ConfirmationCodeViewHolder(Context context) {
		super(context);
		inflate(R.layout.view_confirmation_code);
	}

	public void render(Integer confirmationCode){
		// Concatenating with "" turns the Integer into its decimal text, so 4821 displays as
		// "4821".
		txtConfirmationCode.setText(confirmationCode +"");
	}
}
