/*
 * Holds the same house record fields as HouseDetailBean plus six more: a Url, a NikeName and four
 * limit values. It declares its own copy of every field and shares no type with HouseDetailBean,
 * so converting between the two means copying each property one by one. All values are strings
 * behind unchecked getters and setters. toString prints the house fields first and the six extra
 * ones after them.
 */
package com.quarelix.hzt.Bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts null and is filled
 * through setters.
 */
public class MarkingBean {
    //ID
    private String Id;
    //用户ID
    private String UserId;
    //业主ID
    private String OwnerId;
    //省份
    private String Province;
    //城市
    private String City;
    //县
    private String County;
    //仓库ID
    private String SupplierId;
    //保留
    private String Reserved;
    //坐标
    private String Position;
    //所属小区
    private String Community;
    //详细地址
    private String Address;
    //户型
    private String HouseType;
    //面积
    private String Area;
    //销售人员
    private String SalesmanId;
    //设计师
    private String DesignerId;
    //项目经理
    private String ProjectManagerId;
    //验收人
    private String Inspector;
    //装修公司ID
    private String RenovationCompanyId;
    //设计师保护
    private String DesignerProtect;
    //项目经理保护
    private String ProjectManagerProtect;
    //经度
    private String Longitude;
    //纬度
    private String Latitude;
    //引导视频ID
    private String VideoId;
    //预算
    private String Budget;
    //期望
    private String ExpectTime;
    //状态
    private String State;
    //风格
    private String StyleId;
    //创建时间
    private String CreateTime;

    /**
     * Fields beyond the house layout shared with HouseDetailBean; toString appends them after
     * CreateTime.
     */
    private String Url;
    private String NikeName;
    /**
     * The four limit values are strings, so any numeric comparison needs parsing by the caller;
     * empty or non-numeric values are accepted as they are.
     */
    private String CompanyLimit;
    private String ManagerLimit;
    private String DesignerLimit;
    private String SupplierLimit;

    /**
     * Returns null until setId is called; no default is supplied.
     */
    public String getId() {
        return Id;
    }

    /**
     * Overwrites the previous value with any string, including null or empty.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getReserved() {
        return Reserved;
    }

    public void setReserved(String reserved) {
        Reserved = reserved;
    }

    /**
     * Position is independent of Longitude and Latitude; setting one never updates or checks the
     * others.
     */
    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public String getArea() {
        return Area;
    }

    /**
     * Area is kept as text, so the caller must parse it before doing arithmetic; non-numeric input
     * is stored unchanged.
     */
    public void setArea(String area) {
        Area = area;
    }

    public String getSalesmanId() {
        return SalesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        SalesmanId = salesmanId;
    }

    public String getDesignerId() {
        return DesignerId;
    }

    public void setDesignerId(String designerId) {
        DesignerId = designerId;
    }

    public String getProjectManagerId() {
        return ProjectManagerId;
    }

    public void setProjectManagerId(String projectManagerId) {
        ProjectManagerId = projectManagerId;
    }

    public String getInspector() {
        return Inspector;
    }

    public void setInspector(String inspector) {
        Inspector = inspector;
    }

    public String getRenovationCompanyId() {
        return RenovationCompanyId;
    }

    /**
     * Ids are plain strings; nothing here checks that they refer to existing records.
     */
    public void setRenovationCompanyId(String renovationCompanyId) {
        RenovationCompanyId = renovationCompanyId;
    }

    public String getDesignerProtect() {
        return DesignerProtect;
    }

    public void setDesignerProtect(String designerProtect) {
        DesignerProtect = designerProtect;
    }

    public String getProjectManagerProtect() {
        return ProjectManagerProtect;
    }

    public void setProjectManagerProtect(String projectManagerProtect) {
        ProjectManagerProtect = projectManagerProtect;
    }

    public String getLongitude() {
        return Longitude;
    }

    /**
     * Longitude and Latitude are set separately, so a coordinate pair is only complete after both
     * setters have run.
     */
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getBudget() {
        return Budget;
    }

    /**
     * As text, budgets compare by characters: "900" sorts after "1000" because '9' comes after
     * '1'.
     */
    public void setBudget(String budget) {
        Budget = budget;
    }

    public String getExpectTime() {
        return ExpectTime;
    }

    public void setExpectTime(String expectTime) {
        ExpectTime = expectTime;
    }

    public String getState() {
        return State;
    }

    /**
     * Any string is accepted as the state; no set of allowed values is enforced here.
     */
    public void setState(String state) {
        State = state;
    }

    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the stored text unchanged; this class neither builds nor checks its format.
     */
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * NikeName keeps this exact spelling in the field, getter, setter and toString label.
     */
    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }

    public String getCompanyLimit() {
        return CompanyLimit;
    }

    /**
     * Each limit has its own setter; setting one leaves the other three untouched.
     */
    public void setCompanyLimit(String companyLimit) {
        CompanyLimit = companyLimit;
    }

    public String getManagerLimit() {
        return ManagerLimit;
    }

    public void setManagerLimit(String managerLimit) {
        ManagerLimit = managerLimit;
    }

    public String getDesignerLimit() {
        return DesignerLimit;
    }

    public void setDesignerLimit(String designerLimit) {
        DesignerLimit = designerLimit;
    }

    public String getSupplierLimit() {
        return SupplierLimit;
    }

    public void setSupplierLimit(String supplierLimit) {
        SupplierLimit = supplierLimit;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order, the six extra ones last; with only Id set to 7
        // the output starts MarkingBean{Id='7', UserId='null' and ends with SupplierLimit='null'},
        // since null fields become the text null.
        return "MarkingBean{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", OwnerId='" + OwnerId + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", County='" + County + '\'' +
                ", SupplierId='" + SupplierId + '\'' +
                ", Reserved='" + Reserved + '\'' +
                ", Position='" + Position + '\'' +
                ", Community='" + Community + '\'' +
                ", Address='" + Address + '\'' +
                ", HouseType='" + HouseType + '\'' +
                ", Area='" + Area + '\'' +
                ", SalesmanId='" + SalesmanId + '\'' +
                ", DesignerId='" + DesignerId + '\'' +
                ", ProjectManagerId='" + ProjectManagerId + '\'' +
                ", Inspector='" + Inspector + '\'' +
                ", RenovationCompanyId='" + RenovationCompanyId + '\'' +
                ", DesignerProtect='" + DesignerProtect + '\'' +
                ", ProjectManagerProtect='" + ProjectManagerProtect + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", VideoId='" + VideoId + '\'' +
                ", Budget='" + Budget + '\'' +
                ", ExpectTime='" + ExpectTime + '\'' +
                ", State='" + State + '\'' +
                ", StyleId='" + StyleId + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Url='" + Url + '\'' +
                ", NikeName='" + NikeName + '\'' +
                ", CompanyLimit='" + CompanyLimit + '\'' +
                ", ManagerLimit='" + ManagerLimit + '\'' +
                ", DesignerLimit='" + DesignerLimit + '\'' +
                ", SupplierLimit='" + SupplierLimit + '\'' +
                '}';
    }
}
