/*
 * Holds the signed-in user's verify token; the preference helper stores and restores it as JSON.
 */
package com.bravaza.music.atls.model;

/**
 * 登录用户，由服务端返回的json解析
 */
public class User {

    private String verify_auth_token;

    public String getVerify_auth_token() {
        return verify_auth_token;
    }
}
