/*
 * Holds the device list for the user id from UserIdProvider, loaded from DevicesApi and kept
 * through the StorableCollection base with the injected DevicesStorage and Bus. Both sync paths
 * replace the whole list on success and pass failures to notifyError. rename and delete call the
 * server first, and only when that call succeeds do they change the local list, post events and
 * save. Lookups filter by numeric device id, and the no-argument forms take that id from
 * DeviceIdProvider.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.Device;
import com.zendetra.authy.models.data.DeviceListResponse;
import com.zendetra.authy.models.events.DataEvent;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.storage.DevicesStorage;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DevicesCollection extends StorableCollection<Device> {
    @Inject DevicesApi devicesApi;
    @Inject UserIdProvider userIdProvider;
    @Inject DeviceIdProvider deviceIdProvider;
    @Inject DevicesStorage devicesStorage;
    @Inject Bus eventBus;

    @Inject
    public DevicesCollection(Context context) {
        // Injection must happen here because the next two lines copy the injected Bus and
        // DevicesStorage into the base class's bus and storage. If injection ran later, both would
        // be copied as null.
        Authy.inject(context, this);

        bus = eventBus;
        storage = devicesStorage;
    }

    public void synchronousSync() {
        DeviceListResponse rawDevices;
        try {
            rawDevices = devicesApi.getDevicesListSync(userIdProvider.getId());
            // The list is cleared only after the request returns, so a RetrofitError leaves the
            // previous devices in place.
            this.clear();
            addAll(rawDevices, true);
        } catch (RetrofitError e) {
            notifyError(e);
        }
    }

    /**
     * Does the same replace-on-success as synchronousSync, but the change happens inside the API
     * callback whenever the response arrives.
     */
    protected void sync(final StorableCollection.Callback<Collection<Device>> callback) {
        devicesApi.getDevicesList(userIdProvider.getId(), new DefaultCallback<DeviceListResponse>() {

            @Override
            public void onSuccess(DeviceListResponse response) {
                DevicesCollection.this.clear();
                DevicesCollection.this.addAll(response, true);
            }

            @Override
            public void onFail(Throwable error) {
                DevicesCollection.this.notifyError(error);
            }
        });
    }

    public static class DeviceIdFilter implements BaseCollection.Filter<Device> {
        private int deviceId;

        public DeviceIdFilter(int deviceId) {
            this.deviceId = deviceId;
        }

        public boolean include(Device device) {
            return device.getId() == deviceId;
        }
    }

    public static class DeviceIdExcludeFilter implements BaseCollection.Filter<Device> {
        private int deviceId;

        public DeviceIdExcludeFilter(int deviceId) {
            this.deviceId = deviceId;
        }

        public boolean include(Device device) {
            return device.getId() != deviceId;
        }
    }

    public void rename(final Device device, final String name) {
        devicesApi.rename(
                userIdProvider.getId(),
                device.getId() + "",
                name,
                new retrofit.Callback<Void>() {
                    @Override
                    public void success(Void v, Response response) {
                        // The success event is posted before the local name changes. The change
                        // notification and save follow, and all of them happen only after the
                        // server accepted the rename.
                        notifyEvent(new DeviceRenameSuccessful());

                        device.setName(name);
                        notifyChanges();
                        save();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the local device is untouched, and the error goes out wrapped
                        // by ExceptionHelper inside the event.
                        notifyEvent(new DeviceRenameFailed(ExceptionHelper.create(error)));
                    }
                }
        );
    }

    public void delete(final Device device) {
        devicesApi.deleteDevice(
                userIdProvider.getId(),
                device.getId() + "",
                new retrofit.Callback<Void>() {
                    @Override
                    public void success(Void v, Response response) {
                        // The device is removed before any event is posted, so subscribers already
                        // see the list without it.
                        remove(device);

                        notifyEvent(new DeviceDeleteSuccessful());
                        notifyChanges();
                        save();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        notifyEvent(new DeviceDeleteFailed(ExceptionHelper.create(error)));
                    }
                }
        );
    }

    public List<Device> getOther(int deviceId) {
        // Keeps the devices DeviceIdExcludeFilter accepts, which are those whose id differs from
        // deviceId.
        return filter(new DeviceIdExcludeFilter(deviceId));
    }

    public List<Device> getOther() {
        // The provider's id is text. Integer.parseInt turns "17" into 17 and throws
        // NumberFormatException if the id is null or not a decimal integer.
        return getOther(Integer.parseInt(deviceIdProvider.getDeviceId()));
    }

    public Bus getEventBus() {
        return eventBus;
    }

    public DevicesApi getApi() {
        return devicesApi;
    }

    public static class DeviceRenameSuccessful { }
    public static class DeviceRenameFailed extends DataEvent<Throwable> {
        public DeviceRenameFailed(Throwable error) {
            super(error);
        }
    }

    public static class DeviceDeleteSuccessful { }
    public static class DeviceDeleteFailed extends DataEvent<Throwable> {
        public DeviceDeleteFailed(Throwable error) {
            super(error);
        }
    }

    public static class DevicesChangedEvent extends BaseCollection.ModelChangedEvent<Device, BaseCollection<Device>> {
        public DevicesChangedEvent(DevicesCollection devices) {
            super(devices);
        }
    }

    @Override
    public BaseCollection.ModelChangedEvent<Device, BaseCollection<Device>> getModelChangeEventInstance() {
        // Each call makes a new DevicesChangedEvent that wraps this collection, so device changes
        // carry their own event type.
        return new DevicesChangedEvent(this);
    }

    public Device find(int id) {
        return this.filterFirst(new DeviceIdFilter(id));
    }

    public Device getCurrent() {
        // Uses the same parseInt conversion as getOther, with the same exception on a non-numeric
        // id.
        return find(Integer.parseInt(deviceIdProvider.getDeviceId()));
    }
}
