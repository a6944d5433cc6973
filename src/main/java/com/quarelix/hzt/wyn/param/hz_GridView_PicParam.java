/*
 * Holds the address of one picture, in its only field.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 图片表格的一项（工地详情的图片地址）
 */
public class hz_GridView_PicParam {
    private String Url;
}
