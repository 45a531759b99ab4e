package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.LogicalNode;
import com.yahoo.squidi.DependencyInjector;
import com.yahoo.sideburns.Sideburns;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the two shared variable maps used for template binding; every method is static and the
 * maps are shared process-wide.
 */
public class BindUtils {

    private static Map<String, Object> secondaryContext;
    private static Map<String, Object> primaryContext;
    /**
     * The evaluator is fetched when the class loads, so it must be registered with the injector
     * before BindUtils is first touched.
     */
    private static Sideburns evaluator = DependencyInjector.get(Sideburns.class, new Annotation[0]);

    static {
        populateDefaults();
    }

    public static void setFeatures(final Map<String, ? extends Object> features) {
        if (features == null) {
            return;
        }
        // Both maps get the same features object, so later changes to the caller's map show up in
        // both.
        ensureMaps();
        primaryContext.put("$features", features);
        secondaryContext.put("$features", features);
    }

    private static String getAppName() {
        String appName = null;
        final Context context = BroadwaySdk.getAppContext();
        if (context != null && context.getApplicationInfo() != null) {

            // don't mind others languages letting them english by default
            appName = "App Name";
            try {
                appName = context.getString(context.getApplicationInfo().labelRes);
            } catch (final Throwable e) {
                // Likely Resources$NotFoundException
            }
        }
        return appName;
    }

    private static void populateDefaults() {
        ensureMaps();
        final Context context = BroadwaySdk.getAppContext();

        // set resource values in visual context
        if (DisplayUtils.isTablet()) {
            secondaryContext.put("$device", "androidtablet");
            primaryContext.put("$device", "androidtablet");
        } else {
            secondaryContext.put("$device", "androidphone");
            primaryContext.put("$device", "androidphone");
        }
        secondaryContext.put("$platform", "android");
        primaryContext.put("$platform", "android");
        // The label is looked up twice, once per map.
        secondaryContext.put("$product", getAppName());
        primaryContext.put("$product", getAppName());
        secondaryContext.put("$osver", android.os.Build.VERSION.RELEASE);
        primaryContext.put("$osver", android.os.Build.VERSION.RELEASE);

        secondaryContext.put("$sdkver", 1060100);
        primaryContext.put("$sdkver", 1060100);
        if (context != null) {
            // The app version stays 1 when the package lookup fails, and $appver is left unset
            // when there is no context.
            int versionCode = 1;
            try {
                final String packageName = context.getPackageName();
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                BroadwayLog.errorWithThrowable("BindUtils", "error retrieving version code", e);
            }
            secondaryContext.put("$appver", versionCode);
            primaryContext.put("$appver", versionCode);
        }
        final Map<String, Integer> screen = DisplayUtils.getScreenSize();
        secondaryContext.put("$screen", screen);
        primaryContext.put("$screen", screen);

        // no supported flags
        final HashMap<String, String> flags = new HashMap<>();
        secondaryContext.put("$flags", flags);
        primaryContext.put("$flags", flags);

        // The secondary map also exposes the primary map under $context, so expressions can reach
        // both sets of values.
        secondaryContext.put("$context", primaryContext);
        evaluator.setSecondaryContext(secondaryContext);
    }

    private static void ensureMaps() {
        if (secondaryContext == null) {
            secondaryContext = new HashMap<>();
        }
        if (primaryContext == null) {
            primaryContext = new HashMap<>();
        }
    }

    /**
     * Evaluates a map, by processing any template binding expressions in the map values
     *
     * @param parentContext The context map objects
     * @param map           The map to process
     * @return a new map containing the processed values from the original map
     */
    public static Map<String, Object> evaluateMap(final Map<String, Object> map, final Map<String, Object> parentContext) {
        // Parent context entries come first, so a map key with the same name replaces them in the
        // result.
        final Map<String, Object> out = new HashMap<>();
        // copy parent context
        if (parentContext != null) {
            out.putAll(parentContext);
        }
        // evaluate map strings
        if (map != null) {
            for (final Map.Entry<String, Object> entry : map.entrySet()) {
                final Object val = entry.getValue();
                if (val instanceof String) {
                    // Strings are evaluated against the parent context only; other keys in the
                    // same map are not visible to them.
                    out.put(entry.getKey(), evaluate((String) val, parentContext));
                } else {
                    out.put(entry.getKey(), val);
                }
            }
        }
        return out;
    }

    public static Object evaluateExpression(final String expression, final Map<String, Object> context) {
        Object result = null;
        if (!TextUtils.isEmpty(expression)) {
            // For example "a.b" becomes "{{a.b}}" before evaluation; an empty or null expression
            // gives null without calling the evaluator.
            result = evaluate(wrapExpression(expression), context);
        }
        return result;
    }

    public static String wrapExpression(final String expression) {
        String result = null;
        if (!TextUtils.isEmpty(expression)) {
            final StringBuilder origTemplate = new StringBuilder("{{");
            origTemplate.append(expression).append("}}");
            result = origTemplate.toString();
        }
        return result;
    }

    /**
     * Evaluates a string, processing and expression bindings inside of it.
     *
     * @param template The template to process
     * @param context  The context to process the template in
     * @return the resulting object
     */
    public static Object evaluate(final String template, final Map<String, Object> context) {
        Object value;

        // collects evaluation errors
        final List<String> errors = new ArrayList<>();

        // The locale values are refreshed on every evaluation, so a locale change takes effect
        // without a restart.
        putLocaleData();

        value = evaluator.evaluateAsValue(template, context, errors, null);

        for (final String error : errors) {
            // Evaluation errors are reported but do not stop the call; the value is returned as
            // the evaluator produced it.
            BroadwayCrashManager.logException(new Exception("Sideburns Evaluation Error: " + error + " for expression: " + template));
        }

        return value;
    }

    /**
     * Update the visual context with current locale data
     */
    public static void putLocaleData() {
        secondaryContext.put("$lang", LocaleUtils.getLanguage());
        primaryContext.put("$lang", LocaleUtils.getLanguage());

        secondaryContext.put("$locale", LocaleUtils.getCountry());
        primaryContext.put("$locale", LocaleUtils.getCountry());
    }

    /**
     * Applies remapping data to broadway nodes.<br>
     * Every node has the remapping data prepended to its template remapping data.
     * Logical nodes additionally store the remapping data.
     *
     * @param nodes the nodes to apply the data to
     * @param data  the remapping data
     */
    public static void applyRemappingData(final List<BroadwayNode> nodes, final Map<String, Object> data) {
        if (nodes != null) {
            for (final BroadwayNode node : nodes) {
                // The same data map instance is passed to every node.
                node.prependTemplateRemappingData(data);
                if (node instanceof LogicalNode) {
                    // Map the data to the logical node
                    ((LogicalNode) node).storeRemappingData(data);
                }
            }
        }
    }

}
