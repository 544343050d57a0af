package com.bravaza.music.atls.utils;

public final class UrlUtil {

    public static boolean isValidHttpUrl(String url){
        if(StringUtil.isBlank(url)){
            return false;
        }
        if(url.startsWith("http://") || url.startsWith("https://")){
            return true;
        }
        return false;
    }
}
