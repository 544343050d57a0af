/*
 * Login response that passes the message to BaseResp and carries the returned User in data.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.User;

/**
 * 登录返回
 */
public class LoginUserResp extends BaseResp {

    private User data;

    public LoginUserResp(String resMsg) {
        super(resMsg);
    }


    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
