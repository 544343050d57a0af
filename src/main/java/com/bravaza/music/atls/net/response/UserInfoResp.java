/*
 * User-info response that passes the message to BaseResp and carries the User in data, set through
 * setData.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.User;

/**
 * 用户信息返回
 */
public class UserInfoResp extends BaseResp {

    private User data;

    public UserInfoResp(String resMsg) {
        super(resMsg);
    }




    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
