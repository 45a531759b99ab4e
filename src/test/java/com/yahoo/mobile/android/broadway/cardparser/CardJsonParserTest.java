/*
 * Checks that CardJsonParser turns JSON bytes into nested Maps, Lists and boxed Java values, and
 * that it returns null for input it cannot parse.
 */
package com.yahoo.mobile.android.broadway.cardparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardJsonParserTest {

    @Test
    public void turnsJsonIntoMapsAndLists() {
        // 3 fits in an int and comes back as Integer, while 12345678901 exceeds Integer.MAX_VALUE
        // (2147483647) and comes back as Long. 0.5 comes back as a Float rather than a Double, and
        // a JSON null is kept as a key mapped to null.
        String json = "{\"title\":\"Hi\",\"count\":3,\"big\":12345678901,\"ratio\":0.5,"
                + "\"on\":true,\"none\":null,\"items\":[{\"id\":\"a\"},[1,2],\"x\"]}";

        Map<String, Object> map = (Map<String, Object>) new CardJsonParser().parse(json.getBytes(), null);

        assertEquals("Hi", map.get("title"));
        assertEquals(3, map.get("count"));
        assertEquals(12345678901L, map.get("big"));
        assertEquals(0.5f, (Float) map.get("ratio"), 0f);
        assertEquals(Boolean.TRUE, map.get("on"));
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));
        List<Object> items = (List<Object>) map.get("items");
        assertEquals(3, items.size());
        assertEquals("a", ((Map<String, Object>) items.get(0)).get("id"));
        assertEquals(Arrays.asList(1, 2), items.get(1));
        assertEquals("x", items.get(2));
    }

    @Test
    public void keepsNullArrayElementsInPlace() {
        // Null array entries keep their positions: ["a",null,"b"] stays three long, and [null]
        // stays a one-element list.
        String json = "{\"tags\":[\"a\",null,\"b\"],\"last\":[null],\"count\":2}";

        Map<String, Object> map = (Map<String, Object>) new CardJsonParser().parse(json.getBytes(), null);

        assertEquals(Arrays.asList("a", null, "b"), map.get("tags"));
        assertEquals(Arrays.asList((Object) null), map.get("last"));
        assertEquals(2, map.get("count"));
    }

    @Test
    public void givesNullForBrokenJson() {
        // Neither the array nor the object is closed; parse returns null instead of throwing.
        assertNull(new CardJsonParser().parse("{\"a\": [1, 2".getBytes(), null));
    }
}
