/*
 * These tests fix how arrToStr joins: separators go only between elements, and a null array, an
 * empty array, or a single empty string joined with an empty separator all give the empty string.
 */
package org.cocos2dx.javascript.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrivacyDialogTest {
    @Test
    public void arrToStrJoinsWithoutATrailingSeparator() {
        assertEquals("a_b_c", PrivacyDialog.arrToStr(new String[]{"a", "b", "c"}, "_"));
        assertEquals("text", PrivacyDialog.arrToStr(new String[]{"text"}, " "));
        assertEquals("", PrivacyDialog.arrToStr(null, "_"));
        assertEquals("", PrivacyDialog.arrToStr(new String[0], "_"));
        assertEquals("", PrivacyDialog.arrToStr(new String[]{""}, ""));
    }
}
