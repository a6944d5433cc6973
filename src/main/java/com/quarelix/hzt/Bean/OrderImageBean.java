/*
 * Order image holding one URL that Gson fills, and that is written to and rebuilt from a Parcel so
 * it can pass between screens.
 */
package com.quarelix.hzt.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单图片（订单详情 Res.OrderImages，Gson 填充）。以 "imgs" 随 Intent 传给修改订单页，故实现 Parcelable。
 */
public class OrderImageBean implements Parcelable {
    private String Url;

    public String getUrl() {
        return Url;
    }

    /**
     * Returns 0 because the object holds no file descriptors, only a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string; createFromParcel must read the same fields in the same order
        // or the rebuilt bean gets the wrong data.
        dest.writeString(Url);
    }

    /**
     * Android finds this factory by the static field name CREATOR when it unpacks the object, so
     * the name cannot change.
     */
    public static final Creator<OrderImageBean> CREATOR = new Creator<OrderImageBean>() {
        @Override
        public OrderImageBean createFromParcel(Parcel source) {
            OrderImageBean bean = new OrderImageBean();
            // Reads back the single string written by writeToParcel; a null Url goes through as
            // null.
            bean.Url = source.readString();
            return bean;
        }

        @Override
        public OrderImageBean[] newArray(int size) {
            return new OrderImageBean[size];
        }
    };
}
