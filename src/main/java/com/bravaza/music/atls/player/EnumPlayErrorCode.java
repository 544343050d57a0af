/*
 * Defines numbered playback result codes, with 0 for success, and maps an integer back to its code
 * through a table filled once when the enum class loads; toString gives the number rather than the
 * constant name.
 */
package com.bravaza.music.atls.player;

import android.util.SparseArray;

public enum EnumPlayErrorCode {

    正常(0),
    音频文件不存在(1),
    音频格式错误(2),
    播放状态错误(3),
    网络错误(4),
    资源错误(5),
    播放器死掉(6),
    播放器不兼容(7),
    播放器未初始化(8),
    播放器未知错误(9),
    未知错误(10);

    EnumPlayErrorCode(int value) {
        this.value = value;
    }

    private final int value;

    private static final SparseArray<EnumPlayErrorCode> array;

    static {
        array = new SparseArray<EnumPlayErrorCode>();
        for (EnumPlayErrorCode value : EnumPlayErrorCode.values()) {
            array.put(value.getValue(), value);
        }
    }

    /**
     * An integer with no matching code, such as 42, falls back to the code with value 1 instead of
     * returning null.
     */
    public static EnumPlayErrorCode fromInt(int value) {
        EnumPlayErrorCode code = array.get(value);
        if (code == null) {
            return 音频文件不存在;
        }
        return code;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
