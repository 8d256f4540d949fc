/*
 * Shows the user's devices and a switch that turns multi-device mode on or off on the server.
 * onCreateView inflates the layout, injects dependencies, binds views, and builds the dialogs and
 * list adapter. onResume subscribes to the event bus, asks the server for user info to enable and
 * set the switch, and fills the list from devicesCollection. Rename and delete go through
 * devicesCollection; their outcome returns as bus events that hide the progress indicator, and
 * DevicesChangedEvent redraws the list. Switch changes call devicesApi, and a failed request flips
 * the switch back. The context menu stores the chosen device in selectedDevice for
 * onContextItemSelected, and changeListener is kept so a revert can detach and reattach it.
 */
package com.zendetra.authy.activities.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.DeviceInfo;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.MultiDeviceEvent;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.Device;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.adapters.DevicesAdapter;
import com.zendetra.authy.ui.dialogs.EditTextDialog;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.util.DeviceHelper;
import com.zendetra.authy.util.DialogHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;

public class DevicesFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * These fields stay null until the inject call in onCreateView, so nothing may use them
     * earlier.
     */
    @Inject UserIdProvider userIdStorage;
    @Inject Lazy<DeviceIdProvider> deviceIdProvider;
    @Inject AccountApi userApi;
    @Inject DevicesApi devicesApi;
    @Inject DevicesCollection devicesCollection;
    @Inject AnalyticsController analyticsController;
    @Inject ActivityLauncher launcher;
    @Inject Bus bus;
    /**
     * Filled by ButterKnife.bind in onCreateView; a tap on the rowMultiDevices view calls
     * onClickOwnDevice.
     */
    @BindView(R.id.toggleMultiDevice) SwitchCompat btnToggleMultiDevice;
    @BindView(R.id.listViewDevices)   ListView listViewDevices;
    @BindView(R.id.textDeviceName)    TextView txtDeviceName;
    @BindView(R.id.imgDeviceType)     ImageView imgDeviceType;
    @BindView(R.id.viewCurrentDevice) View viewCurrentDevice;
    @BindView(R.id.rowMultiDevices)   View rowCurrentDevice;
    @BindView(R.id.txtYourDevices)    View txtYourDevices;

    /**
     * All dialogs are built in onCreateView against the current activity and reused after that;
     * only the four simple AlertDialogs are dismissed on resume and pause.
     */
    protected AlertDialog dialogEnablingMultiDeviceSuccess;
    protected AlertDialog dialogDisablingMultiDeviceSuccess;
    private AlertDialog dialogLoadingDevicesFailed;
    private AlertDialog dialogChangingMultiDeviceFailed;
    private NetworkErrorDialog dialogNetworkError;
    private EditTextDialog dialogRenameDevice;
    private AlertDialog dialogConfirmDeletion;

    private DevicesAdapter devicesAdapter;
    /**
     * Set when a context menu opens and read when one of its items is chosen, so it always refers
     * to the last row that was long-pressed.
     */
    private Device selectedDevice;

    private ProgressHandler progressHandler;
    private DeviceInfo deviceInfo;
    /**
     * Null until the first successful user info response; kept in a field so
     * onChangeMultiDeviceFailed can reattach it after reverting the switch.
     */
    private CompoundButton.OnCheckedChangeListener changeListener;
    /**
     * Built when the fragment is constructed, but its methods only touch btnToggleMultiDevice when
     * the response arrives, after the views are bound.
     */
    private final Callback<UserInfo> userInfoCallback = getUserInfoCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_multi_device, container, false);
        // The fragment instance survives activity recreation, but onCreateView still runs again,
        // so the dialogs and adapter are rebuilt for the new activity.
        setRetainInstance(true);

        progressHandler = ProgressHandlerFactory.getDefault(getActivity());
        // Injection must happen before onResume, which uses bus, userApi and devicesCollection.
        Authy.inject(getActivity(), this);
        // Binding must come before the listViewDevices, rowCurrentDevice and btnToggleMultiDevice
        // calls below; a missing required view makes it throw.
        ButterKnife.bind(this, rootView);

        FragmentActivity activity = getActivity();

        dialogNetworkError = new NetworkErrorDialog(activity);
        dialogLoadingDevicesFailed = DialogHelper.getSimpleDialog(
                R.string.multi_device_dialog_title_loading_devices_failed,
                R.string.multi_device_dialog_message_loading_devices_failed,
                activity
        );

        dialogChangingMultiDeviceFailed = DialogHelper.getSimpleDialog(
                R.string.multi_device_dialog_title_settings_failed,
                R.string.multi_device_dialog_message_settings_failed,
                activity
        );

        dialogEnablingMultiDeviceSuccess = DialogHelper.getSimpleDialog(
                R.string.multi_device_dialog_title_settings_updated,
                R.string.multi_device_dialog_message_settings_on,
                activity
        );

        dialogDisablingMultiDeviceSuccess = DialogHelper.getSimpleDialog(
                R.string.multi_device_dialog_title_settings_updated,
                R.string.multi_device_dialog_message_settings_off,
                activity
        );

        dialogConfirmDeletion = DialogHelper.getSimpleDialog(
                R.string.dialogs_title_warning,
                R.string.remove_device_dialog_warning,
                activity
        );

        // The negative button only closes the dialog
        dialogConfirmDeletion.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.general_no_lc), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialogRenameDevice = new EditTextDialog(getActivity(), R.string.rename);
        dialogRenameDevice.setTitle(R.string.rename_device_dialog_message);
        dialogRenameDevice.setValidator(new EditTextDialog.SizeValidator(2));

        // updateDevices does nothing until this adapter exists.
        devicesAdapter = new DevicesAdapter(activity);
        listViewDevices.setAdapter(devicesAdapter);
        listViewDevices.setOnItemClickListener(this);

        // A long press on either the device list or the current-device row opens
        // onCreateContextMenu, which tells the two apart by their menu info.
        registerForContextMenu(listViewDevices);
        registerForContextMenu(rowCurrentDevice);
        // The switch stays disabled until user info arrives; only the success callback enables it,
        // and a failure keeps it disabled.
        btnToggleMultiDevice.setEnabled(false);

        deviceInfo = DeviceHelper.getAnalyticsDeviceInfo(activity);

        return rootView;
    }

    @OnClick(R.id.rowMultiDevices)
    public void onClickOwnDevice() {
        // Opens details for the current device with the flag set to true, while list rows in
        // onItemClick pass false.
        Device ownDevice = devicesCollection.getCurrent();
        FragmentActivity thisActivity = getActivity();
        Intent intent = DeviceDetailsActivity.getDefaultIntent(thisActivity, ownDevice, true);

        launcher.start(thisActivity, intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // List rows supply AdapterContextMenuInfo with the row position; the current-device row
        // does not, and instanceof is also false for a null menuInfo, so that row gets only a
        // rename option and no remove option.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            selectedDevice = devicesAdapter.getItem(adapterMenuInfo.position);

            menu.add(0, R.id.rename, 0, R.string.rename);
            menu.add(0, R.id.remove, 0, R.string.remove);
            menu.setHeaderTitle(selectedDevice.getName());
        } else {
            selectedDevice = devicesCollection.getCurrent();

            menu.add(0, R.id.rename, 0, R.string.rename);
            menu.setHeaderTitle(R.string.multi_device_label_current);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both items act on the device stored when the menu opened, not on anything read from the
        // item itself.
        if (item.getItemId() == R.id.remove) {
            showDeleteDeviceDialog(selectedDevice);
        } else if (item.getItemId() == R.id.rename) {
            showRenameDeviceDialog(selectedDevice);
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the @Subscribe handlers run only
        // while the fragment is resumed; events posted while it is paused never reach it.
        bus.register(this);
        dismissDialogs();
        String deviceId = deviceIdProvider.get().getDeviceId();
        // The result goes to userInfoCallback, which enables the switch and sets it to the
        // server's state.
        userApi.getUserInfo(userIdStorage.getId(), deviceId, userInfoCallback);
        // Shows the devices devicesCollection already holds; later changes arrive through
        // onDevicesModified.
        updateDevices(
            devicesCollection.getCurrent(),
            devicesCollection.getOther()
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        dismissDialogs();
    }

    @Subscribe
    public void onDeviceRenamed(DevicesCollection.DeviceRenameSuccessful event) {
        // Rename and delete success only hide the progress shown by the dialogs and log analytics;
        // the list itself is redrawn only by onDevicesModified.
        progressHandler.hide();
        sendAnalyticsEvent(EventType.MULTI_DEVICE_CHANGE_DEVICE_NAME);
    }

    @Subscribe
    public void onDeviceDeleted(DevicesCollection.DeviceDeleteSuccessful event) {
        progressHandler.hide();
        sendAnalyticsEvent(EventType.MULTI_DEVICE_DELETE_DEVICE);
    }

    @Subscribe
    public void onDeviceRenameFailed(DevicesCollection.DeviceRenameFailed event) {
        // Failures show the network error dialog with the event's data instead of logging
        // analytics.
        dialogNetworkError.show(event.getData());

        progressHandler.hide();
    }

    @Subscribe
    public void onDeviceDeleteFailed(DevicesCollection.DeviceDeleteFailed event) {
        dialogNetworkError.show(event.getData());

        progressHandler.hide();
    }

    @Subscribe
    public void onDevicesModified(DevicesCollection.DevicesChangedEvent event) {
        updateDevices(
            devicesCollection.getCurrent(),
            devicesCollection.getOther()
        );
    }

    /**
     * Only the four simple dialogs are closed here; the network error, rename and
     * delete-confirmation dialogs are left as they are.
     */
    private void dismissDialogs() {
        dialogChangingMultiDeviceFailed.dismiss();
        dialogDisablingMultiDeviceSuccess.dismiss();
        dialogEnablingMultiDeviceSuccess.dismiss();
        dialogLoadingDevicesFailed.dismiss();
    }

    /**
     * Reads the switch state after the user's change: if the user turns it on, isChecked is true
     * and the enable request is sent; if they turn it off, the disable request is sent. Either
     * callback hides the progress shown here.
     */
    public void toggleMultidevice(final SwitchCompat multiDeviceToggle) {
        String userId = userIdStorage.getId();
        progressHandler.show();

        if (multiDeviceToggle.isChecked()) {
            devicesApi.setEnableMultiDevice(
                userId,
                getEnableMultideviceCallback()
            );
        } else {
            devicesApi.setDisableMultiDevice(
                userId,
                getDisableMultideviceCallback()
            );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ordinary list rows open details with the flag set to false, and nothing is launched once
        // the fragment has no activity.
        Device device = devicesAdapter.getItem(position);
        FragmentActivity thisActivity = this.getActivity();

        if (thisActivity != null) {
            Intent intent = DeviceDetailsActivity.getDefaultIntent(thisActivity, device, false);
            FragmentActivity activity = this.getActivity();
            activity.startActivity(intent);
        }
    }

    /**
     * Success reports false, the new state, so onChangeMultiDeviceSuccess shows the "off" dialog.
     */
    private Callback<Void> getDisableMultideviceCallback() {
        return new DefaultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onChangeMultiDeviceSuccess(false);
                sendAnalyticsEvent(EventType.MULTI_DEVICE_DISABLE);
            }

            @Override
            public void onFail(Throwable error) {
                onChangeMultiDeviceFailed();
            }
        };
    }

    private Callback<Void> getEnableMultideviceCallback() {
        return new DefaultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onChangeMultiDeviceSuccess(true);
                sendAnalyticsEvent(EventType.MULTI_DEVICE_ENABLE);
            }

            @Override
            public void onFail(Throwable error) {
                onChangeMultiDeviceFailed();
            }
        };
    }

    private void onChangeMultiDeviceFailed() {
        // Once the fragment is detached or its activity is finishing, the callback returns without
        // touching any views or dialogs.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        progressHandler.hide();
        dialogChangingMultiDeviceFailed.show();
        // Detaching the listener first makes the revert silent: if the user switched on and the
        // request failed, toggle sets the switch back to off without sending a disable request,
        // then the listener is restored.
        btnToggleMultiDevice.setOnCheckedChangeListener(null);
        btnToggleMultiDevice.toggle();
        btnToggleMultiDevice.setOnCheckedChangeListener(changeListener);
    }

    private void onChangeMultiDeviceSuccess(boolean isActive) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        progressHandler.hide();
        // The user's tap already set the switch to isActive, so setChecked finds the state
        // unchanged and the attached listener does not fire a second request.
        btnToggleMultiDevice.setChecked(isActive);

        if (isActive) {
            dialogEnablingMultiDeviceSuccess.show();
        } else {
            dialogDisablingMultiDeviceSuccess.show();
        }
    }

    private Callback<UserInfo> getUserInfoCallback() {
        return new DefaultCallback<UserInfo>() {
            @Override
            public void onFail(Throwable error) {
                // A failed lookup leaves the switch disabled, so the user cannot change a state
                // that was never loaded.
                btnToggleMultiDevice.setEnabled(false);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                btnToggleMultiDevice.setEnabled(true);
                // This setChecked runs while no listener is attached, so showing the
                // server state does not trigger toggleMultidevice.
                btnToggleMultiDevice.setOnCheckedChangeListener(null);
                // setChecked only fires a change event when the value actually changes, and no
                // listener is attached here.
                btnToggleMultiDevice.setChecked(userInfo.isDevicesEnabled());

                // A new listener is created on every successful response and stored, replacing any
                // earlier one.
                changeListener =
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            toggleMultidevice(btnToggleMultiDevice);
                        }
                    };

                btnToggleMultiDevice.setOnCheckedChangeListener(changeListener);
            }
        };
    }

    public void updateDevices(Device selectedDevice, List<Device> deviceList) {
        // Before onCreateView has built the adapter, calls to this method do nothing.
        if (devicesAdapter != null) {
            devicesAdapter.clear();
            devicesAdapter.addAll(deviceList);
            devicesAdapter.notifyDataSetChanged();
            // INVISIBLE keeps the heading's space in the layout: with zero other devices the
            // heading is hidden, and with one or more it is shown.
            txtYourDevices.setVisibility(deviceList.size() == 0 ? View.INVISIBLE : View.VISIBLE);

            // With no current device the whole current-device block is set to GONE, so it takes no
            // space.
            boolean currentDeviceActive = selectedDevice != null;

            if (currentDeviceActive) {
                viewCurrentDevice.setVisibility(View.VISIBLE);
                imgDeviceType.setImageResource(selectedDevice.getDeviceType().getDrawable());
                txtDeviceName.setText(selectedDevice.getName());
            } else {
                viewCurrentDevice.setVisibility(View.GONE);
            }
        }
    }

    private void showRenameDeviceDialog(final Device selectedDevice) {
        EditText dialogInput = dialogRenameDevice.getInput();
        // The name field is prefilled with the device's current name only when both the input view
        // and that name exist.
        if (dialogInput != null && selectedDevice.getName() != null) {
            dialogInput.setText(selectedDevice.getName());
        }

        // The listener is replaced on every opening so it captures the device chosen for that
        // menu, not an earlier one.
        dialogRenameDevice.setOnTextEnteredListener(new EditTextDialog.OnTextEnteredListener() {
            @Override
            public void onTextEntered(String text) {
                // The progress indicator is hidden by onDeviceRenamed or onDeviceRenameFailed when
                // devicesCollection posts its result.
                progressHandler.show();
                devicesCollection.rename(selectedDevice, text);
            }
        });

        dialogRenameDevice.show();
    }

    private void showDeleteDeviceDialog(final Device selectedDevice) {
        // The positive button is set again on every opening to capture the current device, while
        // the negative button was set once in onCreateView.
        dialogConfirmDeletion.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.general_yes_lc), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressHandler.show();
                devicesCollection.delete(selectedDevice);
            }
        });

        dialogConfirmDeletion.show();
    }

    private void sendAnalyticsEvent(EventType type) {
        // The cast requires createEvent to return a MultiDeviceEvent for each type passed here;
        // any other event type throws ClassCastException.
        MultiDeviceEvent multiDeviceEvent = (MultiDeviceEvent) EventFactory.createEvent(type);
        analyticsController.sendMultiDeviceEvent(multiDeviceEvent);
    }
}
