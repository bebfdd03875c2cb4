/*
 * Bundles one user-information report. It holds device fields (sdk, phoneName, currentVersion),
 * app fields (agencyName, productName), the place (province, city, district, latitude, longitude),
 * the chosen industry, exam and subject by code and name, and the user's sex and id. Every field
 * is a String with a plain getter and setter, so values are stored and returned exactly as set,
 * with no parsing, checking or default beyond null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * The user-information report: device, place and chosen exam.
 */
public class UserPointRequest extends AgencyInfo {
    private String sdk;
    private String phoneName;
    private String agencyName;
    private String productName;
    private String province;
    private String city;
    private String district;
    /**
     * currentVersion is free text and is stored as given, so no version ordering or format is
     * enforced here.
     */
    private String currentVersion;
    /**
     * examCode and examName are separate fields, as are subjectCode and subjectName below. Setting
     * a code does not fill its name, so a caller that wants both must set both.
     */
    private String examCode;
    /**
     * industryCode is independent of examCode; nothing here checks that the exam belongs to the
     * industry.
     */
    private String industryCode;
    private String examName;
    /**
     * Latitude and longitude are Strings, so a point such as 30.5, 114.3 arrives as the text
     * "30.5" and "114.3". No numeric range check happens here, and an unset coordinate reads null
     * rather than 0.
     */
    private String latitude;
    private String longitude;
    private String sex;
    private String userId;
    private String subjectCode;
    private String subjectName;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
