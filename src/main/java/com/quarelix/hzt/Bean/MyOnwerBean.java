/*
 * Holds one record of 22 String fields and lets Android move it between components by writing it
 * into a Parcel and rebuilding it from one. writeToParcel writes the fields one after another in
 * declaration order. CREATOR.createFromParcel reads them back in that same order through the
 * setters on a fresh instance, so the two sequences form a positional contract with no field names
 * in the stream. Getters and setters just store and return references, and toString prints every
 * field.
 */
package com.quarelix.hzt.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyOnwerBean implements Parcelable {

    /**
     * Field order here is also the order used by writeToParcel and createFromParcel; adding,
     * removing or moving a field means changing both methods at the same position.
     */
    private String Id  ;
    private String HztNo ;
    private String NikeName   ;
    private String TrueName   ;
    private String Gender   ;
    private String Tel  ;
    private String  Provice    ;
    private String  City   ;
    private String County  ;
    private String Position;
    private String  Community;
    private String ProjectId;
    private String Area ;
    private String HouseType  ;
    private String Style ;
    private String  Address   ;
    private String Source;
    private String CustomerType;
    private String Remark  ;
    private String Creator  ;
    private String YanWuYuanId;
    private String CreateTime  ;

    /**
     * Getters return the stored reference unchanged, so a field that was never set, or that was
     * read back as null from a Parcel, is null here.
     */
    public String getProjectId() {
        return ProjectId;
    }

    /**
     * Plain assignments with no validation. createFromParcel relies on these setters to fill a new
     * instance, so any logic added to a setter also runs on every unparcel.
     */
    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public String getStyle() {
        return Style;
    }

    public void setStyle(String style) {
        Style = style;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHztNo() {
        return HztNo;
    }

    public void setHztNo(String hztNo) {
        HztNo = hztNo;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getProvice() {
        return Provice;
    }

    public void setProvice(String provice) {
        Provice = provice;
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

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Concatenates every field, printing null ones as the word null, so the output includes Tel,
     * TrueName and Address along with the identifiers.
     */
    @Override
    public String toString() {
        return "MyOnwerBean{" +
                "Id='" + Id + '\'' +
                ", HztNo='" + HztNo + '\'' +
                ", NikeName='" + NikeName + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Provice='" + Provice + '\'' +
                ", City='" + City + '\'' +
                ", County='" + County + '\'' +
                ", Position='" + Position + '\'' +
                ", Community='" + Community + '\'' +
                ", ProjectId='" + ProjectId + '\'' +
                ", Area='" + Area + '\'' +
                ", HouseType='" + HouseType + '\'' +
                ", Style='" + Style + '\'' +
                ", Address='" + Address + '\'' +
                ", Source='" + Source + '\'' +
                ", CustomerType='" + CustomerType + '\'' +
                ", Remark='" + Remark + '\'' +
                ", Creator='" + Creator + '\'' +
                ", YanWuYuanId='" + YanWuYuanId + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }


    /**
     * Returns 0 because only Strings are written and no file descriptors, so no
     * CONTENTS_FILE_DESCRIPTOR flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 22 fields as Strings in declaration order and ignores flags. writeString accepts
     * null, so unset fields survive the round trip as null rather than failing. The order must
     * match createFromParcel exactly: if Gender and Tel were swapped here only, a rebuilt instance
     * would hold the Tel value in Gender without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(HztNo);
        dest.writeString(NikeName);
        dest.writeString(TrueName);
        dest.writeString(Gender);
        dest.writeString(Tel);
        dest.writeString(Provice);
        dest.writeString(City);
        dest.writeString(County);
        dest.writeString(Position);
        dest.writeString(Community);
        dest.writeString(ProjectId);
        dest.writeString(Area);
        dest.writeString(HouseType);
        dest.writeString(Style);
        dest.writeString(Address);
        dest.writeString(Source);
        dest.writeString(CustomerType);
        dest.writeString(Remark);
        dest.writeString(Creator);
        dest.writeString(YanWuYuanId);
        dest.writeString(CreateTime);
    }
    /**
     * Android looks up this public static final field named CREATOR by reflection when
     * unparcelling, so its name and modifiers cannot change.
     */
    public static final Parcelable.Creator<MyOnwerBean> CREATOR = new Creator<MyOnwerBean>() {
        // Builds an empty instance and feeds each readString result to the matching setter. Parcel
        // reads are positional, so the 22 calls must keep writeToParcel's order; reading more or
        // fewer values would shift every later field.
        @Override
        public MyOnwerBean createFromParcel(Parcel source) {
            MyOnwerBean myOnwerBean = new MyOnwerBean();
            myOnwerBean.setId(source.readString());
            myOnwerBean.setHztNo(source.readString());
            myOnwerBean.setNikeName(source.readString());
            myOnwerBean.setTrueName(source.readString());
            myOnwerBean.setGender(source.readString());
            myOnwerBean.setTel(source.readString());
            myOnwerBean.setProvice(source.readString());
            myOnwerBean.setCity(source.readString());
            myOnwerBean.setCounty(source.readString());
            myOnwerBean.setPosition(source.readString());
            myOnwerBean.setCommunity(source.readString());
            myOnwerBean.setProjectId(source.readString());
            myOnwerBean.setArea(source.readString());
            myOnwerBean.setHouseType(source.readString());
            myOnwerBean.setStyle(source.readString());
            myOnwerBean.setAddress(source.readString());
            myOnwerBean.setSource(source.readString());
            myOnwerBean.setCustomerType(source.readString());
            myOnwerBean.setRemark(source.readString());
            myOnwerBean.setCreator(source.readString());
            myOnwerBean.setYanWuYuanId(source.readString());
            myOnwerBean.setCreateTime(source.readString());
            return myOnwerBean;
        }

        // Math.max clamps a negative size to zero, so newArray(-1) returns an empty array instead
        // of throwing NegativeArraySizeException, while newArray(3) returns three null slots.
        @Override
        public MyOnwerBean[] newArray(int size) {
            return new MyOnwerBean[Math.max(size, 0)];
        }
    };
}
