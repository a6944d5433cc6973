/*
 * Holds company details as strings, built through one of two constructors that differ only in
 * whether an Id is supplied.
 */
package com.quarelix.hzt.Bean;

public class ComPanyBean {
    private String Id;
    private String Name;
    private String Summary;
    private String Tel;
    private String Area;
    private String Adress;
    private String CustomerId;

    public ComPanyBean(String id, String name, String summary, String tel, String area, String adress, String customerId) {
        Id = id;
        Name = name;
        Summary = summary;
        Tel = tel;
        Area = area;
        Adress = adress;
        CustomerId = customerId;
    }
    /**
     * Takes no Id argument, so objects built by this constructor keep a null Id; all other fields
     * are copied as given.
     */
    public ComPanyBean(String name, String summary, String tel, String area, String adress, String customerId) {
        Name = name;
        Summary = summary;
        Tel = tel;
        Area = area;
        Adress = adress;
        CustomerId = customerId;
    }
}
