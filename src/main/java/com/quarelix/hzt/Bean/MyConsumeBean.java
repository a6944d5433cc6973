/*
 * Carries a flat record of 27 String fields between the code that fills it and the code that reads
 * it. It has no constructor, checks or conversions of its own. Each field starts as null through
 * the implicit no-argument constructor and changes only through its setter, so a caller reads back
 * exactly the references it set. toString joins all 27 values into one line. Because equals and
 * hashCode are not overridden, two instances holding identical values still compare unequal and
 * are kept apart in hash-based collections.
 */
package com.quarelix.hzt.Bean;

public class MyConsumeBean {

    /**
     * Every field is a String, so identifiers, the amount and the timestamp reach callers as text
     * in whatever form they were set; nothing here parses, orders or validates them.
     */
    private String Id  ;
    private String UserId ;
    private String ProjectId  ;
    /**
     * Money is kept as text. A caller needing arithmetic must parse it itself, for example with
     * new BigDecimal(getMoney()), which throws NumberFormatException when the text is not a number
     * and NullPointerException when the field was never set.
     */
    private String Money  ;
    private String UserCouponId  ;
    private String Des ;
    private String State ;
    private String Remark ;
    /**
     * CreateTime is stored as given. Since it is a String, sorting records by it compares
     * characters, not instants, and only matches time order when every value shares one
     * fixed-width format.
     */
    private String CreateTime  ;
    private String CreateId  ;
    private String OwnerId ;
    private String NikeName ;
    private String SupplierId ;
    private String Reserved ;
    private String Community ;
    private String Address ;
    private String HouseType ;
    private String Area ;
    private String SalesmanId  ;
    private String DesignerId  ;
    private String ProjectManagerId ;
    private String Inspector  ;
    private String RenovationCompanyId  ;
    private String DesignerProtect  ;
    private String ProjectManagerProtect  ;
    private String ProjectState ;
    private String StyleId ;

    public String getId() {
        return Id;
    }

    /**
     * Setters assign without this. because the fields start with an upper-case letter and the
     * parameters with a lower-case one, so nothing is shadowed. Naming a parameter exactly like
     * its field would turn the assignment into a self-assignment that leaves the field unchanged.
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * Getters return the stored reference with no default, so any field never set comes back as
     * null and callers must check before dereferencing.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getUserCouponId() {
        return UserCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        UserCouponId = userCouponId;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateId() {
        return CreateId;
    }

    public void setCreateId(String createId) {
        CreateId = createId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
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

    public String getProjectState() {
        return ProjectState;
    }

    public void setProjectState(String projectState) {
        ProjectState = projectState;
    }

    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    /**
     * Builds the text by plain concatenation, which turns a null field into the word null. An
     * instance with only Id set to 7 prints MyConsumeBean{Id='7', UserId='null', ...}, with every
     * later field quoted as 'null' as well.
     */
    @Override
    public String toString() {
        return "MyConsumeBean{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", ProjectId='" + ProjectId + '\'' +
                ", Money='" + Money + '\'' +
                ", UserCouponId='" + UserCouponId + '\'' +
                ", Des='" + Des + '\'' +
                ", State='" + State + '\'' +
                ", Remark='" + Remark + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", CreateId='" + CreateId + '\'' +
                ", OwnerId='" + OwnerId + '\'' +
                ", NikeName='" + NikeName + '\'' +
                ", SupplierId='" + SupplierId + '\'' +
                ", Reserved='" + Reserved + '\'' +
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
                ", ProjectState='" + ProjectState + '\'' +
                ", StyleId='" + StyleId + '\'' +
                '}';
    }
}
