/*
 * Lets the user choose which services from other apps should receive an account. onCreate sends an
 * ordered broadcast that asks apps for their services. ServiceReceiver, as the final receiver,
 * turns the collected result extras into checked rows keyed by service id. The done button
 * broadcasts the checked services with the account name and closes the screen with RESULT_OK.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountServiceSelectActivity extends Activity implements View.OnClickListener {

	private AccountManager accountManager;

	private Account account;
	private LinearLayout servicesList;
	
	ServiceReceiver serviceReceiver;
	/**
	 * Maps each service id to its row view; it is filled by ServiceReceiver and read when done is
	 * pressed.
	 */
	private Map<String, View> itemViews = new HashMap<String, View>(5);
	
	private Button doneButton;

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When ACCOUNT_HIDE_ON_PAUSE is set, the window background becomes the dark account color.
		if (getResources().getBoolean(R.bool.ACCOUNT_HIDE_ON_PAUSE)) {
			ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.account_background_dark));
			getWindow().setBackgroundDrawable(colorDrawable);
		}
		
		final Intent intent = new Intent("com.yahoo.mobile.client.share.account.askforservices");
		serviceReceiver = new ServiceReceiver();
		// Only receivers holding the inter-app permission get the broadcast. It starts with
		// RESULT_OK and an empty result bundle that those apps fill in before serviceReceiver
		// reads it.
		sendOrderedBroadcast(intent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP", serviceReceiver, null, Activity.RESULT_OK, null, new Bundle());
		setContentView(R.layout.account_service);

		doneButton = (Button) findViewById(R.id.account_btn_done);
		doneButton.setOnClickListener(this);

		servicesList = (LinearLayout) findViewById(R.id.account_services_list);

		String accountName = getIntent().getStringExtra("yid");
		// Without a "yid" extra no account is loaded; the done button then only logs an error and
		// the screen stays open.
		if (!StringUtils.isEmpty(accountName)) {
			accountManager = AccountManager2.getInstance(getApplicationContext());
			account = accountManager.getAccount(accountName);

			if (!getResources().getBoolean(R.bool.account_config_showAccountServiceSelectActivityActionBar)) {
				// getActionBar exists only from Honeycomb, so older versions keep their default
				// window.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ActionBar bar = getActionBar();
					if (bar != null) {
						bar.hide();
					}
				}
			}

		}        
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == doneButton.getId()) {
			if (account == null) {
				if (Log.logLevel <= android.util.Log.ERROR) {
					Log.e("AccountServiceSelectActivity", "Really strange, the account name is null");
				}
				return;
			}
			Bundle extras = new Bundle();
			Collection<View> itemViewsCol = itemViews.values();
			for (View listItem : itemViewsCol) {
				CheckBox checkBox = (CheckBox) listItem.findViewById(R.id.account_service_item_checkbox);
				// Each checked row adds one entry, keyed by its tag "<package>_<id>", whose value
				// is the account name. If every row is unchecked nothing is broadcast, but the
				// activity still finishes with RESULT_OK.
				if (checkBox.isChecked()) {
					extras.putString((String) listItem.getTag(), account.getAccountName());
				}
			}
			if (!extras.isEmpty()) {
				Intent intent = new Intent("com.yahoo.mobile.client.share.account.broadcastselected");
				intent.putExtras(extras);
				sendBroadcast(intent);
			}
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	final class ServiceReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			Bundle extras = getResultExtras(true);
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				String packageName = key.substring(0, key.indexOf('_'));
				ArrayList<String> currentIds = extras.getStringArrayList(packageName + "_ids");
				if (currentIds == null) {
					continue;
				}
				
				for (String id : currentIds) {
					// Rows are keyed by id alone, so an id already shown for one package adds no
					// row for another.
					if (itemViews.containsKey(id)) {
						continue;
					}
					View listItem = getLayoutInflater().inflate(R.layout.account_service_item, null);
					TextView itemName = (TextView) listItem.findViewById(R.id.account_service_item_name);
					TextView itemDescription = (TextView) listItem.findViewById(R.id.account_service_item_description);
					CheckBox itemCheckBox = (CheckBox) listItem.findViewById(R.id.account_service_item_checkbox);

					String serviceNameResid = packageName + "_ser_" + id;
					String serviceDescResid = packageName + "_dec_" + id;

					listItem.setTag(packageName + "_" + id);
					
					itemName.setText(extras.getString(serviceNameResid));
					itemDescription.setText(extras.getString(serviceDescResid));
					// Every service row starts checked.
					itemCheckBox.setChecked(true);
					
					itemViews.put(id, listItem);
					servicesList.addView(listItem);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// An IllegalArgumentException, thrown when the receiver is not registered, is ignored.
			unregisterReceiver(serviceReceiver);
		} catch (IllegalArgumentException ignore) {
		}
		serviceReceiver = null;
	}

}
