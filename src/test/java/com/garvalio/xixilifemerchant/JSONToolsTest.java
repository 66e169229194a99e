/*
 * Checks JSONTools' fallbacks. Parsing failures give null objects or empty arrays, and missing,
 * null or unparseable values give the caller's default or an empty or zero value.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The defaults every screen's parsing relies on: bad or missing data never throws. */
@RunWith(RobolectricTestRunner.class)
public class JSONToolsTest {

    @Test
    public void missingOrBadValuesGiveDefaults() {
        assertNull(JSONTools.parseJSON("not json"));
        assertNull(JSONTools.parseJSON(null));
        assertEquals(0, JSONTools.parseArray("{bad").length());
        assertEquals(0, JSONTools.parseArray(null).length());

        JSONObject o = JSONTools.parseJSON("{\"n\":null,\"o\":{\"b\":1},\"one\":1,\"zero\":\"0\",\"x\":\"maybe\",\"d\":\"2.5\"}");
        // A JSON null reads as an empty string, the same as a missing key.
        assertEquals("", JSONTools.getString(o, "n"));
        assertEquals("", JSONTools.getString(o, "missing"));
        assertEquals("", JSONTools.getString((JSONObject) null, "o"));
        // A nested object is returned as its JSON text.
        assertEquals("{\"b\":1}", JSONTools.getString(o, "o"));
        // A null value gives the passed default, 7, not zero.
        assertEquals(7, JSONTools.getInt(o, "n", 7));
        assertEquals(0, JSONTools.getInt(null, "one"));
        // The string "2.5" is parsed as a number.
        assertEquals(2.5, JSONTools.getDouble(o, "d"), 0);
        assertEquals(0, JSONTools.getLong(o, "missing"));

        assertTrue(JSONTools.getBoolean(o, "one", false));
        // 1 maps to true and "0" to false, while text like "maybe" keeps the default.
        assertFalse(JSONTools.getBoolean(o, "zero", true));
        assertTrue(JSONTools.getBoolean(o, "x", true));
        assertTrue(JSONTools.getBoolean(o, "missing", true));

        // Asking for an array where the value is an object gives an empty array.
        assertEquals(0, JSONTools.getJSONArray(o, "o").length());
        assertEquals(0, JSONTools.getJSONArray(null, "o").length());
        assertNull(JSONTools.getJSONObject(null, 0));
    }
}
