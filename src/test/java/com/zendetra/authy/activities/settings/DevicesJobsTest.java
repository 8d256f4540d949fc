/*
 * Tests the devices tab of the settings, a device's details, renaming and removing other devices,
 * the multi-device switch, answering another device's request to join, and re-registering a device
 * the server deleted. It reuses the AccountSettingsJobsTest helpers for registration, unlocking,
 * clicking by text and closing dialogs. Server state is seeded through ApiServer before the app
 * runs, and the result is checked against the server's device list or user info. restore runs the
 * same deleted-device path for both SMS and call and differs only in how the code reaches the
 * server.
 */
package com.zendetra.authy.activities.settings;

import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.click;
import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.dialog;
import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.serverUserInfo;
import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.registered;
import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.settings;
import static com.zendetra.authy.activities.settings.AccountSettingsJobsTest.unlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.ConfirmNewDeviceActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.data.Device;
import com.zendetra.authy.ui.dialogs.EditTextDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiServer;

/** The devices tab, its device details, and another device's request to join. */
public class DevicesJobsTest extends AppTest {

    /** The settings opened at the devices tab, once the other devices are listed. */
    private static ListView devicesTab(int otherDevices) {
        // The list shows only the other devices; this device has its own row, so the row count
        // equals otherDevices once loading is done.
        SettingsActivity settings = settings(otherDevices);
        click(settings, "Devices");
        ListView list = settings.findViewById(R.id.listViewDevices);
        waitUntil("the device list", () -> list.getChildCount() == otherDevices);
        return list;
    }

    private static List<Device> serverDevices() {
        // Fetches the user's devices from the server synchronously, so the count includes this
        // device.
        return ApiContainer.get().getDevicesApi().getDevicesListSync(new DefaultUserIdProvider(RuntimeEnvironment.getApplication()).getId());
    }

    /** Long-presses the row and picks the context menu item. */
    private static void contextMenu(ListView list, String item) {
        // The first row is always the target; every caller sets up exactly one other device.
        list.showContextMenuForChild(list.getChildAt(0));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks each entry whose label equals item; nothing is clicked when no entry matches.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().equals(item)) shadowOf(menu).clickOnItem(i);
        }
        idle();
    }

    @Test
    public void listDevicesAndShowDetails() {
        ListView list = devicesTab(1);
        SettingsActivity settings = (SettingsActivity) list.getContext();
        settings.findViewById(R.id.rowMultiDevices).performClick();
        DeviceDetailsActivity own = follow(DeviceDetailsActivity.class);
        // This device's details hide the remove button, so it can't remove itself.
        assertEquals(View.GONE, own.findViewById(R.id.btnRemoveDevice).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        DeviceDetailsActivity other = follow(DeviceDetailsActivity.class);
        assertTrue(texts(other), texts(other).startsWith("Android\n"));
        click(other, "Remove");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the details to close", other::isFinishing);
        // Only this device remains on the server after the other is removed.
        assertEquals(1, serverDevices().size());
    }

    @Test
    public void renameDevice() {
        ListView list = devicesTab(1);
        contextMenu(list, "Rename");
        EditTextDialog rename = (EditTextDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A one-letter name keeps OK disabled; "Tablet" enables it.
        rename.getInput().setText("T");
        assertFalse(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        rename.getInput().setText("Tablet");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The id is read from the list row, so the server check matches the device that was
        // renamed.
        int other = ((Device) list.getItemAtPosition(0)).getId();
        waitUntil("the new name", () -> serverDevices().stream().anyMatch(d -> d.getId() == other && d.getName().equals("Tablet")));
        assertEquals("Tablet", ((Device) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void removeOtherDevice() {
        ListView list = devicesTab(1);
        contextMenu(list, "Remove");
        assertEquals("Remove this device from your account?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the device to go", () -> list.getCount() == 0);
        assertEquals(1, serverDevices().size());
    }

    @Test
    public void disableAndEnableMultiDevice() {
        ListView list = devicesTab(0);
        // With no other devices the switch still sits on the tab; it is enabled only once loaded,
        // hence the wait.
        View toggle = ((SettingsActivity) list.getContext()).findViewById(R.id.toggleMultiDevice);
        waitUntil("the switch", toggle::isEnabled);
        toggle.performClick();
        assertEquals("New devices can no longer be added to your account.", dialog());
        assertFalse(serverUserInfo().isDevicesEnabled());
        toggle.performClick();
        assertEquals("New devices can now be added to your account.", dialog());
        assertTrue(serverUserInfo().isDevicesEnabled());
    }

    @Test
    public void approveNewDevice() {
        // The request is made before unlocking, so the main screen opens the confirm screen once
        // it starts.
        String request = ApiServer.requestNewDevice(registered(0), "Pixel 9");
        unlocked();
        ConfirmNewDeviceActivity confirm = follow(ConfirmNewDeviceActivity.class);
        assertTrue(texts(confirm), texts(confirm).startsWith("Pixel 9 wants to be added to your account\nPixel 9\n"));
        click(confirm, "Accept");
        // Accepting first asks for confirmation, and that dialog's OK carries the approval.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The new device was approved.", dialog());
        assertEquals("accepted", ApiServer.registrationStatus(request));
        follow(TokensActivity.class);
    }

    /** Rejecting needs no verification; a request already answered can't be answered again. */
    @Test
    public void rejectNewDeviceThenAnswerAgain() {
        String request = ApiServer.requestNewDevice(registered(0), "Pixel 9");
        unlocked();
        // The intent is kept so the same request can be opened a second time after it was
        // answered.
        Intent asked = nextScreen();
        click(launch(ConfirmNewDeviceActivity.class, asked), "Reject");
        assertEquals("The new device was rejected.", dialog());
        assertEquals("rejected", ApiServer.registrationStatus(request));
        follow(TokensActivity.class);

        // Answering again goes through the same confirmation, and the server then refuses it.
        click(launch(ConfirmNewDeviceActivity.class, asked), "Accept");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("This request was already answered", dialog());
        follow(TokensActivity.class);
    }

    /** A device the server marked deleted registers again from its dialog, by SMS code or by an answered call (PhoneCallPollingTask). */
    @Test
    public void restoreDeletedDevice() {
        restore(true);
    }

    @Test
    public void restoreDeletedDeviceByCall() {
        restore(false);
    }

    private static void restore(boolean bySms) {
        registered(0);
        // The old device id is saved so the test can show the device came back under a new one.
        int deleted = Integer.parseInt(MasterApp.getDeviceId());
        ApiServer.deleteDevice(deleted);
        unlocked();
        // Pressing OK on the removal notice is what brings up the restore dialog read next.
        AccountSettingsJobsTest.shown("This device was removed from your account.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog restore = ShadowDialog.getLatestDialog();
        restore.findViewById(bySms ? R.id.btnSms : R.id.btnPhoneCall).performClick();
        if (bySms) {
            // Here the code is keyed by the national number "5550100123" alone, and the PIN field
            // must exist before it is filled.
            waitUntil("the code", () -> ApiServer.lastCode("5550100123") != null && restore.findViewById(R.id.txtRegistrationPin) != null);
            ((EditText) restore.findViewById(R.id.txtRegistrationPin)).setText(ApiServer.lastCode("5550100123"));
        } else {
            // The user enters on the call the PIN the dialog shows.
            waitUntil("the PIN shown", () -> restore.findViewById(R.id.txtConfirmationCode) != null);
            // answerCall returns true only when the PIN matches the one the server expects for
            // that call.
            assertTrue(ApiServer.answerCall("5550100123", Integer.parseInt(((TextView) restore.findViewById(R.id.txtConfirmationCode)).getText().toString())));
        }
        // The server registers the device anew; the app keeps its new id and secret and closes the dialog.
        waitUntil("the restored device", () -> !restore.isShowing());
        // The restored device gets a new id from the server, and the id the app reports afterwards
        // must be that same new id.
        assertNotEquals(deleted, MasterApp.getInstance().getTokenData().getId());
        assertEquals(String.valueOf(MasterApp.getInstance().getTokenData().getId()), MasterApp.getDeviceId());
    }
}
