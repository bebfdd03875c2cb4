/*
 * Pins CheckUtil's input rules for phone numbers, passwords, SMS codes and nicknames with cases
 * just inside and just outside each length and character limit.
 */
package library.tools.commontools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void phoneIsAMainlandMobileNumber() {
        assertTrue(CheckUtil.isPbone("13812345678"));
        assertTrue(CheckUtil.isPbone("19912345678"));
        // A leading 1 is not enough: 12 as the first two digits is refused, while 13 and 19 pass.
        assertFalse(CheckUtil.isPbone("12812345678"));
        // Ten and twelve digits fail, so exactly eleven are needed; a letter fails, and null
        // returns false instead of throwing.
        assertFalse(CheckUtil.isPbone("1381234567"));
        assertFalse(CheckUtil.isPbone("138123456789"));
        assertFalse(CheckUtil.isPbone("1381234567a"));
        assertFalse(CheckUtil.isPbone(null));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(CheckUtil.isPassWd("abc123"));
        // Sixteen characters is the top length and six the bottom; seventeen or five fail, as do a
        // space and punctuation.
        assertTrue(CheckUtil.isPassWd("abcdefghij123456"));
        assertFalse(CheckUtil.isPassWd("abc12"));
        assertFalse(CheckUtil.isPassWd("abcdefghij1234567"));
        assertFalse(CheckUtil.isPassWd("abc 123"));
        assertFalse(CheckUtil.isPassWd("abc12!"));
    }

    @Test
    public void mixedPasswordNeedsALetterAndADigit() {
        // Both kinds are needed: only letters or only digits fail even at six characters.
        assertTrue(CheckUtil.verifyPass("abc123"));
        assertFalse(CheckUtil.verifyPass("abcdef"));
        assertFalse(CheckUtil.verifyPass("123456"));
    }

    @Test
    public void smsCodeIsFourToSixDigits() {
        assertTrue(CheckUtil.isCode("1234"));
        assertTrue(CheckUtil.isCode("123456"));
        assertFalse(CheckUtil.isCode("123"));
        assertFalse(CheckUtil.isCode("1234567"));
        assertFalse(CheckUtil.isCode("12a4"));
    }

    @Test
    public void nicknameIsChineseLettersDigitsOrUnderscore() {
        // Chinese characters, letters, digits and underscore may mix; a space, punctuation and the
        // empty string fail, and seventeen letters are too long.
        assertTrue(CheckUtil.verifyPassNickName("小明_abc1"));
        assertFalse(CheckUtil.verifyPassNickName("小 明"));
        assertFalse(CheckUtil.verifyPassNickName("a!"));
        assertFalse(CheckUtil.verifyPassNickName(""));
        assertFalse(CheckUtil.verifyPassNickName("abcdefghijklmnopq"));
    }
}
