/*
 * Lets the user pick which services an account should be shared with, then broadcasts the choice.
 * onCreate sends an ordered "askforservices" broadcast whose final result extras reach
 * ServiceListReceiver, which adds one pre-checked row per distinct service id to servicesList and
 * records it in serviceViews. When Done is pressed, onClick reads those rows and broadcasts the
 * checked ones, each mapped to the account's email. The account comes from the "account_yid"
 * extra, and Done only finishes the activity when that lookup set it.
 */
package com.yahoo.mobile.client.share.accountmanager.activity;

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
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountServiceSelectActivity extends Activity implements View.OnClickListener {
    private Button               doneButton;
    private LinearLayout         servicesList;
    private IAccount           account;
    private IAccountManager              accountManager;
    /**
     * Keyed by service id, so the first package to report an id owns its row; the value is the row
     * view, whose tag holds the "package_serviceId" key that onClick sends.
     */
    private Map<String, View>    serviceViews = new HashMap<String, View>(5);
    /**
     * Result receiver for the ordered broadcast; it is passed to sendOrderedBroadcast rather than
     * registered.
     */
    ServiceListReceiver receiver;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag is set, the window background becomes a solid dark color.
        if (getResources().getBoolean(R.bool.ACCOUNT_HIDE_ON_PAUSE)) {
            ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.account_background_dark));

            getWindow().setBackgroundDrawable(cd);
        }

        Intent intent = new Intent("com.yahoo.mobile.client.share.account.askforservices");

        receiver = new ServiceListReceiver();
        // The result receiver runs on the main thread after onCreate returns, so servicesList
        // below is already set when rows are added; the empty Bundle is the initial result extras
        // other apps fill in.
        sendOrderedBroadcast(intent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP",
                receiver, null, Activity.RESULT_OK, null, new Bundle());

        setContentView(R.layout.account_service);

        doneButton = (Button) findViewById(R.id.account_btn_done);
        doneButton.setOnClickListener(this);

        servicesList = (LinearLayout) findViewById(R.id.account_services_list);
        String account_yid = getIntent().getStringExtra("account_yid");

        // With an empty or missing yid, account stays null, the action bar is left visible and
        // Done only logs.
        if (!StringUtils.isEmpty(account_yid)) {
            accountManager = AccountManagerImpl.getInstance(getApplicationContext());
            account = accountManager.getAccount(account_yid);

            // Hide the action bar unless configured to show it
            if (!getResources().getBoolean(R.bool.account_config_showAccountServiceSelectActivityActionBar) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ActionBar ab = getActionBar();
                    if (ab != null)
                        ab.hide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the Done button is handled.
        if (view.getId() == doneButton.getId()) {
            // Without an account the activity stays open and nothing is broadcast.
            if (account == null) {
                if (Log.level <= android.util.Log.ERROR) {
                    Log.errorMessage("AccountServiceSelectActivity", "Really strange, the account name is null");
                }
            } else {
                Bundle b = new Bundle();
                // Iterates a HashMap, so the order of rows read here is not the on-screen order;
                // this does not matter because each one becomes an independent Bundle entry.
                for (View serviceView : serviceViews.values()) {
                   CheckBox cb = (CheckBox)serviceView.findViewById(R.id.account_service_item_checkbox);
                    if (cb.isChecked()) {
                        // The key is the row tag ("package_serviceId") and the value is the
                        // account email; unchecked services are simply left out.
                        b.putString((String)serviceView.getTag(), account.getEmail());
                    }
                }

                // No broadcast is sent when every box is unchecked, but the activity still
                // finishes with RESULT_OK.
                if (!b.isEmpty()) {
                    Intent intent = new Intent("com.yahoo.mobile.client.share.account.broadcastselected");
                    intent.putExtras(b);
                    sendBroadcast(intent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
                }

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            // The receiver was never registered through registerReceiver, so
            // IllegalArgumentException is swallowed to let destroy complete.
            unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iae)
        {
            //does nothing
        }
        receiver = null;
    }


    /**
     * Inner class so it can reach the activity's layout inflater, servicesList and serviceViews.
     */
    class ServiceListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing true makes an empty Bundle instead of null when no app added extras, so the
            // loop simply runs zero times.
            Bundle results = getResultExtras(true);
            for (String key : results.keySet()) {
                // Keys take the form package_suffix; only each package's package_ids key is used,
                // and the package is the part before that suffix.
                if (!key.endsWith("_ids")) {
                    continue;
                }
                // For example, the key "com.app_ids" yields the package "com.app", and its rows
                // read "com.app_ser_<id>" and "com.app_dec_<id>".
                String packageName = key.substring(0, key.length() - "_ids".length());
                // The containsKey check stops duplicate rows when several packages report the
                // same service.
                ArrayList<String> serviceIds = results.getStringArrayList(packageName+"_ids");
                for (String serviceId : serviceIds) {
                    if (!serviceViews.containsKey(serviceId)) {
                        View serviceItem = getLayoutInflater().inflate(R.layout.account_service_item, null);
                        TextView serviceName = (TextView) serviceItem.findViewById(R.id.account_service_item_name);
                        TextView serviceDesc = (TextView) serviceItem.findViewById(R.id.account_service_item_description);
                        CheckBox serviceCheckbox = (CheckBox) serviceItem.findViewById(R.id.account_service_item_checkbox);
                        // The tag "package_serviceId" is what onClick later uses as the broadcast
                        // key.
                        serviceItem.setTag(packageName+"_"+serviceId);
                        serviceName.setText(results.getString(packageName+"_ser_"+serviceId));
                        serviceDesc.setText(results.getString(packageName+"_dec_"+serviceId));
                        // Services start selected, so pressing Done right away shares every listed
                        // service.
                        serviceCheckbox.setChecked(true);
                        serviceViews.put(serviceId, serviceItem);
                        servicesList.addView(serviceItem);
                    }
                }
            }

        }

    }
}
