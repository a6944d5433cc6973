/*
 * Holds one id and name choice. The setters let a caller build an entry by hand, besides one
 * filled from a response.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 房型或装修风格的一项（Gson 填充，也可手工构造“不限”项）
 */
public class hz_RoomStyle {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
