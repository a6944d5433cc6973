/*
 * Read-only category with an id and a display name, set by Gson.
 */
package com.quarelix.hzt.Bean;

/**
 * 品牌类别（一类、二类共用，Gson 填充）
 */
public class OneCategoryBean {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
