/*
 * Displays one device's name, last sync time, location and type, and lets the user delete that
 * device through the devices API after confirming. A caller hands in the device with setDevice
 * before the fragment resumes, and onResume fills the views from it; refreshUi can also be called
 * directly once the views exist. onCreateView injects userIdStorage and builds the confirmation
 * and error dialogs. The yes button starts the delete call, and its callback either finishes the
 * host activity or shows the network error. onPause hides the progress indicator and dismisses
 * both dialogs.
 */
package com.zendetra.authy.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.Device;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.util.DialogHelper;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

import retrofit.Callback;

/**
 * Shows the details of a single device and lets the user remove it.
 */
public class DeviceDetailsFragment extends Fragment implements View.OnClickListener {

	public static final String EXTRA_DEVICE = "extras.name.device";
	@Inject
	UserIdProvider userIdStorage;
	private Device device;
	private boolean ownDevice;
	private DevicesApi devicesApi;

	private TextView txtDeviceName;
	private TextView txtLatestAccess;
	private TextView txtDeviceLocation;
	private TextView txtDeviceType;
	private ImageView imgDeviceImage;
	private Button btnRemoveDevice;

	private AlertDialog dialogConfirmRemoveDevice;
	private ProgressHandler progressHandler;
	private NetworkErrorDialog dialogServerError;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devicesApi = ApiContainer.get().getDevicesApi();
		progressHandler = ProgressHandlerFactory.getDefault(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Injection happens here rather than in onCreate, so userIdStorage can only be used once
		// the view has been created, which the yes button relies on.
		Authy.inject(getActivity(), this);
		final View rootView = inflater.inflate(R.layout.fragment_device_details, container, false);
		txtDeviceName = (TextView)rootView.findViewById(R.id.textDeviceName);
		txtLatestAccess = (TextView)rootView.findViewById(R.id.textLatestAccess);
		txtDeviceLocation = (TextView)rootView.findViewById(R.id.textDeviceLocation);
		txtDeviceType = (TextView)rootView.findViewById(R.id.textDeviceType);
		imgDeviceImage = (ImageView)rootView.findViewById(R.id.imgDeviceType);
		btnRemoveDevice = (Button)rootView.findViewById(R.id.btnRemoveDevice);

		Activity activity = getActivity();
		dialogServerError = new NetworkErrorDialog(getActivity());
		dialogConfirmRemoveDevice = DialogHelper.getSimpleDialog(R.string.dialogs_title_warning, R.string.remove_device_dialog_warning, activity);
		// Both buttons belong to one dialog instance, and that instance is reused every time the
		// remove button is tapped.
		dialogConfirmRemoveDevice.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.general_yes_lc), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				progressHandler.show();
				String userId = userIdStorage.getId();
				int deviceId = device.getId();
				// The numeric device id is sent as its decimal string, so 42 becomes "42".
				devicesApi.deleteDevice(userId, deviceId + "", getDeleteDeviceCallback());
			}
		});
		dialogConfirmRemoveDevice.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.general_no_lc), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		btnRemoveDevice.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// device stays null until setDevice or refreshUi has run, so nothing is drawn before then.
		if (device != null) {
			refreshUi(device, ownDevice);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing everything here keeps the progress indicator and the dialogs from staying on
		// screen after the fragment leaves the foreground.
		dismissDialogs();
	}

	private void dismissDialogs() {
		progressHandler.hide();
		dialogServerError.dismiss();
		dialogConfirmRemoveDevice.dismiss();
	}

	public void setDevice(Device device, boolean ownDevice){
		this.device = device;
		this.ownDevice = ownDevice;
	}

	@SuppressLint("SimpleDateFormat")
	public void refreshUi(Device device, boolean ownDevice){
		this.device = device;
		// A device still on its first load has no sync date or type yet, so fixed placeholder text
		// and the device's default icon are shown instead.
		if (!device.isFirstLoad()) {
			// The pattern puts the month first, then the day and year, then the literal word at
			// and a 24-hour time.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy 'at' HH:mm");
			String date = formatter.format(device.getLastSyncDate());
			Device.DeviceType type = device.getDeviceType();
			int imgResource = type.getDrawable();

			txtDeviceName.setText(device.getName());
			txtLatestAccess.setText(date);
			txtDeviceLocation.setText(getLocationText());
			txtDeviceType.setText(type.getName());
			imgDeviceImage.setImageResource(imgResource);
		}
		else {
			txtDeviceName.setText(device.getName());
			txtLatestAccess.setText("never");
			txtDeviceLocation.setText("unknown");
			txtDeviceType.setText("unknown");
			imgDeviceImage.setImageResource(device.getDefaultIconResource());
		}
		// The remove button is hidden for the user's own device, so only other devices can be
		// removed from this screen.
		btnRemoveDevice.setVisibility(ownDevice ? View.GONE : View.VISIBLE);
	}

	/**
	 * Joins city and country with a comma and leaves out any part that is null or empty. A city
	 * Lima with no country gives Lima, and with neither part set the result is an empty string.
	 */
	public String getLocationText(){
		String locationText = "";
		String city = device.getCity();
		String country = device.getCountry();
		boolean cityOk = city != null && !city.isEmpty();
		boolean countryOk = country != null && !country.isEmpty();
		if (cityOk && countryOk){
			locationText = city + ", " + country;
		}
		else if (cityOk && !countryOk){
			locationText = city;
		}
		else if (!cityOk && countryOk){
			locationText = country;
		}
		return locationText;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the remove button is handled; clicks on any other view id do nothing.
		switch (id){
			case R.id.btnRemoveDevice : dialogConfirmRemoveDevice.show(); break;
		}
	}

	/**
	 * A new callback is built for each request, and it reads progressHandler and dialogServerError
	 * from the fragment when the response arrives.
	 */
	private Callback<Void> getDeleteDeviceCallback(){
		return new DefaultCallback<Void>(){
			@Override
			public void onSuccess(Void response) {
				progressHandler.hide();
				// getActivity returns null if the fragment was detached before the response
				// arrived, so finishing is skipped in that case.
				if (getActivity() != null){
					getActivity().finish();
				}
			}

			@Override
			public void onFail(Throwable ex) {
				progressHandler.hide();
				dialogServerError.show(ex);
			}
		};
	}
}
