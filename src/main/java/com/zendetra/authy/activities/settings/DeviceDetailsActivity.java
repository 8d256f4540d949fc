/*
 * Hosts the device-details fragment declared in the layout and passes it the Device given in the
 * starting intent. getDefaultIntent packs the device and an own-device flag under the two extra
 * keys. onCreate finds the fragment once the layout is set. Each onResume reads the extras again
 * and hands them to the fragment. The fragment is looked up by id, not created here, so it must be
 * declared in activity_device_details.
 */
package com.zendetra.authy.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseFragmentActivity;
import com.zendetra.authy.models.data.Device;

/**
 * Activity to hold the fragment that displays the device details.<br>
 * Usage:<br>
 * - Create the intent using {@link #getDefaultIntent(Context, Device, boolean)}<br>
 * - Start the activity using the created intent
 */
public class DeviceDetailsActivity extends BaseFragmentActivity {

  /**
   * Keys shared by getDefaultIntent and onResume; renaming one without the other makes the lookup
   * come back empty.
   */
  public static final String EXTRA_DEVICE = "extras.names.device";
  public static final String EXTRA_OWN_DEVICE = "extras.names.own_device";


  // ----------------------------------------------------------------------------------------- //
  // Lifecycle Methods                                                                         //
  // ----------------------------------------------------------------------------------------- //

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_device_details);
    // Kept for onResume and getDeviceDetailsFragment; findFragmentById returns null if the layout
    // has no fragment with this id.
    this.fragDeviceDetails = (DeviceDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragDeviceDetails);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The cast requires the extra to hold a Device, as getDefaultIntent stores it.
    Device device = (Device) this.getIntent().getSerializableExtra(EXTRA_DEVICE);
    // A missing flag defaults to false, treating the device as not the current one.
    boolean isOwnDevice = this.getIntent().getBooleanExtra(EXTRA_OWN_DEVICE, false);

    // Without a device extra the fragment is left as it is; with one, it is set again on every
    // resume.
    if (device != null) this.fragDeviceDetails.setDevice(device, isOwnDevice);
  }


  // ----------------------------------------------------------------------------------------- //
  // Public Methods                                                                            //
  // ----------------------------------------------------------------------------------------- //

  public static Intent getDefaultIntent(Context context, Device device, boolean isCurrentDevice) {
    // Both extras are written under the same keys onResume reads, so starting the activity with
    // this intent is enough to fill the fragment.
    Intent intent = new Intent(context, DeviceDetailsActivity.class);
    intent.putExtra(EXTRA_DEVICE, device);
    intent.putExtra(EXTRA_OWN_DEVICE, isCurrentDevice);
    return intent;
  }


  // ----------------------------------------------------------------------------------------- //
  // Managed Fragment                                                                          //
  // ----------------------------------------------------------------------------------------- //

  private DeviceDetailsFragment fragDeviceDetails;

  /**
   * Returns the fragment found in onCreate; it is null before onCreate has run.
   */
  public DeviceDetailsFragment getDeviceDetailsFragment() {
    return fragDeviceDetails;
  }
}
