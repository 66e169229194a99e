/*
 * Checks StringUtil's field checks. isEmpty treats null, blank and the text "null" as empty.
 * isPhoneNo and isPassword return false and show a toast naming the reason, which lastToast reads
 * back.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvalio.baseframe.utils.StringUtil;

import org.junit.Test;

/** The field checks that login rests on: what counts as empty, phone and password rules. */
public class StringUtilTest extends JobTestBase {

    @Test
    public void emptyCoversNullBlankAndNullText() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isEmpty("null"));
        assertFalse(StringUtil.isEmpty("a"));
    }

    @Test
    public void phoneAndPasswordRefusalsSayWhy() {
        // Each pair is an input and its expected toast: an empty string, ten digits, and eleven
        // digits that do not start with 1.
        String[][] phones = {{"", "请输入手机号"}, {"1380000000", "手机号格式不正确"}, {"23800000000", "手机号格式不正确"}};
        for (String[] p : phones) {
            assertFalse(StringUtil.isPhoneNo(app, p[0]));
            assertEquals(p[1], lastToast());
        }
        assertFalse(StringUtil.isPassword(app, ""));
        assertEquals("请输入密码", lastToast());
        assertFalse(StringUtil.isPassword(app, "12345"));
        assertEquals("密码不能少于6位", lastToast());
        // The shared PHONE and a six-character password are the accepted cases.
        assertTrue(StringUtil.isPhoneNo(app, PHONE));
        assertTrue(StringUtil.isPassword(app, "123456"));
    }
}
