/*
 * Lists Device items in rows inflated from row_device. A holder whose two views are bound by
 * ButterKnife is created once per inflated row and kept in the view's tag. Every getView fills the
 * name text and the icon resource supplied by the device's type.
 */
package com.zendetra.authy.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;
import com.zendetra.authy.models.data.Device;

/**
 * Rows of the user's other devices: type icon and name.
 */
public class DevicesAdapter extends ArrayAdapter<Device> {

    public DevicesAdapter(Context context) {
        super(context, R.layout.row_device);
    }

    @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        DeviceViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_device, parent, false);
            holder = new DeviceViewHolder();
            // ButterKnife looks up the two annotated views once per inflated row, so recycled rows
            // skip those lookups.
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }
        Device device = getItem(position);
        holder.txtDeviceName.setText(device.getName());
        // The icon is the drawable resource that the device's type returns.
        holder.imgDeviceType.setImageResource(device.getDeviceType().getDrawable());
        return view;
    }

    /**
     * The fields are not private because ButterKnife's generated binder assigns them directly.
     */
    static class DeviceViewHolder {
        @BindView(R.id.textDeviceName) TextView txtDeviceName;
        @BindView(R.id.imgDeviceType) ImageView imgDeviceType;
    }
}
