/*
 * Contract for loading and saving the device collection, either asynchronously through
 * StorableCollection callbacks or synchronously through loadSync.
 */
package com.zendetra.authy.storage;

import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.data.Device;

import java.util.Collection;

public interface DevicesStorage extends StorableCollection.CollectionStorage<Device>{

    void load(StorableCollection.Callback<Collection<Device>> callback);

    Collection<Device> loadSync();

    void save(StorableCollection<Device> collection, StorableCollection.Callback<Void> callback);

}
