/*
 * Parses a JSON response body into a ServerAsset and returns null whenever the body is missing,
 * malformed or has no usable renditions. It reads the top-level "id", then "data.sizes", keeps
 * only entries with positive width and height and a non-empty url, and builds the asset only when
 * at least one entry survives. JSON syntax errors are logged rather than thrown.
 */
package com.yahoo.mobile.android.photos.parser;

import com.yahoo.mobile.android.photos.core.util.StringUtils;
import com.yahoo.mobile.android.photos.contract.Logger;
import com.yahoo.mobile.android.photos.model.ServerAsset;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAssetParser {

    private static final String TAG = "TRPServerAssetParser";

    public static ServerAsset parse(byte[] responseBody) {
        // A null body returns null straight away, with no logging.
        if (responseBody == null) {
            return null;
        }

        ServerAsset asset = null;

        try {
            // Malformed JSON makes the JSONObject constructor throw JSONException, which the catch
            // below handles.
            JSONObject node = new JSONObject(new String(responseBody));

            // optString returns an empty string for a missing key, so the isEmpty check also
            // covers an absent id.
            String id = node.optString("id");

            if (!StringUtils.isEmpty(id)) {

                JSONObject dataNode = node.optJSONObject("data");

                if (dataNode != null) {

                    JSONArray assetSizesNode = dataNode.optJSONArray("sizes");

                    // A missing or empty sizes array leaves asset null without logging.
                    if (assetSizesNode != null && assetSizesNode.length() > 0) {
                        int count = assetSizesNode.length();

                        List<ServerAsset.Size> sizes = new ArrayList<ServerAsset.Size>(count);

                        for (int i = 0; i < count; i++) {

                            JSONObject sizeNode = assetSizesNode.optJSONObject(i);

                            if (sizeNode != null) {

                                // optInt yields 0 for a missing or non-numeric value, so the
                                // positivity check below drops such entries.
                                int width = sizeNode.optInt("width");
                                int height = sizeNode.optInt("height");
                                String url = sizeNode.optString("url");

                                // Invalid entries are skipped silently. Survivors keep their array
                                // order, so the last valid one becomes getOriginal.
                                if (width > 0 && height > 0 && !StringUtils.isEmpty(url)) {
                                    sizes.add(new ServerAsset.Size(width, height, url));
                                }
                            }
                        }

                        // Requiring at least one size meets the ServerAsset constructor's
                        // non-empty precondition, so it can't throw here.
                        if (sizes.size() > 0) {
                            asset = new ServerAsset(id, sizes);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // After logging, asset keeps whatever value it had (null at this point), and that is
            // returned.
            com.yahoo.squidi.DependencyInjector.get(Logger.class, new Annotation[0])
                    .logWithThrowable(TAG, "Error parsing server asset response", e);
        }

        return asset;
    }
}
