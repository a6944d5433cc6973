/*
 * Carries a flat record of 25 String fields, each with a getter and setter that store and return
 * the reference as is, plus a toString that prints them all in declaration order. There is no
 * constructor, validation or derived value: fields begin as null and hold exactly the text last
 * set. equals and hashCode are inherited from Object, so two instances with the same values count
 * as different.
 */
package com.quarelix.hzt.Bean;

public class SignedBean {

    private  String Id ;
    private  String OrderNo  ;
    private  String Category  ;
    private  String Subject ;
    private  String Additional  ;
    /**
     * Money and Fee are kept side by side as text. Nothing here adds them or checks that either is
     * numeric, so any total is worked out by callers.
     */
    private  String Money;
    private  String Fee  ;
    /**
     * BeiHuoTime and SongHuoTime are independent Strings with no ordering enforced between them.
     */
    private  String BeiHuoTime ;
    private  String SongHuoTime ;
    private  String CustomerId ;
    private  String OrderUserId ;
    private  String OrderFlowId ;
    /**
     * IsAccepting is a String, not a boolean, so a caller must compare its text itself; a null
     * means it was never set.
     */
    private  String IsAccepting ;
    private  String AcceptingResult  ;
    private  String ProjectId  ;
    private  String Creator ;
    /**
     * The identifier fields from YanWuYuanId to BossId are independent Strings; setting one
     * changes none of the others.
     */
    private  String YanWuYuanId ;
    private  String GenDanYuanId ;
    private  String DianZhangId  ;
    private  String DaoGouId  ;
    private  String SongHuoYuanId  ;
    private  String SheJiShiId ;
    private  String BossId ;
    /**
     * CustomerOrderList is held as one String; any list structure inside it is built and read by
     * other code, not split here.
     */
    private String  CustomerOrderList ;
    private  String CreateTime  ;

    /**
     * Accessors for Fee and CustomerOrderList come first here, but toString still follows
     * declaration order, which places them after Money and after BossId.
     */
    public String getFee() {
        return Fee;
    }

    /**
     * Like every setter here it assigns without this., which works only because the upper-case
     * field name differs from the lower-case parameter.
     */
    public void setFee(String fee) {
        Fee = fee;
    }

    public String getCustomerOrderList() {
        return CustomerOrderList;
    }

    public void setCustomerOrderList(String customerOrderList) {
        CustomerOrderList = customerOrderList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getAdditional() {
        return Additional;
    }

    public void setAdditional(String additional) {
        Additional = additional;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getBeiHuoTime() {
        return BeiHuoTime;
    }

    public void setBeiHuoTime(String beiHuoTime) {
        BeiHuoTime = beiHuoTime;
    }

    public String getSongHuoTime() {
        return SongHuoTime;
    }

    public void setSongHuoTime(String songHuoTime) {
        SongHuoTime = songHuoTime;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getOrderUserId() {
        return OrderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        OrderUserId = orderUserId;
    }

    public String getOrderFlowId() {
        return OrderFlowId;
    }

    public void setOrderFlowId(String orderFlowId) {
        OrderFlowId = orderFlowId;
    }

    public String getIsAccepting() {
        return IsAccepting;
    }

    public void setIsAccepting(String isAccepting) {
        IsAccepting = isAccepting;
    }

    public String getAcceptingResult() {
        return AcceptingResult;
    }

    public void setAcceptingResult(String acceptingResult) {
        AcceptingResult = acceptingResult;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getYanWuYuanId() {
        return YanWuYuanId;
    }

    public void setYanWuYuanId(String yanWuYuanId) {
        YanWuYuanId = yanWuYuanId;
    }

    public String getGenDanYuanId() {
        return GenDanYuanId;
    }

    public void setGenDanYuanId(String genDanYuanId) {
        GenDanYuanId = genDanYuanId;
    }

    public String getDianZhangId() {
        return DianZhangId;
    }

    public void setDianZhangId(String dianZhangId) {
        DianZhangId = dianZhangId;
    }

    public String getDaoGouId() {
        return DaoGouId;
    }

    public void setDaoGouId(String daoGouId) {
        DaoGouId = daoGouId;
    }

    public String getSongHuoYuanId() {
        return SongHuoYuanId;
    }

    public void setSongHuoYuanId(String songHuoYuanId) {
        SongHuoYuanId = songHuoYuanId;
    }

    public String getSheJiShiId() {
        return SheJiShiId;
    }

    public void setSheJiShiId(String sheJiShiId) {
        SheJiShiId = sheJiShiId;
    }

    public String getBossId() {
        return BossId;
    }

    public void setBossId(String bossId) {
        BossId = bossId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Joins all 25 fields by concatenation, writing null ones as the word null. With only OrderNo
     * set to A1, the output starts SignedBean{Id='null', OrderNo='A1', Category='null'.
     */
    @Override
    public String toString() {
        return "SignedBean{" +
                "Id='" + Id + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", Category='" + Category + '\'' +
                ", Subject='" + Subject + '\'' +
                ", Additional='" + Additional + '\'' +
                ", Money='" + Money + '\'' +
                ", Fee='" + Fee + '\'' +
                ", BeiHuoTime='" + BeiHuoTime + '\'' +
                ", SongHuoTime='" + SongHuoTime + '\'' +
                ", CustomerId='" + CustomerId + '\'' +
                ", OrderUserId='" + OrderUserId + '\'' +
                ", OrderFlowId='" + OrderFlowId + '\'' +
                ", IsAccepting='" + IsAccepting + '\'' +
                ", AcceptingResult='" + AcceptingResult + '\'' +
                ", ProjectId='" + ProjectId + '\'' +
                ", Creator='" + Creator + '\'' +
                ", YanWuYuanId='" + YanWuYuanId + '\'' +
                ", GenDanYuanId='" + GenDanYuanId + '\'' +
                ", DianZhangId='" + DianZhangId + '\'' +
                ", DaoGouId='" + DaoGouId + '\'' +
                ", SongHuoYuanId='" + SongHuoYuanId + '\'' +
                ", SheJiShiId='" + SheJiShiId + '\'' +
                ", BossId='" + BossId + '\'' +
                ", CustomerOrderList='" + CustomerOrderList + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}
