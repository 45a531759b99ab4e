/*
 * Turns a linked-accounts JSON reply into LinkedAccount objects for a given yid, reading each
 * results.credentials[i].credential entry. Mailbox credentials become type 0 and social ones type
 * 1, which matches the groups in LinkedAccountList.
 */
package com.yahoo.mobile.client.share.account.api;

import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedAccountsParser {

    /**
     * Returns a new list, possibly empty. It returns null when the JSON structure is broken or a
     * required field fails, so null means a parse failure rather than no accounts.
     */
    public static List<LinkedAccount> parseAccounts(String yid, JSONObject accountsJson) {
        List<LinkedAccount> accounts = new ArrayList<LinkedAccount>();

        try {
            JSONObject results = accountsJson.getJSONObject("results");
            JSONArray credentials = results.getJSONArray("credentials");

            // Parse and construct list of exposed linked accounts
            for (int i = 0; i < credentials.length(); i++) {
                JSONObject object = credentials.getJSONObject(i);
                JSONObject credential = object.getJSONObject("credential");

                String type = JSONHelper.getOptionalString(credential, "type");

                // Entries without a type are skipped rather than failing the whole parse. Types
                // other than mailbox and social are dropped further down.
                if (StringUtils.isEmpty(type)) {
                    continue;
                }

                String email = JSONHelper.getOptionalString(credential, "email");
                // A missing email is allowed. The spid, however, goes through getRequiredString,
                // and an AccountException caught below discards the whole list.
                String spid = JSONHelper.getRequiredString(credential, "spid");

                if ("mailbox".equals(type)) {
                    accounts.add(new LinkedAccount(yid, email, spid, 0));
                } else if ("social".equals(type)) {
                    accounts.add(new LinkedAccount(yid, email, spid, 1));
                }
            }
        } catch (JSONException ex) {
            Log.errorMessage("LinkedAccountsResponseParser", "JSON Exception: " + ex.getLocalizedMessage());
            accounts = null;
        } catch (AccountException ex) {
            Log.errorMessage("LinkedAccountsResponseParser", "Membership Exception: " + ex.getLocalizedMessage());
            accounts = null;
        }

        return accounts;
    }
}
