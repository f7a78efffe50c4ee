/*
 * Robolectric tests for the app's input and formatting helpers: phone and ID number checks,
 * Chinese-character names, masking of names and card numbers, money formatting, coloured HTML text
 * and turning a request bean into a query string. Each test calls the helpers with fixed values
 * and shares no state with the others.
 */
package com.telrano.licaiwang168.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.telrano.licaiwang168.net.ReflectionObjectToString;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentProjectBorrowList;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input and formatting rules that the login, real-name, bank-card and list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneAndIdNumbersAreChecked() {
        // A valid number has 11 digits starting with 1; 10 digits, a leading 2 or empty input
        // fail.
        assertTrue(StringUtil.isMobileNO("13812345678"));
        assertFalse(StringUtil.isMobileNO("1381234567"));
        assertFalse(StringUtil.isMobileNO("23812345678"));
        assertFalse(StringUtil.isMobileNO(""));
        // 11010519491231002X carries a valid check character; changing one digit breaks it
        assertTrue(StringUtil.personIdValidation("11010519491231002X"));
        // A lowercase x is accepted as the check character too.
        assertTrue(StringUtil.personIdValidation("11010519491231002x"));
        assertFalse(StringUtil.personIdValidation("110105194912310021"));
        // A 16-character number is too short to pass.
        assertFalse(StringUtil.personIdValidation("1101051949123100"));
        assertTrue(StringUtil.isChineseCharacter("张三"));
        assertFalse(StringUtil.isChineseCharacter("张3"));
    }

    @Test
    public void namesAndCardsAreMaskedAndMoneyFormatted() {
        // From index 1, two characters are replaced, each by one "*".
        assertEquals("张**", StringUtil.strReplace("张小明", 1, 2, "*"));
        // A 19-digit number comes back as eight stars and its last four digits.
        assertEquals("********0123", StringUtil.strBankCard("6222021234567890123", 4, 8, "*"));
        // Thousands separators and exactly two decimals; zero gives "0.00".
        assertEquals("1,234,567.50", CalculateUtils.decFormat(1234567.5));
        assertEquals("0.00", CalculateUtils.decFormat(0));
    }

    @Test
    public void htmlTextColoursOnlyTheMiddle() {
        Spanned text = StringHtml.getString("《", "》", "Agreement", "#2692fd");
        assertEquals("《Agreement》", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The colour starts at index 1, just after "《", so the brackets stay uncoloured.
        assertEquals(1, text.getSpanStart(spans[0]));
        // The colour carries the opaque alpha ff in front of 2692fd.
        assertEquals(0xff2692fd, spans[0].getForegroundColor());
    }

    @Test
    public void requestBeanBecomesTheQueryString() throws Exception {
        RequestInvestmentProjectBorrowList request = new RequestInvestmentProjectBorrowList();
        request.setPage("2");
        request.setType("borrowList");
        request.setLogtype("android");
        String query = ReflectionObjectToString.getInstance().getProperty(request);
        assertTrue(query.startsWith("?"));
        List<String> pairs = Arrays.asList(query.substring(1).split("&"));
        // Three pairs show that only the three set fields are included. Their order is not fixed,
        // so they are compared as a set.
        assertEquals(3, pairs.size());
        assertTrue(pairs.containsAll(Arrays.asList("page=2", "type=borrowList", "logtype=android")));
    }
}
