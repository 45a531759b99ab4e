/*
 * Checks the Sideburns evaluator: text with {{...}} parts, expressions with short-circuit
 * operators and let bindings, helper functions, feature flags read as $features, and error
 * reporting. Each evaluate call takes a context map and an error list; a failure adds one message
 * to the list and the call returns null, and an optional list collects the root names a template
 * looked up.
 */
package com.yahoo.sideburns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideburnsTest {

    /**
     * JUnit builds a new test object for each test, so the context and error list start empty
     * every time.
     */
    private final Map<String, Object> context = new HashMap<>();
    private final List<String> errors = new ArrayList<>();

    @Test
    public void featureFlagsFromTheStoreAreReadByExpressions() {
        // replaceFlags stores variant and maxItems; darkMode is added by setFlag.
        UserFeatureFlagSharedPrefStore store = new UserFeatureFlagSharedPrefStore(RuntimeEnvironment.getApplication());
        Map<String, Object> flags = new HashMap<>();
        flags.put("variant", "blue");
        flags.put("maxItems", 3);
        store.replaceFlags(flags);
        // setFlag hands every stored flag to BindUtils.setFeatures
        store.setFlag("darkMode", true);
        // Obtained through DependencyInjector rather than constructed here.
        Sideburns sideburns = DependencyInjector.get(Sideburns.class);

        assertEquals("blue", sideburns.evaluateAsString("{{$features.variant}}", context, errors));
        assertEquals(true, sideburns.evaluateAsBoolean("{{$features.darkMode && $features.maxItems > 2}}", context, errors));
        // maxItems 3 times 2 gives 6, returned as a Long.
        assertEquals(6L, sideburns.evaluateAsNumber("{{$features.maxItems * 2}}", context, errors));
        assertTrue(errors.isEmpty());

        // A dot with no name after it is a parse error. Counting from 0 over the whole string,
        // {{$features. fills positions 0 to 11, so position 12 is the closing brace where parsing
        // fails.
        assertNull(sideburns.evaluateAsValue("{{$features.}}", context, errors));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("Error at char 12: "));
    }

    @Test
    public void untakenBranchesAreNotEvaluated() {
        final List<Object> calls = new ArrayList<>();
        Sideburns sideburns = new Sideburns();
        // The helper records its first argument, so calls shows which branches actually ran.
        sideburns.addHelperFunction("track", new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                calls.add(args[0]);
                return args[0];
            }
        });
        context.put("on", true);

        // With on true, the ternary runs only track('a'); || stops at true, so track('c') never
        // runs; !on is false, so && skips track('d'). Only a is recorded.
        assertEquals("a", sideburns.evaluateExpressionAsValue("on ? track('a') : track('b')", context, errors, null));
        assertEquals(true, sideburns.evaluateExpressionAsValue("on || track('c')", context, errors, null));
        assertEquals(false, sideburns.evaluateExpressionAsValue("!on && track('d')", context, errors, null));
        assertEquals(Arrays.<Object>asList("a"), calls);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void textInterpolatesValuesAndRecordsNamesLookedUp() {
        Sideburns sideburns = new Sideburns();
        // Double-brace initialisation builds the nested map that user.name reads.
        context.put("user", new HashMap<String, Object>() {{ put("name", "Ann"); }});
        context.put("items", Arrays.asList("x", "y"));
        List<String> dependencies = new ArrayList<>();

        // let n = 2 in n + 1 gives 3, and items[1] is y because indexes start at 0.
        assertEquals("Hi Ann, 3 left: y",
                sideburns.evaluateAsValue("Hi {{user.name}}, {{let n = 2 in n + 1}} left: {{items[1]}}",
                        context, errors, dependencies));
        // Only the root names user and items are recorded, in the order they are used; n, bound by
        // let, is not.
        assertEquals(Arrays.asList("user", "items"), dependencies);
        // A template that is a single {{...}} gives the raw value, here the list itself rather
        // than its text.
        assertEquals(context.get("items"), sideburns.evaluateAsValue("{{items}}", context, errors));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void evaluationErrorsGoToTheListAndGiveNull() {
        Sideburns sideburns = new Sideburns();
        context.put("word", "abc");

        // An unknown function and arithmetic on a string each add one message and give null, and
        // the second call still runs after the first fails.
        assertNull(sideburns.evaluateExpressionAsValue("missing(1)", context, errors, null));
        assertNull(sideburns.evaluateExpressionAsValue("word * 2", context, errors, null));
        assertEquals(Arrays.asList("Unknown function: missing", "Operator * needs numbers, got abc and 2"), errors);
    }
}
