/*
 * Holds one user feedback report: contact email, free-text description, a flag for attaching logs,
 * an optional screenshot bitmap, a product identifier, custom key/value fields and a tags string.
 * Reports are created only through the nested Builder. The Builder requires a non-empty product,
 * turns log inclusion on by default and fills the other fields through chained setters. The
 * getters then feed the request factory, which turns a report into a multipart upload.
 */
package com.yahoo.mobile.client.android.libs.feedback.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Map;

public class Feedback {

    private String email;
    private String description;
    private boolean includeLogs;
    private Bitmap screenshot;
    private String product;
    private Map<String, Object> customFields;
    private String tags;

    /**
     * Private so that the Builder, which sets fields directly, is the only way to create a report.
     */
    private Feedback() {
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIncludeLogs() {
        return includeLogs;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }
    
    public String getProduct() {
        return product;
    }
    
    public Map<String, Object> getCustomFields() {
        return customFields;
    }
    
    public String getTags() {
        return tags;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("From").append(" : ").append(getEmail()).append("\n");
        sb.append("Comments").append(" : ").append(getDescription()).append("\n");
        sb.append("Include Logs").append(" : ").append(isIncludeLogs()).append("\n");
        sb.append("Include Screenshot").append(" : ").append(getScreenshot() != null).append("\n");
        sb.append("Custom Fileds").append(" : ").append(getCustomFields() != null ? getCustomFields().toString() : "").append("\n");
        sb.append("Tags").append(" : ").append(getTags());
        return sb.toString();
    }
    
    /**
     * Wraps the single Feedback created in its constructor. Every setter writes straight into that
     * object, and build returns that same object, so setters called after build still change the
     * returned report.
     */
    public static class Builder {
        private Feedback feedback;

        @Deprecated
        public Builder(String flurryApiKey, String description) {
            // Older form that also takes the description. Like the other constructor, it rejects a
            // null or empty first argument with IllegalStateException.
            if(TextUtils.isEmpty(flurryApiKey)) {
                throw new IllegalStateException("Cannot create Feedback object. Flurry key cannot be null.");
            }
            feedback = new Feedback();
            feedback.product = flurryApiKey;
            feedback.includeLogs = true;
            feedback.description = description;
        }

        public Builder(String product) {
            if(TextUtils.isEmpty(product)) {
                throw new IllegalStateException("Cannot create Feedback object. Flurry key cannot be null.");
            }
            feedback = new Feedback();
            feedback.product = product;
            // Logs are included unless setIncludeLogs(false) is called.
            feedback.includeLogs = true;
        }

        public Builder setDescription(String description) {
            feedback.description = description;
            return this;
        }

        public Builder setEmail(String email) {
            feedback.email = email;
            return this;
        }

        public Builder setIncludeLogs(boolean includeLogs) {
            feedback.includeLogs = includeLogs;
            return this;
        }

        public Builder setScreenshot(Bitmap screenshot) {
            feedback.screenshot = screenshot;
            return this;
        }
        
        public Builder setCustomFields(Map<String, Object> customFields) {
            feedback.customFields = customFields;
            return this;
        }
        
        public Builder setTags(String tags) {
            feedback.tags = tags;
            return this;
        }

        public Feedback build() {
            return feedback;
        }

    }

}
