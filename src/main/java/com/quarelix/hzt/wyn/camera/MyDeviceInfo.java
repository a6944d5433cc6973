/*
 * Holds one camera device's connection and status values as a plain mutable bean, with one getter
 * and setter per field and no other logic. camera_add_device fills it either by hand, setting user
 * name, password, device id and port, or through Gson from a server reply. Gson matches JSON keys
 * to the field names exactly as spelled, such as nDevID, Des or CameraId, so renaming a field
 * changes which key it is read from.
 */
package com.quarelix.hzt.wyn.camera;

public class MyDeviceInfo {

    private String strName;
    /**
     * For ids typed into camera_add_device, only nPort is set here, to 8800, while strServer stays
     * null.
     */
    private String strServer;
    private int nPort;
    private String strUsername;
    private String strPassword;
    private String strDomain;
    /**
     * A second server and port pair kept apart from strServer and nPort, with isMRMode stored
     * alongside; nothing in this class chooses between the two pairs.
     */
    private String strMRServer;
    private int nMRPort;
    private boolean isMRMode;
    private int nAddType;
    private String strMacAddress;
    /**
     * Plain flags with no behavior attached in this class.
     */
    private boolean isSelect;
    private boolean isInList;
    private String imageFace;
    private boolean isRecvAlarmMsg;
    private int nAlarmMsgCount;
    private int nOnlineStat;
    /**
     * The only long field; lLastGetTime and lLastFreshTime below are declared int despite their
     * prefix.
     */
    private long llOnlineTime;

    /**
     * nID, nDevID, Id and CameraId are four separate fields; camera_add_device writes the typed
     * device id into nDevID only.
     */
    private int nID;
    private int nDevID;
    private int lLastGetTime;
    private int lLastFreshTime;
    /**
     * These capitalized names are what Gson matches, so they correspond to capitalized JSON keys.
     */
    private String Des;
    private int nConfigID;
    private int CameraId;
    private int Id;
    private int Creator;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String CreateTime;

    public int getCameraId() {
        return CameraId;
    }

    public void setCameraId(int cameraId) {
        CameraId = cameraId;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Reads nID, which is a different field from the one getId returns.
     */
    public int getnID() {
        return nID;
    }

    public void setnID(int nID) {
        this.nID = nID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrServer() {
        return strServer;
    }

    public void setStrServer(String strServer) {
        this.strServer = strServer;
    }

    public int getnPort() {
        return nPort;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public void setStrUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    public String getStrMRServer() {
        return strMRServer;
    }

    public void setStrMRServer(String strMRServer) {
        this.strMRServer = strMRServer;
    }

    public int getnMRPort() {
        return nMRPort;
    }

    public void setnMRPort(int nMRPort) {
        this.nMRPort = nMRPort;
    }

    public boolean isMRMode() {
        return isMRMode;
    }

    /**
     * Writes isMRMode; Gson fills fields directly rather than through setters, so the field name,
     * not this method name, decides the JSON key.
     */
    public void setMRMode(boolean MRMode) {
        isMRMode = MRMode;
    }

    public int getnAddType() {
        return nAddType;
    }

    public void setnAddType(int nAddType) {
        this.nAddType = nAddType;
    }

    public String getStrMacAddress() {
        return strMacAddress;
    }

    public void setStrMacAddress(String strMacAddress) {
        this.strMacAddress = strMacAddress;
    }

    public int getnDevID() {
        return nDevID;
    }

    public void setnDevID(int nDevID) {
        this.nDevID = nDevID;
    }

    public int getnConfigID() {
        return nConfigID;
    }

    public void setnConfigID(int nConfigID) {
        this.nConfigID = nConfigID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isInList() {
        return isInList;
    }

    public void setInList(boolean inList) {
        isInList = inList;
    }

    public int getnAlarmMsgCount() {
        return nAlarmMsgCount;
    }

    public void setnAlarmMsgCount(int nAlarmMsgCount) {
        this.nAlarmMsgCount = nAlarmMsgCount;
    }

    public int getlLastFreshTime() {
        return lLastFreshTime;
    }

    public void setlLastFreshTime(int lLastFreshTime) {
        this.lLastFreshTime = lLastFreshTime;
    }

    public int getlLastGetTime() {
        return lLastGetTime;
    }

    public void setlLastGetTime(int lLastGetTime) {
        this.lLastGetTime = lLastGetTime;
    }

    public String getImageFace() {
        return imageFace;
    }

    public void setImageFace(String imageFace) {
        this.imageFace = imageFace;
    }

    public boolean isRecvAlarmMsg() {
        return isRecvAlarmMsg;
    }

    public void setRecvAlarmMsg(boolean recvAlarmMsg) {
        isRecvAlarmMsg = recvAlarmMsg;
    }

    public int getnOnlineStat() {
        return nOnlineStat;
    }

    public void setnOnlineStat(int nOnlineStat) {
        this.nOnlineStat = nOnlineStat;
    }

    public long getLlOnlineTime() {
        return llOnlineTime;
    }

    public void setLlOnlineTime(long llOnlineTime) {
        this.llOnlineTime = llOnlineTime;
    }

    public int getCreator() {
        return Creator;
    }

    public void setCreator(int creator) {
        Creator = creator;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
