/*
 * Gives the uppercase first letter for a name, taken from the pinyin of its first character.
 */
package com.bravaza.music.atls.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {

    /**
     * 名字首字的拼音首字母(大写)；首字不是汉字时返回该字符的大写，名字为空时返回"#"
     */
    public static String getHeadPinYin(String name) {
        if (StringUtil.isEmpty(name)) {
            return "#";
        }
        // Only charAt(0) is read, so a first character stored as a surrogate pair is taken as its
        // high half.
        char head = name.charAt(0);
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // Gives null for a character with no pinyin. A character with several readings gives
            // several entries, and the first one decides: a reading "ZHONG" gives "Z".
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(head, format);
            if (pinyin != null && pinyin.length > 0) {
                return pinyin[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // Reached for a non-Chinese head or a format error: "b" gives "B" and "3" stays "3".
        return String.valueOf(head).toUpperCase();
    }
}
