/*
 * Static string helpers: null and blank tests, HTML conversion, masking characters with asterisks,
 * time-string formatting and parsing, delimiter splitting, and half-width/full-width conversion.
 * Blank means null, or empty after trim, and several helpers return EMPTY for blank input before
 * doing any work. The methods share no state; they only call the emptiness tests defined here.
 */
package com.bravaza.music.atls.utils;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StringUtil {

    public static final String EMPTY = "";

    /**
     * method : 判断字符串为空
     */
    public static boolean isEmpty(String text) {
        // Only null and "" are empty; "  " is not empty, though it is blank.
        return !isNotEmpty(text);
    }

    /**
     * method : 判断字符串不为空
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !EMPTY.equals(text);
    }

    /**
     * method : 判断字符串为空或者仅是空格
     */
    public static boolean isBlank(String text) {
        return !isNotBlank(text);
    }

    /**
     * method : 判断字符串不是是空或仅空格
     */
    public static boolean isNotBlank(String text) {
        if (text == null) {
            return false;
        }
        // trim strips leading and trailing characters up to U+0020, so tabs and newlines count as
        // blank but the full-width space U+3000 does not.
        return !EMPTY.equals(text.trim());
    }

    public static final boolean isEmptyOrWhiteBlack(CharSequence text) {
        // Gives the same answer as isBlank but accepts any CharSequence, such as a Spanned.
        return TextUtils.isEmpty((text)) || TextUtils.isEmpty(text.toString().trim());
    }

    /**
     * method : 将含有html标签的代码转换成普通文本
     */
    public static final String stringToHtml(String text){
        // Parses the HTML and drops the markup, so "<b>Hi</b>" becomes "Hi".
        return Html.fromHtml(text).toString();
    }

    /**
     * method : 返回Span，将含有html标签的代码转换成文字样式。
     */
    public static final Spanned spanFromHtml(String text){
        return Html.fromHtml(text);
    }

    /**
     * method : 数组转字符串
     */
    public static final String convertToString(String[] numArr) {
        StringBuffer strBuffer = null;
        // Null or zero-length arrays give null, not EMPTY; elements are joined with no separator,
        // and a null element appears as "null".
        if (numArr == null || numArr.length == 0) {
            return null;
        }
        strBuffer = new StringBuffer();
        for (String num : numArr) {
            strBuffer.append(num);
        }
        return strBuffer.toString();
    }

    /**
     * method : 将字符串文本的起始位置及结束位置之间的改成*号
     */
    public static final String replaceText(String text, int beginPosition, int endPosition){
        if(isBlank(text)){
            return EMPTY;
        }
        // Positions are 0-based with both ends inclusive; a begin past the last index or after the
        // end returns text unchanged.
        if (beginPosition > text.length() - 1 || beginPosition>endPosition) {
            return text;
        }
        // An end past the text masks to the end.
        endPosition = Math.min(endPosition, text.length() - 1);
        String result = EMPTY;
        String resultBegin = EMPTY;
        String resultEnd = EMPTY;
        String resultTemp = EMPTY;

        StringBuffer sbTemp = new StringBuffer();

        if (beginPosition > 0) {
            resultBegin = text.substring(0, beginPosition);
        }
        if (endPosition < text.length() - 1) {
            resultEnd = text.substring(endPosition + 1);
        }
        // Example: "13812345678" with 3 and 6 gives resultBegin "138", resultEnd "5678" and four
        // stars, so "138****5678".
        resultTemp = text.substring(beginPosition, endPosition + 1);
        for (int i = 0; i < resultTemp.length(); i++) { // 所有值都为*
            sbTemp.append('*');
        }
        result = resultBegin + sbTemp.toString() + resultEnd;

        return result;
    }

    /**
     * method : 加星号文字
     *
     * @param leftPosition 左显示的位数
     * @param rightPosition 右显示的位数
     */
    public static final String markText(String text, int leftPosition, int rightPosition) {
        if (isBlank(text)) {
            return EMPTY;
        }
        char[] cstr = text.toCharArray();
        int size = cstr.length;
        // asteriskSize is the last index; a count beyond it on either side returns text unmasked.
        int asteriskSize = size - 1;
        if (leftPosition > asteriskSize || rightPosition > asteriskSize) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            // Indices 0..leftPosition and the last rightPosition characters stay visible:
            // "13812345678" with 2 and 4 masks indices 3..6, giving "138****5678".
            if (i > leftPosition && i <= asteriskSize - rightPosition) {
                sb.append("*");
            } else {
                sb.append(cstr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * method : 获取字符串形式的Bundle值
     */
    public static String getBundleValueForText(Bundle bundle) {
        StringBuffer buffer = new StringBuffer();
        if (bundle == null) {
            return "";
        }
        for (String key : bundle.keySet()) {
            // One "key: value" line per key, each ending in a newline; concatenation shows a null
            // value as "null".
            buffer.append(key + ": " + bundle.get(key) + "\n");
        }
        return buffer.toString();
    }

    /**
     * method : 格式化时间（毫秒转为 mm:ss）
     */
    public static String formatCurrentTime(int current, int format) {
        if (current <= 0) {
            return "00:00";
        }
        // Minutes are not wrapped into hours: 125000 ms gives 2 min 5 s, "02:05", while 3725000 ms
        // gives "62:05".
        int time = current / 1000;
        int min = time / 60;
        int second = time % 60;
        String minStr = min > 9 ? String.valueOf(min) : "0" + min;
        String secondStr = second > 9 ? String.valueOf(second) : "0" + second;
        return minStr + ":" + secondStr;
    }

    /**
     * method : 时间
     */
    public static String getSongTimeString(String time) {
        String[] times = time.split(":");
        // Only a three-part time with a "00" hour is shortened: "00:03:25" becomes "03:25", while
        // "01:03:25" and "03:25" come back as given.
        if (times.length==3 && times[0].equals("00")) {
            // 去掉时间前面的"00:"
            time = times[1]+":"+times[2];
        }
        return time;
    }

    /**
     * method : 创建UUID
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * method : 按分隔符拆分字符串
     */
    public static final String[] splitBy(String text, String pattern){
        List<String> array = new ArrayList<String>();
        int index;

        // Each occurrence closes one piece, and once no delimiter remains the rest becomes the
        // last piece: "a,,b" on "," gives ["a", "", "b"], and "a," gives ["a", ""].
        while((index=text.indexOf(pattern))>=0)
        {
            if(index==0){
                array.add("");
            }else{
                array.add(text.substring(0,index));
            }
            text=text.substring(index+pattern.length());
            if(text.indexOf(pattern)==-1)
                array.add(text);
        }
        // Text without the delimiter yields null rather than a one-element array.
        if(array.isEmpty()){
            return null;
        }
        String[] strArr = new String[array.size()];
        for(index=0; index<strArr.length; index++){
            strArr[index]=array.get(index);
        }
        return strArr;
    }

    /**
     * method : 转为半角
     */
    public static String toDBC(CharSequence text) {
        if (isBlank(text.toString())) {
            return EMPTY;
        }
        char[] c = text.toString().toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, mapped to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // U+FF01..U+FF5E are the full-width forms of ASCII '!'..'~'; subtracting 65248 maps
            // them down, so 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * method : 转为全角
     */
    public static String toSBC(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            // The reverse shift: ASCII 33..126 plus 65248, so '1' (49) becomes 65297; other
            // characters stay as they are.
            if (c[i] < 127 && c[i] > 32) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * method : 比较两个字符串的内容是否一致
     */
    public static boolean isSameText(String str1, String str2) {
        // Any two blank values are equal, so null, "" and "  " all match; otherwise both must be
        // non-empty and exactly equal, so " " and "x" differ.
        if (isBlank(str1) && isBlank(str2)) {
            return true;
        } else if (isNotEmpty(str1) && isNotEmpty(str2)) {
            return str1.equals(str2);
        } else {
            return false;
        }
    }

    /**
     * method : 重建url
     */
    public static String rebuildUrl(String url, String replace) {
        // Replaces everything from the last '.' on: "a/b.jpg" with ".png" gives "a/b.png"; without
        // a '.', lastIndexOf returns -1 and substring throws.
        String head = url.substring(0, url.lastIndexOf("."));
        return head + replace;
    }

    /**
     * 将"17:20:36"形式的时间转换为Ｓ
     */
    public static int getSecond(String time){
        if(TextUtils.isEmpty(time)){
            return 0;
        }
        int total = 0;
        String[] times  = time.split(":");
        if(times.length>0){
            // Parts are weighted by their count: three are h:m:s, two are m:s, any other count
            // adds every part as seconds; "17:20:36" gives 61200 + 1200 + 36 = 62436, and a
            // non-numeric part throws NumberFormatException.
            for(int i = times.length-1;i>=0;i--){
                int temp = 0;
                if(times.length==3){
                    if(i==0){// 时
                        temp = Integer.parseInt(times[i])*60*60;
                    }else if(i==1){// 分
                        temp = Integer.parseInt(times[i])*60;
                    }else{
                        temp = Integer.parseInt(times[i]);
                    }
                }else if(times.length==2){
                    if(i==0){// 分
                        temp = Integer.parseInt(times[i])*60;
                    }else{
                        temp = Integer.parseInt(times[i]);
                    }
                }else{
                    temp = Integer.parseInt(times[i]);
                }
                total+=temp;
            }
        }
        return total;
    }

    public static boolean isChinese(char c) {
        // Covers only U+4E00..U+9FA5 of CJK Unified Ideographs; full-width punctuation and
        // extension-block characters give false.
        return c >= 0x4E00 && c <= 0x9FA5;//根据字符编码判断
    }
}
