/*
 * Pairs a title String with one BannerListBean, exposes both through getters and setters, and
 * prints both in toString.
 */
package com.quarelix.hzt.Bean;

public class RecommendBrandBean {

    private String title;
    /**
     * Package-private rather than private, so classes in this package can read or replace it
     * without the setter.
     */
    BannerListBean bannerListBeen;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BannerListBean getBannerListBeen() {
        return bannerListBeen;
    }

    public void setBannerListBeen(BannerListBean bannerListBeen) {
        this.bannerListBeen = bannerListBeen;
    }

    @Override
    public String toString() {
        return "RecommendBrandBean{" +
                "title='" + title + '\'' +
                ", bannerListBeen=" + bannerListBeen +
                '}';
    }
}
