package com.yahoo.mobile.android.heartbeat.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.ActivityModerationBinding;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.Stoppable;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * The moderation page of one post (extras postId, postType) in a web view; the page reports
 * success in its URL fragment, which closes the screen with RESULT_OK, the postType and the post's
 * id as questionId or answerId.
 */
public class ModerationActivity extends HeartbeatBaseActivity {

    @Inject
    private SharedPrefStore mSharedPrefStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityModerationBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_moderation);
        setSupportActionBar(binding.basicAppbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final Serializable postType = getIntent().getSerializableExtra("postType");
        final String postId = getIntent().getStringExtra("postId");
        binding.moderationWebView.setClosable(new Stoppable() {
            @Override
            public void stop() {
                setResult(Activity.RESULT_OK, new Intent().putExtra("postType", postType)
                        .putExtra(ObjectType.QUESTION.equals(postType) ? "questionId" : "answerId", postId));
            }
        });
        String url = Uri.parse(mSharedPrefStore.getServerBucket()).buildUpon()
                .appendPath("moderation")
                .appendQueryParameter("postId", postId)
                .appendQueryParameter("postType", String.valueOf(postType))
                .build().toString();
        binding.moderationWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
