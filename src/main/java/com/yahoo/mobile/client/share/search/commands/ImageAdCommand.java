/*
 * Requests a single ad from a remote ad endpoint. The URL builder assembles a GET query with ad
 * space, API key, device, locale and screen parameters, the response is parsed into search data,
 * and a custom user-agent string describes the app and device. Ad space and key come from search
 * settings unless either is missing or an earlier server error set the static fallback flag, in
 * which case the built-in standard values are sent. Because the flag is static and only ever set
 * to true, one error switches every later instance to the standard values for the rest of the
 * process.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.interfaces.INetworkAsync;
import com.yahoo.mobile.client.share.search.parsers.SearchJSONResultsParser;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.Utils;
import com.yahoo.mobile.client.share.search.util.CookieUtils;
import com.yahoo.mobile.client.share.search.util.Log;

import java.util.Locale;
import java.util.UUID;

public class ImageAdCommand extends SearchCommand {
    private final static String TAG = "ImageAdCommand";
    /**
     * This flag is shared by all instances; it is set in onError and read each time a URL is
     * built.
     */
    private static boolean mRevertToStandard = false;
    
    private String mStandardApiKey = "YOUR_FLURRY_API_KEY";
    private String mStandardAdSpaceName = "Image SRP";

    public ImageAdCommand(Context context, SearchQuery query) {
        super(context, query);
    }

    public ImageAdCommand(Context context, SearchQuery query, SearchTaskCallback callback) {
        super(context, query, callback);
    }

    public ImageAdCommand(Context context, SearchQuery query, SearchTaskCallback callback,
                          INetworkAsync networkManager, Handler handler) {
        super(context, query, callback, networkManager, handler);
    }

    @Override
    public int getCommandType() {
        return 21;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                // The URL is built fresh per call, so each request carries a new random request id
                // and the current screen size.
                Uri.Builder builder = Uri.parse("https://ads.flurry.com/nonSDK/v1/getAds.do").buildUpon();

                String adSpaceName;
                String apiKey;

                String flurryAdSpaceName = SearchSettings.getFlurryAdSpaceName();
                String flurryApiKey = SearchSettings.getFlurryApiKey();

                // fall back to the standard key when none is configured or the server rejected it
                if (flurryAdSpaceName == null || flurryApiKey == null || mRevertToStandard) {
                    adSpaceName = mStandardAdSpaceName;
                    apiKey = mStandardApiKey;
                } else {
                    // Settings are used only when both are non-null. For example, a configured key
                    // with a null ad space name still sends both standard values.
                    adSpaceName = flurryAdSpaceName;
                    apiKey = flurryApiKey;
                }

                builder.appendQueryParameter("adSpaceName", adSpaceName);
                builder.appendQueryParameter("devicePlatform", "Android");
                builder.appendQueryParameter("apiKey", apiKey);
                builder.appendQueryParameter("osVersion", android.os.Build.VERSION.RELEASE);
                builder.appendQueryParameter("agentVersion", "100001");
                builder.appendQueryParameter("requestId", UUID.randomUUID().toString());
                builder.appendQueryParameter("userLanguage", Locale.getDefault().getLanguage());
                builder.appendQueryParameter("deviceIdentifier", CookieUtils.getDeviceIdentifier());
                builder.appendQueryParameter("totalAds", "1");
                builder.appendQueryParameter("screenWidth", "" + Utils.getScreenWidth(context));
                builder.appendQueryParameter("screenHeight", "" + Utils.getScreenHeight(context));
                
                return builder.build();
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String response) {
        long preTime = System.currentTimeMillis();
        SearchResponseData entity = SearchJSONResultsParser.parseGeminiAdResponse(response);
        // Elapsed milliseconds are divided by 1000.0, so 250 ms logs as 0.25 sec.
        Log.d(TAG, "Time to parse Ad response JSON= " + ((System.currentTimeMillis() - preTime) / 1000.0) + " sec");
        return entity;
    }

    @Override
    public String getUserAgent(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        String packageVersion = "";
        // If the package lookup throws, the version stays empty and the first field ends in a bare
        // slash after the package name.
        try {
            packageVersion = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;

        } catch (Exception ex){
            android.util.Log.e(TAG, "exception in retrieving pacakage info " + ex.getMessage() );
        }

        final String LINE_ITEM_FORMAT = "%s/%s";

        StringBuilder sb = new StringBuilder();
        // The result has the shape
        // YMobile/1.0(package/version;Android/release;device;manufacturer;model;;HxW, with an
        // empty field between the two adjacent semicolons.
        sb.append("YMobile/1.0(");
        sb.append(String.format(LINE_ITEM_FORMAT, packageName, packageVersion));
        sb.append(";");

        sb.append(String.format(LINE_ITEM_FORMAT, "Android", android.os.Build.VERSION.RELEASE));
        sb.append(";");

        sb.append(Build.DEVICE);
        sb.append(";");

        sb.append(Build.MANUFACTURER);
        sb.append(";");

        sb.append(Build.MODEL);
        sb.append(";");

        // empty network name field
        sb.append(";");

        // Height comes first, so a screen 1080 wide and 1920 tall gives 1920x1080.
        String screenSize = Utils.getScreenHeight(context) + "x" + Utils.getScreenWidth(context);

        sb.append(screenSize);

        return sb.toString();
    }

    @Override
    public void onError(SearchError error) {
        android.util.Log.e(TAG, "Server Error : Reverting to standard flurry apiKey ");
        // This method only logs and sets the flag, so the next URL built by any instance uses the
        // standard values.
        mRevertToStandard = true;
    }
}
