/*
 * A settings screen for the search SDK. onCreate inflates the preference XML, then
 * updateUIFromPreferences binds the safe-search, search-history, clear-history and SDK-version
 * entries and registers this activity as their click and change listener. Stored changes come back
 * through onSharedPreferenceChanged, which pushes them into SearchSettings and refreshes titles
 * and summaries. onPreferenceChange holds back a switch of safe search to "p" until a dialog is
 * accepted. Clearing history asks for confirmation, then runs a DELETE_ALL SearchHistoryCommand
 * behind a progress dialog that the command's error, completion and cancel callbacks dismiss
 * through the shared progressDialog field.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.SearchHistoryCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.ActivityUtils;
import com.yahoo.mobile.client.share.search.util.AlertBuilderUtils;
import com.yahoo.mobile.client.share.search.util.InstrumentationManager;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

/**
 * Displays the Settings for SearchSDK
 */
public class SearchSettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    /** Logger TAG */
    private static final String TAG = "SearchSettingsActivity";
    
    /** Static Category Key for Search Preferences */
    private static final String SEARCH_PREFERENCE_CATEGORY_KEY = "search_pref";
    
    /** SearchHistory Preference */
    ListPreference mSearchHistoryPrefs;
    
    /** Clear History Preference */
    Preference mClearHistory;
    
    /** Progress dialog */
    ProgressDialog progressDialog = null;
    
    /** Safe Search preference */
    ListPreference mSafeSearchPrefs;
    
    /** SDK version */
    Preference search_sdk_version;

    @Override
    protected void onStop() {
        // Tells the SDK instrument that the activity is stopping, before the framework's own stop
        // handling runs.
        SearchSettings.getFactory().getInstrument().activityOnStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Tells the SDK instrument that the activity is starting, before the framework's own start
        // handling runs.
        SearchSettings.getFactory().getInstrument().activityOnStart(this);
        super.onStart();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (! SearchSettings.isInitialized()) {
            Log.e(TAG, "Search SDK is not initialized!");
            this.finish();
        }
        // The preference XML must be inflated before updateUIFromPreferences, because that method
        // finds every entry by key among the inflated preferences.
        this.addPreferencesFromResource(ResourceIds.Xml.yssdk_search_preference);
        this.getWindow().setTitle(getString(ResourceIds.String.yssdk_search_preferences_title));
        updateUIFromPreferences();
        // Registers this activity for stored-value changes so that choices made in the list
        // dialogs reach SearchSettings; onPause and onResume later remove and re-add it.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        //append hairline divider
        ActivityUtils.addHairLine(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-runs the binding so titles, summaries, listeners and the clear-history enabled state
        // are refreshed for the new configuration.
        updateUIFromPreferences();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @return the Reference to Clear History Button
     */
    public Preference getClearHistoryPreference() {
        return mClearHistory;
    }
    
    /**
     * Sets the UI preferences from shared preference or disables them 
     * if not required
     */
    @SuppressWarnings("deprecation")
    private void updateUIFromPreferences() {
        
        //Safe Search preference
        mSafeSearchPrefs = (ListPreference) findPreference("safe_search");
        if (mSafeSearchPrefs != null) {
            // When the locale does not allow safe search to be configured, the entry is removed
            // from the "search_pref" category and none of its listeners or summary are set up.
            if (LocaleSettings.isSafeSearchConfigurable(getApplicationContext()) == false) {
                //remove safe search UI element
                PreferenceCategory category = (PreferenceCategory) this.getPreferenceScreen().findPreference(SEARCH_PREFERENCE_CATEGORY_KEY);
                category.removePreference(mSafeSearchPrefs);
            } else {
                mSafeSearchPrefs.setOnPreferenceClickListener(this);
                mSafeSearchPrefs.setOnPreferenceChangeListener(this);
                
                String safeSearch = mSafeSearchPrefs.getValue();
                
                // If the stored list value is not offered for the current locale, the value from
                // SearchSettings replaces it in both the list preference and SearchSettings,
                // keeping the two in step.
                if (!LocaleSettings.isSafeSearchOptionAvailable(this, safeSearch)) {
                    //Fall back to the stored value when the selected option
                    //is not offered for the current locale
                    safeSearch = SearchSettings.getSafeSearch(this);
                    mSafeSearchPrefs.setValue(safeSearch);
                    SearchSettings.setSafeSearch(safeSearch);
                }

                // The summary is built from the value actually in effect after the fallback above.
                setSafeSearchPreferenceTitle(safeSearch);
            }
        }
        
        //Search History preference
        mSearchHistoryPrefs = (ListPreference) findPreference("search_history");
        // The search_history, clear_all_search_history and search_sdk_version entries are used
        // without null checks, so the preference XML must define all of them.
        mSearchHistoryPrefs.setOnPreferenceClickListener(this);
        
        String value = mSearchHistoryPrefs.getValue();
        setSearchHistoryPreferenceTitle(value);
        
        //Clear History preference
        mClearHistory = findPreference("clear_all_search_history");
        mClearHistory.setOnPreferenceClickListener(this);
        // Clear history is enabled only when the stored value is exactly "on"; for example, "off"
        // greys the button out.
        mClearHistory.setEnabled(value.equals("on"));
        
        //SDK version preference
        search_sdk_version = findPreference("search_sdk_version");
        // Shows the SDK version string as the summary of an entry used only for display.
        search_sdk_version.setSummary(SearchSettings.getSdkVersion());
    }

    @Override
    protected void onResume() {
        super.onResume();
        InstrumentationManager.activityOnResume(this);
        // Re-registers the listener removed in onPause, so value changes are handled only while
        // the screen is in the foreground.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InstrumentationManager.activityOnPause(this);
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected void onDestroy() {
        // Asks AlertBuilderUtils to dismiss its dialog before the activity is torn down.
        AlertBuilderUtils.dismissDialog();
        super.onDestroy();
    }

    /**
     * Shows Deleted message
     */
    protected void onDeleteHistory() {
        // Shows the history-cleared message as a long toast on the base context.
        Toast.makeText(this.getBaseContext(), 
        		this.getString(ResourceIds.String.yssdk_history_cleared), Toast.LENGTH_LONG).show();
    }

    /** {@inheritDoc} */
    public boolean onPreferenceClick(Preference preference) {
        // Only the clear-history entry triggers work here. True is returned for every preference,
        // so each click counts as handled.
        if (preference.equals(mClearHistory)) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Check for a valid network connection
                        if (!SearchUtils.isNetworkAvailable(SearchSettingsActivity.this)) {
                            AlertBuilderUtils.showNetworkError(SearchSettingsActivity.this);
                            break;
                        }
                        
                        // Stored in a field so the command callbacks below can find and dismiss
                        // this dialog later.
                        progressDialog = new ProgressDialog(SearchSettingsActivity.this);
                        progressDialog.setMessage(getResources().getString(ResourceIds.String.yssdk_processing));
                        progressDialog.show();
                        
                        // Delete all Search History
                        SearchCommand task = new SearchHistoryCommand(SearchSettingsActivity.this, 
                                SearchQuery.EMPTY_SEARCH_QUERY,
                                SearchHistoryCommand.SearchHistoryActionEnum.DELETE_ALL);
                        // The callback is attached before executeCommand so that every outcome of
                        // the delete reaches it.
                        task.setSearchTaskCallback(new SearchCommand.SearchTaskCallback() {
                            
                            @Override
                            public void onSearchTaskError(SearchCommand task,
                                    SearchError error, SearchQuery parameters) {
                                // The error, completion and cancel callbacks share the same
                                // clean-up. Each dismisses the dialog only if it still exists and
                                // is showing, then clears the field so a later run starts fresh.
                                if (progressDialog != null && 
                                        progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                            }
                            
                            @Override
                            public void onSearchTaskCompleted(SearchCommand task,
                                    SearchResponseData data, SearchQuery parameters) {
                                if (progressDialog != null && 
                                        progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                            }
                            
                            @Override
                            public void onSearchTaskCancelled(SearchCommand task,
                                    SearchQuery parameters) {
                                if (progressDialog != null && 
                                        progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                            }

                            // Progress updates are ignored, and the spinner stays until one of the
                            // other callbacks runs.
                            @Override
                            public void onProgressReceived(SearchCommand task,
                                    SearchCommand.SearchProgressEnum progress, SearchQuery parameters) {
                            }});
                        task.executeCommand();
                        
                        break;
                    // Declining only closes the confirmation dialog; no command is created.
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.dismiss();
                        break;
                    }
                }
            };

            // The click listener above runs only after the user answers this confirmation dialog.
            AlertBuilderUtils.showConfirmationMessage(this,
                    getString(ResourceIds.String.yssdk_clear_history_warning_title), 
                    getString(ResourceIds.String.yssdk_clear_history_warning_text),
                    dialogClickListener);
        }

        return true;
    }

    /**
     * Called when the Preference is changed
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // For safe search, a missing stored value is read as "i".
        if (key.equals("safe_search")) {
            final String safeSearchValueStr = sharedPreferences.getString(
                    "safe_search", "i");
            
            // SearchSettings is written and the summary rebuilt only when the value differs from
            // SearchSettings' current one. For example, a stored "r" that is changed again to "r"
            // does nothing.
            if (!SearchSettings.getSafeSearch(this).equals(safeSearchValueStr)) {
                SearchSettings.setSafeSearch(safeSearchValueStr);
                setSafeSearchPreferenceTitle(safeSearchValueStr);
            }
        }

        if (key.equals("search_history")) {
            // A missing stored value is read as "on". Any value other than "on" turns history off
            // and disables the clear-history button.
            String searchHistoryValue = sharedPreferences.getString(
                    "search_history", "on");
            boolean searchHistoryEnabled = searchHistoryValue.equals("on");
            SearchSettings.setSearchHistoryEnabled(searchHistoryEnabled);
            setSearchHistoryPreferenceTitle(searchHistoryValue);
            mClearHistory.setEnabled(searchHistoryEnabled);
        }
    }

    /**
     * Sets the Summary and Title for the Search History Preference
     * @param value search history setting
     */
    private void setSearchHistoryPreferenceTitle(String value) {
        // Any value other than "on" is shown with the disabled summary. The title is always the
        // same string.
        final String summary = 
                value.equals("on") ?
                getResources().getString(ResourceIds.String.yssdk_search_history_enabled) :
                getResources().getString(ResourceIds.String.yssdk_search_history_disabled); 

        final String title = getResources().getString(ResourceIds.String.yssdk_search_history);

        mSearchHistoryPrefs.setTitle(title);
        mSearchHistoryPrefs.setSummary(summary);
    }

    /**
     * Sets the Summary and Title for the Safe Search Preference
     * @param safeSearchMode safesearch mode
     */
    private void setSafeSearchPreferenceTitle(String safeSearchMode) {
        // Maps the mode to a summary: "r" gives strict, "p" gives off, and any other value,
        // including the "i" default, gives moderate.
        int search_mode = ResourceIds.String.yssdk_safesearch_moderate;
        if (safeSearchMode.equals("r")) {
            search_mode = ResourceIds.String.yssdk_safesearch_strict;
        } else if (safeSearchMode.equals("p")) {
            search_mode = ResourceIds.String.yssdk_safesearch_off;
        }
        
        String title =  getResources().getString(ResourceIds.String.yssdk_safe_search);
        String summary = getResources().getString(search_mode);
        mSafeSearchPrefs.setTitle(title);
        mSafeSearchPrefs.setSummary(summary);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before finishing, sets an OK result on the parent activity when this screen is embedded,
        // or on itself otherwise. Returning true marks the key event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getParent() == null) {
                setResult(Activity.RESULT_OK);
            } else {
                this.getParent().setResult(Activity.RESULT_OK);
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Sets the OK result on this activity only, then closes the screen.
        setResult(Activity.RESULT_OK);
        this.finish();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == mSafeSearchPrefs) {
            // Only a move to "p" from a different value asks for confirmation. Returning false
            // below stops the list from saving the choice directly.
            if ("p".equals(newValue)
                    && ! mSafeSearchPrefs.getValue().equals(newValue)) {
                
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // setValue stores "p", which fires onSharedPreferenceChanged; that
                            // updates SearchSettings and the summary. Declining leaves the
                            // previous value in place.
                            mSafeSearchPrefs.setValue("p");
                            break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(ResourceIds.String.yssdk_safe_search_off_terms)
                        .setTitle(ResourceIds.String.yssdk_safe_search_off_title)
                        .setPositiveButton(ResourceIds.String.yssdk_safe_search_off_accept, dialogClickListener)
                        .setNegativeButton(ResourceIds.String.yssdk_safe_search_off_deny, dialogClickListener);
                builder.create().show();

                return false;
            }
        }

        // Every other change, including any safe-search value other than "p", is accepted and
        // saved normally.
        return true;    	
    }
}
