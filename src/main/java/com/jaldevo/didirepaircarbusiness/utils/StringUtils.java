/*
 * Checks passwords and phone numbers against whole-string regular expressions, and strips a name
 * down to letters, digits and CJK ideographs.
 */
package com.jaldevo.didirepaircarbusiness.utils;

/**
 * 输入校验
 */
public class StringUtils {

    /**
     * 密码只能由字母和数字组成
     */
    public static boolean isPassword(String password) {
        return password.matches("[A-Za-z0-9]+");
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // "13912345678" passes, while "12345" fails on length; a null argument throws
        // NullPointerException.
        return phoneNumber.matches("1[3-9]\\d{9}");
    }

    /**
     * 名字只保留汉字、字母和数字，其余字符被去掉
     */
    public static String filterNickname(String name) {
        return name.replaceAll("[^A-Za-z0-9\\u4E00-\\u9FA5]", "");
    }
}
