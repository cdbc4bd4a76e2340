/*
 * Pins the string helpers used for account input, search words, tab titles and GET parameters,
 * each through a few accepted and rejected samples, null included.
 */
package com.tortemex.news2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void accountsAreCheckedAsMobileNumbersOrEmails() {
        assertTrue(StringUtil.isValuedChineseCellPhoneNumber("13812345678"));
        // This number is rejected for its 12 prefix and the next for having ten digits; null
        // returns false instead of throwing.
        assertFalse(StringUtil.isValuedChineseCellPhoneNumber("12812345678"));
        assertFalse(StringUtil.isValuedChineseCellPhoneNumber("1381234567"));
        assertFalse(StringUtil.isValuedChineseCellPhoneNumber(null));
        assertTrue(StringUtil.isValuedEmailStr("reader@example.com"));
        assertFalse(StringUtil.isValuedEmailStr("reader@example"));
        assertFalse(StringUtil.isValuedEmailStr("13812345678"));
    }

    @Test
    public void searchWordsLoseTheirBlanksAndNeedALetterOrDigit() {
        // Both the ASCII spaces and the ideographic space U+3000 are removed, the inner one too.
        assertEquals("凤凰新闻", StringUtil.clearBlankCharacterFrom(" 凤凰\u3000新闻 "));
        assertTrue(StringUtil.isValuedSearchWord("新闻"));
        assertTrue(StringUtil.isValuedSearchWord("5G"));
        assertFalse(StringUtil.isValuedSearchWord("?!。"));
        assertFalse(StringUtil.isValuedSearchWord(StringUtil.clearBlankCharacterFrom("   ")));
    }

    @Test
    public void tabTitlesAreCutWithinTheTextAndParamsAreUtf8Encoded() {
        assertEquals("凤凰新闻", StringUtil.subString("凤凰新闻客户端", 0, 4));
        // An end past the text's length yields the whole text, and null yields an empty string.
        assertEquals("短", StringUtil.subString("短", 0, 4));
        assertEquals("", StringUtil.subString(null, 0, 4));
        // UTF-8 bytes are percent-escaped, the space becomes "+" and "&" becomes "%26".
        assertEquals("%E5%87%A4%E5%87%B0+a%26b", StringUtil.encodeGetParamsByUTF_8("凤凰 a&b"));
        assertEquals("", StringUtil.encodeGetParamsByUTF_8(null));
    }
}
