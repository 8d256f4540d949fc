package com.zendetra.authy.models.data;

import java.util.ArrayList;

/**
 * The user's devices; the endpoint answers with a JSON array of devices.
 */
public class DeviceListResponse extends ArrayList<Device> {
}
