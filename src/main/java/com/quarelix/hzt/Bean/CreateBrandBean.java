/*
 * Bundles the category id, name, description and logo for a new brand as strings, set once by its
 * constructor.
 */
package com.quarelix.hzt.Bean;

public class CreateBrandBean {
    private String CatId;
    private String BrandName;
    private String Description;
    private String Logo;

    public CreateBrandBean(String catId, String brandName, String description, String logo) {
        CatId = catId;
        BrandName = brandName;
        Description = description;
        Logo = logo;
    }
}
