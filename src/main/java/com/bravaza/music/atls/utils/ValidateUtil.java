/*
 * Checks input strings against regular expressions through Pattern.matches, which must match the
 * whole string.
 */
package com.bravaza.music.atls.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * method : 是否不包含如下字符 " & { } + \
     */
    public static boolean isValid(String text) {
        return Pattern.matches("[^\"&{}+\\\\]*", text);
    }

    /**
     * method : 是否是合法手机号
     */
    public static boolean isValidMobile(String mobile) {
        return Pattern.matches("^\\d{11}$", mobile);
    }

    /**
     * method : 是否是合法验证码
     */
    public static boolean isValidVerifyCode(String verifyCode, int length) {
        // The length is spliced into the pattern, so 6 gives \d{6}, exactly six digits.
        return Pattern.matches("^\\d{" + length + "}$", verifyCode);
    }

    /**
     * method : 是否是合法验证码
     */
    public static boolean isValidVerifyCode(String verifyCode, int minLength, int maxLength) {
        return Pattern.matches("^\\d{" + minLength + "," + maxLength + "}$", verifyCode);
    }

    /**
     * method : 是否是合法邮箱
     */
    public static boolean isValidEmail(String email) {
        return Pattern.matches("^.+\\@.+\\..+$", email);
    }

    /**
     * method : 是否是合法身份证号
     */
    public static boolean isValidIdNumber(String idNumber) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit, X or x.
        return Pattern.matches("^(?:\\d{15})|(?:\\d{17}[\\dXx])$", idNumber);
    }

    /**
     * method : 是否是合法密码
     */
    public static boolean isValidPassword(String password) {
        // Requires six or more letters, digits or non-word characters, not all lowercase,
        // uppercase, digits or symbols alone; underscore is rejected.
        return Pattern.matches("^(?![a-z]+$)(?![A-Z]+$)(?![\\d]+$)(?![\\W]+$)[\\da-zA-Z\\W]{6,}$", password);
    }
}
