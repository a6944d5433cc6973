/*
 * Holds one order record and its customer's details as twenty-three nullable strings, and moves it
 * between Android components through a Parcel. Callers fill it with the no-argument constructor
 * and setters, or rebuild it through CREATOR, which calls the protected Parcel constructor.
 * writeToParcel and that constructor move the fields in one fixed order, so both must list the
 * same fields in the same sequence. The parcel carries no field names, so a mismatch would quietly
 * shift values into the wrong fields. No field is validated, parsed or converted anywhere in the
 * class.
 */
package com.quarelix.hzt.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VwOrderBean implements Parcelable {

    /**
     * Every field is a String, including ids, amounts, times and flags, so numbers and dates stay
     * exactly as supplied and any formatting or arithmetic happens outside this class.
     */
    private String OrderId;
    private String OrderNo;
    private String OrderSubject;
    private String OrderAdditional;
    private String OrderMoney;
    private String OrderFee;
    private String OrderFlowId;
    private String OrderFlowTxt;
    /**
     * Held as free text rather than a boolean; the class gives no meaning to any particular value.
     */
    private String OrderIsAccepting;
    private String OrderAcceptingResult;
    private String OrderProjectId;
    private String OrderCreator;
    private String OrderCreateTime;
    private String CustomerId;
    private String CustomerHztNo;
    private String CustomerNikeName;
    private String CustomerTrueName;
    private String CustomerTel;
    private String CustomerCommunity;
    private String CustomerAddress;
    private String SongHuoTime;
    private String BeiHuoTime;

    /**
     * Declared apart from the others but handled the same way: it is the last value written to and
     * read from the parcel, and the last one printed by toString.
     */
    private String Category;

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public VwOrderBean() {
    }

    /**
     * Accessors are plain reads and writes with no copying or checks, so a null or empty string is
     * stored and returned exactly as given.
     */
    public String getOrderFee() {
        return OrderFee;
    }

    public void setOrderFee(String orderFee) {
        OrderFee = orderFee;
    }

    public String getSongHuoTime() {
        return SongHuoTime;
    }

    public void setSongHuoTime(String songHuoTime) {
        SongHuoTime = songHuoTime;
    }

    public String getBeiHuoTime() {
        return BeiHuoTime;
    }

    public void setBeiHuoTime(String beiHuoTime) {
        BeiHuoTime = beiHuoTime;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getOrderId() {
        return OrderId;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what sends the value to the
     * field; without it the parameter would just be assigned to itself.
     */
    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOrderSubject() {
        return OrderSubject;
    }

    public void setOrderSubject(String OrderSubject) {
        this.OrderSubject = OrderSubject;
    }

    public String getOrderAdditional() {
        return OrderAdditional;
    }

    public void setOrderAdditional(String OrderAdditional) {
        this.OrderAdditional = OrderAdditional;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String OrderMoney) {
        this.OrderMoney = OrderMoney;
    }

    public String getOrderFlowId() {
        return OrderFlowId;
    }

    public void setOrderFlowId(String OrderFlowId) {
        this.OrderFlowId = OrderFlowId;
    }

    public String getOrderFlowTxt() {
        return OrderFlowTxt;
    }

    public void setOrderFlowTxt(String OrderFlowTxt) {
        this.OrderFlowTxt = OrderFlowTxt;
    }

    public String getOrderIsAccepting() {
        return OrderIsAccepting;
    }

    public void setOrderIsAccepting(String OrderIsAccepting) {
        this.OrderIsAccepting = OrderIsAccepting;
    }

    public String getOrderAcceptingResult() {
        return OrderAcceptingResult;
    }

    public void setOrderAcceptingResult(String OrderAcceptingResult) {
        this.OrderAcceptingResult = OrderAcceptingResult;
    }

    public String getOrderProjectId() {
        return OrderProjectId;
    }

    public void setOrderProjectId(String OrderProjectId) {
        this.OrderProjectId = OrderProjectId;
    }

    public String getOrderCreator() {
        return OrderCreator;
    }

    public void setOrderCreator(String OrderCreator) {
        this.OrderCreator = OrderCreator;
    }

    public String getOrderCreateTime() {
        return OrderCreateTime;
    }

    public void setOrderCreateTime(String OrderCreateTime) {
        this.OrderCreateTime = OrderCreateTime;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getCustomerHztNo() {
        return CustomerHztNo;
    }

    public void setCustomerHztNo(String CustomerHztNo) {
        this.CustomerHztNo = CustomerHztNo;
    }

    public String getCustomerNikeName() {
        return CustomerNikeName;
    }

    public void setCustomerNikeName(String CustomerNikeName) {
        this.CustomerNikeName = CustomerNikeName;
    }

    public String getCustomerTrueName() {
        return CustomerTrueName;
    }

    public void setCustomerTrueName(String CustomerTrueName) {
        this.CustomerTrueName = CustomerTrueName;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String CustomerTel) {
        this.CustomerTel = CustomerTel;
    }

    public String getCustomerCommunity() {
        return CustomerCommunity;
    }

    public void setCustomerCommunity(String CustomerCommunity) {
        this.CustomerCommunity = CustomerCommunity;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String CustomerAddress) {
        this.CustomerAddress = CustomerAddress;
    }

    @Override
    public String toString() {
        // Builds a debug string with all twenty-three fields in declaration order, each value in
        // single quotes. A null field appears as null inside the quotes, because string
        // concatenation prints null references that way. Example: a bean with only OrderId set to
        // "7" gives VwOrderBean{OrderId='7', OrderNo='null', ...}.
        return "VwOrderBean{"
                + "OrderId='" + OrderId + '\''
                + ", OrderNo='" + OrderNo + '\''
                + ", OrderSubject='" + OrderSubject + '\''
                + ", OrderAdditional='" + OrderAdditional + '\''
                + ", OrderMoney='" + OrderMoney + '\''
                + ", OrderFee='" + OrderFee + '\''
                + ", OrderFlowId='" + OrderFlowId + '\''
                + ", OrderFlowTxt='" + OrderFlowTxt + '\''
                + ", OrderIsAccepting='" + OrderIsAccepting + '\''
                + ", OrderAcceptingResult='" + OrderAcceptingResult + '\''
                + ", OrderProjectId='" + OrderProjectId + '\''
                + ", OrderCreator='" + OrderCreator + '\''
                + ", OrderCreateTime='" + OrderCreateTime + '\''
                + ", CustomerId='" + CustomerId + '\''
                + ", CustomerHztNo='" + CustomerHztNo + '\''
                + ", CustomerNikeName='" + CustomerNikeName + '\''
                + ", CustomerTrueName='" + CustomerTrueName + '\''
                + ", CustomerTel='" + CustomerTel + '\''
                + ", CustomerCommunity='" + CustomerCommunity + '\''
                + ", CustomerAddress='" + CustomerAddress + '\''
                + ", SongHuoTime='" + SongHuoTime + '\''
                + ", BeiHuoTime='" + BeiHuoTime + '\''
                + ", Category='" + Category + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcel holds no file descriptors, which is true here
        // because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in exactly the order the Parcel constructor reads them. writeString
        // accepts null and readString gives null back, so unset fields survive the round trip. The
        // flags argument is not consulted.
        dest.writeString(this.OrderId);
        dest.writeString(this.OrderNo);
        dest.writeString(this.OrderSubject);
        dest.writeString(this.OrderAdditional);
        dest.writeString(this.OrderMoney);
        dest.writeString(this.OrderFee);
        dest.writeString(this.OrderFlowId);
        dest.writeString(this.OrderFlowTxt);
        dest.writeString(this.OrderIsAccepting);
        dest.writeString(this.OrderAcceptingResult);
        dest.writeString(this.OrderProjectId);
        dest.writeString(this.OrderCreator);
        dest.writeString(this.OrderCreateTime);
        dest.writeString(this.CustomerId);
        dest.writeString(this.CustomerHztNo);
        dest.writeString(this.CustomerNikeName);
        dest.writeString(this.CustomerTrueName);
        dest.writeString(this.CustomerTel);
        dest.writeString(this.CustomerCommunity);
        dest.writeString(this.CustomerAddress);
        dest.writeString(this.SongHuoTime);
        dest.writeString(this.BeiHuoTime);
        // Category goes last. A new field must be appended here and read at the matching position
        // in the Parcel constructor, or every later value would land in the wrong field.
        dest.writeString(this.Category);
    }

    /**
     * Reads values purely by position: the first string becomes OrderId, the second OrderNo, and
     * so on up to Category, mirroring writeToParcel. The constructor is protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected VwOrderBean(Parcel in) {
        this.OrderId = in.readString();
        this.OrderNo = in.readString();
        this.OrderSubject = in.readString();
        this.OrderAdditional = in.readString();
        this.OrderMoney = in.readString();
        this.OrderFee = in.readString();
        this.OrderFlowId = in.readString();
        this.OrderFlowTxt = in.readString();
        this.OrderIsAccepting = in.readString();
        this.OrderAcceptingResult = in.readString();
        this.OrderProjectId = in.readString();
        this.OrderCreator = in.readString();
        this.OrderCreateTime = in.readString();
        this.CustomerId = in.readString();
        this.CustomerHztNo = in.readString();
        this.CustomerNikeName = in.readString();
        this.CustomerTrueName = in.readString();
        this.CustomerTel = in.readString();
        this.CustomerCommunity = in.readString();
        this.CustomerAddress = in.readString();
        this.SongHuoTime = in.readString();
        this.BeiHuoTime = in.readString();
        this.Category = in.readString();
    }

    /**
     * The Android framework looks up this public static field named CREATOR to rebuild objects
     * from a Parcel, for example when the bean is read back from an Intent extra or a Bundle.
     * Removing or renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<VwOrderBean> CREATOR = new Parcelable.Creator<VwOrderBean>() {
        @Override
        public VwOrderBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes the twenty-three strings in
            // order.
            return new VwOrderBean(source);
        }

        @Override
        public VwOrderBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework uses it
            // when unparcelling arrays of this type.
            return new VwOrderBean[size];
        }
    };
}
