package com.yahoo.mobile.client.share.accountmanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.client.share.account.PendingCount;

/**
 * An Activity that applies a custom theme if one is set
 */
public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A count of zero means no custom theme; any other value is passed to setTheme as a theme
        // resource id.
        final int count = PendingCount.getCount();
        if (count != 0)
            setTheme(count);

        // setTheme must run before super.onCreate so the theme is applied before any views are
        // inflated.
        super.onCreate(savedInstanceState);
    }
}
