/*
 * Brand-picker adapter that reuses the parent's row binding with no changes.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;

import com.quarelix.hzt.Bean.MyBrandBean;

import java.util.ArrayList;

/**
 * 选择我的品牌：行与 MyBrandAdapter 相同，选中由调用方按位置取 myBrandBeens 处理。
 */
public class GetMyBrandAdapter extends MyBrandAdapter {

    /**
     * Passes the list straight to the parent, so the caller still holds it and later changes to it
     * show after notifyDataSetChanged.
     */
    public GetMyBrandAdapter(Context context, ArrayList<MyBrandBean> myBrandBeens) {
        super(context, myBrandBeens);
    }
}
