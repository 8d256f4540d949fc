/*
 * Settings tab that shows the user's phone number, email and user id, and opens screens to change
 * the phone, the email or the protection PIN. onCreateView injects dependencies and binds the
 * views. onResume registers the fragment as the storage's change listener and draws the stored
 * UserInfo, and onPause unregisters it, so redraws through onDataChanged happen only while the tab
 * is resumed. Navigation mostly goes through the injected ActivityLauncher via the private
 * startActivity helper.
 */
package com.zendetra.authy.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.storage.UserInfoStorage;

import javax.inject.Inject;

public class UserInfoFragment extends Fragment implements JsonSerializerStorage.OnDataChangedListener {
    @BindView(R.id.phoneField)
    TextView txtPhoneNumber;

    @BindView(R.id.emailField)
    TextView txtEmailAddress;

    @BindView(R.id.txtAuthyId)
    TextView txtAuthyId;

    @Inject
    UserInfoStorage storage;

    @Inject
    UserIdProvider userIdProvider;

    @Inject
    ActivityLauncher launcher;

    @Inject
    LockManager lockManager;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to run before onResume uses storage, which is null until then.
        Authy.inject(getActivity(), this);
        View view = inflater.inflate(R.layout.tab_user_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields become null here, so refreshUi must not run again until the next
        // onCreateView; onPause has already removed the storage listener by this point.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set here and removed in onPause, so a save while shown redraws the tab.
        storage.setOnDataChangedListener(this);
        refreshUi(storage.load());
    }

    @Override
    public void onPause() {
        super.onPause();
        storage.removeDataChangedListener();
    }

    @OnClick(R.id.changePhoneButton)
    public void onClickChangePhone() {
        startActivity(ChangePhoneActivity.class);
    }

    @OnClick(R.id.changeEmailButton)
    public void onClickChangeEmail() {
        startActivity(ChangeEmailActivity.class);
    }

    @OnClick(R.id.protectionPinContainer)
    public void goToProtectionPinConfig() {
        // With a PIN already configured, the config screen opens directly. Otherwise the intent
        // for ProtectionPinConfigActivity is passed to ChangePinActivity.getChangePinIntent, and
        // the result is started with Fragment.startActivity(Intent), not through the launcher.
        if (lockManager.isConfigured())
            startActivity(ProtectionPinConfigActivity.class);
        else
            startActivity(ChangePinActivity.getChangePinIntent(getActivity(), new Intent(getActivity(), ProtectionPinConfigActivity.class)));
    }

    @Override
    public <T> void onDataChanged(T data, JsonSerializerStorage<T> innerStorage) {
        // The callback is generic, so events are filtered to this fragment's own storage before
        // the data is cast to UserInfo.
        if (innerStorage.equals(storage))
            refreshUi((UserInfo) data);
    }

    public void refreshUi(UserInfo userInfo) {
        // For country code 1 and phone 2345 this gives (+1) 2345; a null part prints as the text
        // null.
        String phone = String.format("(+%s) %s", userInfo.getCountryCode(), userInfo.getPhone());
        txtEmailAddress.setText(userInfo.getEmail());
        txtPhoneNumber.setText(phone);
        txtAuthyId.setText(userIdProvider.getId());
    }

    /**
     * A Class-argument overload, distinct from Fragment.startActivity(Intent). It builds an
     * explicit intent from the current activity and hands it to the launcher.
     */
    private Intent startActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(getActivity(), activity);
        launcher.start(getActivity(), intent);
        return intent;
    }
}
