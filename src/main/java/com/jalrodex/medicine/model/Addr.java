/*
 * Holds one delivery address as eight string fields, each with a plain getter and setter and no
 * checks, so every field is null until set.
 */
package com.jalrodex.medicine.model;

/**
 * A delivery address of the user; isDefault is "Y" for the default one.
 */
public class Addr {
    /**
     * Kept as a String, so comparisons between addresses must use equals rather than ==.
     */
    private String sequenceNbr;
    private String recieverName;
    private String recieverPhone;
    /**
     * The location is split over province, city, region and addrDetail, each set on its own;
     * nothing here joins them or checks that they agree.
     */
    private String province;
    private String city;
    private String region;
    private String addrDetail;
    /**
     * Kept as text rather than a boolean, so callers test it with equals; null or any value other
     * than "Y" is not the default.
     */
    private String isDefault;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public void setRecieverName(String recieverName) {
        this.recieverName = recieverName;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public void setRecieverPhone(String recieverPhone) {
        this.recieverPhone = recieverPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
