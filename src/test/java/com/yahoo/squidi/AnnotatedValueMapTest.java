/*
 * Checks that AnnotatedValueMap keys values by a set of annotations: the order within the array
 * does not matter, a null array is a key of its own, an equal set replaces the earlier value, and
 * a different set or a subset finds nothing. The annotated private methods only supply real
 * annotation instances.
 */
package com.yahoo.squidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;
import javax.inject.Named;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnotatedValueMapTest {
    @Named("a") @Uncached private static void twoAnnotations() {}
    @Named("b") private static void otherName() {}

    private static Annotation[] annotationsOf(String method) throws Exception {
        return AnnotatedValueMapTest.class.getDeclaredMethod(method).getAnnotations();
    }

    @Test
    public void looksUpByAnnotationSetInAnyOrderAndReplacesEqualKeys() throws Exception {
        AnnotatedValueMap<String> map = new AnnotatedValueMap<>();
        Annotation[] two = annotationsOf("twoAnnotations");
        map.put(null, "plain");
        map.put(two, "first");
        map.put(new Annotation[] {two[1], two[0]}, "second");

        assertEquals("plain", map.get(null));
        assertEquals("second", map.get(two));
        assertNull(map.get(annotationsOf("otherName")));
        // One annotation of the pair is a different key from the pair.
        assertNull(map.get(new Annotation[] {two[0]}));
    }
}
