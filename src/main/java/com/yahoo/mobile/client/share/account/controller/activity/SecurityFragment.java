package com.yahoo.mobile.client.share.account.controller.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AppProtectionManager;

/**
 * The security settings: a switch that turns app protection on or off and one that asks for a
 * change of the protection. A switch the user flips goes to the hosting activity, which decides;
 * the switches show the stored settings again each time the screen resumes.
 */
public class SecurityFragment extends Fragment {

    /** The host of the security settings. */
    public interface SecurityFragmentListener {
        void toggleAppProtection(boolean shouldEnableAppProtection);

        void changeAppProtection(boolean shouldChangeAppProtection);
    }

    private Switch protectionSwitch;
    private Switch changeSwitch;

    public static SecurityFragment newInstance() {
        return new SecurityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yahoo_account_security_fragment, container, false);
        protectionSwitch = (Switch) view.findViewById(R.id.account_app_protection_switch);
        changeSwitch = (Switch) view.findViewById(R.id.account_change_protection_switch);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showSettings();
    }

    /** Shows the stored settings; only the user's flips reach the host. */
    void showSettings() {
        AppProtectionManager protection =
                ((AccountManager2) AccountManager2.getInstance(getActivity())).getAppProtectionManager();
        protectionSwitch.setOnCheckedChangeListener(null);
        changeSwitch.setOnCheckedChangeListener(null);
        protectionSwitch.setChecked(protection.isEnabled());
        changeSwitch.setChecked(protection.isChangeRequested());
        changeSwitch.setEnabled(protection.isEnabled());
        protectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ((SecurityFragmentListener) getActivity()).toggleAppProtection(checked);
                showSettings();
            }
        });
        changeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ((SecurityFragmentListener) getActivity()).changeAppProtection(checked);
                showSettings();
            }
        });
    }
}
