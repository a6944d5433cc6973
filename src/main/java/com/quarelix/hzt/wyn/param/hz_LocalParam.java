/*
 * Serves as one carrier for both a reply (State, Msg, Res) and a request that describes a
 * project's location, its staff ids, its protection periods, coordinates, budget and dates. All
 * thirty fields are Strings reached by plain getters and setters, with no checks or conversions.
 * toString writes every field in declaration order, which makes the whole object readable in a log
 * line.
 */
package com.quarelix.hzt.wyn.param;

public class hz_LocalParam {
	//返回参数
    private String State;
    /**
     * Reply and request fields share this one object, so setting Msg or Res leaves every request
     * field as it was, and both groups show up together in toString.
     */
    private String Msg;
    private String Res;
    //请求参数
	private String Id;
    /**
     * Id, UserId and OwnerId are separate text identifiers; nothing here links them to each other
     * or checks that they refer to existing records.
     */
    private String UserId;
    private String OwnerId;
    /**
     * Province, City and County are three independent text parts of the location; none is checked
     * against the others.
     */
    private String Province;//省
    private String City;//市
    private String County;//区
    private String SupplierId;
    private String Reserved;
    private String Position;//所在位置楼层
    private String Community;//小区
    private String Address;//栋号
    private String HouseType;//户型
    /**
     * Area is a String, so a value such as "120.5" must be parsed by the caller before any
     * arithmetic, and text that is not a number fails only at that point.
     */
    private String Area;//建筑面积
    private String SalesmanId;//营销员id
    private String DesignerId;//设计师id
    private String ProjectManagerId;//项目经理id
    private String Inspector;//质检员id
    private String RenovationCompanyId;//装修公司Id
    /**
     * DesignerProtect and ProjectManagerProtect are text, so neither their unit nor their format
     * is fixed by this class.
     */
    private String DesignerProtect;//设计师保护期
    private String ProjectManagerProtect;//项目经理保护期
    /**
     * Longitude and Latitude are kept as strings, so no range check such as -180 to 180 or -90 to
     * 90 is made; any text passes through unchanged.
     */
    private String Longitude;//经度
    private String Latitude;//纬度
    private String VideoId;
    /**
     * Budget is text as well, and converting it to a number is left to the caller.
     */
    private String Budget;//策划预算
    /**
     * ExpectTime and CreateTime hold dates as text with no enforced format or order.
     */
    private String ExpectTime;//期望动工日
    private String CreateTime;//创建时间
    private String Url;

    /**
     * Every getter returns null for a field that was never set, since no field is given an initial
     * value.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getRes() {
        return Res;
    }

    public void setRes(String res) {
        Res = res;
    }

    public String getId() {
        return Id;
    }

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

    public void setBudget(String budget) {
        Budget = budget;
    }

    public String getExpectTime() {
        return ExpectTime;
    }

    public void setExpectTime(String expectTime) {
        ExpectTime = expectTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null field prints as the word null inside
        // quotes, for example State='null', while an empty field prints as State=''. A field added
        // to the class must also be added here by hand, or it will be missing from the output.
        return "hz_LocalParam{" +
                "State='" + State + '\'' +
                ", Msg='" + Msg + '\'' +
                ", Res='" + Res + '\'' +
                ", Id='" + Id + '\'' +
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
                ", CreateTime='" + CreateTime + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }
}
