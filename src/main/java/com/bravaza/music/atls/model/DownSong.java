/*
 * Holds a downloaded song's name and the path of its saved file.
 */
package com.bravaza.music.atls.model;

/**
 * 下载歌曲的保存信息
 */
public class DownSong {
    public String songname;
    public String filepath;
}
