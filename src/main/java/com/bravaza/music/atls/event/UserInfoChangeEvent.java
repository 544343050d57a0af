package com.bravaza.music.atls.event;

/**
 *用户信息修改事件
 * 
 */
public class UserInfoChangeEvent {
}
