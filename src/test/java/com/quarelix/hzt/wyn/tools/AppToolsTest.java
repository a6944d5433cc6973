/*
 * Pins AppTools' validators and formatters to sample inputs, each test giving a passing case next
 * to cases just outside it.
 */
package com.quarelix.hzt.wyn.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppToolsTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(AppTools.chekPhone("13712345678"));
        // Ten digits fails, and eleven digits starting with 2 fails too.
        assertFalse(AppTools.chekPhone("1371234567"));
        assertFalse(AppTools.chekPhone("23712345678"));
        assertFalse(AppTools.chekPhone(""));
    }

    @Test
    public void passwordsAreSixToSixteenLettersOrDigits() {
        assertTrue(AppTools.checkPwd("abc123"));
        // Five characters is one too short and seventeen is one too long; a space is neither a
        // letter nor a digit.
        assertFalse(AppTools.checkPwd("abc12"));
        assertFalse(AppTools.checkPwd("abc 123"));
        assertFalse(AppTools.checkPwd("a1234567890123456"));
    }

    @Test
    public void blankTextCountsAsEmpty() {
        // Whitespace alone and null both count as empty, while spaces around a letter still count
        // as text.
        assertFalse(AppTools.checkStringNoNull("  "));
        assertFalse(AppTools.checkStringNoNull(null));
        assertTrue(AppTools.checkStringNoNull(" a "));
    }

    @Test
    public void serverDatesTakeTheDisplayFormats() {
        // The first format drops the year and seconds. The second keeps the year and drops seconds
        // and milliseconds. The third keeps only the date, null gives an empty string, and text
        // that is not a date comes back as given.
        assertEquals("11-22 10:20", AppTools.DateString2formatString("2016-11-22T10:20:30"));
        assertEquals("2016-11-22 10:20", AppTools.DateString2formatString2("2016-11-22T10:20:30.123"));
        assertEquals("2016-11-22", AppTools.DateString2formatString3("2016-11-22 00:00:00"));
        assertEquals("", AppTools.DateString2formatString3(null));
        assertEquals("明天", AppTools.DateString2formatString2("明天"));
    }

    @Test
    public void moneyGetsThousandsSeparators() {
        // Two decimals are shown, with a comma every three digits.
        assertEquals("1,234,567.50", AppTools.qianweifenge(1234567.5));
    }
}
