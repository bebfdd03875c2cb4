package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Report of the user's device and region.
 */
public class UserPointRequest extends AgencyInfo {
    private String agencyName;
    private String sdk;
    private String phoneName;
    private String productName;
    private String province;
    private String city;
    private String district;
    private String currentVersion;
    private String examCode;
    private String industryCode;
    private String examName;
    private String sex;
    private String userId;
    private String subjectCode;
    private String subjectName;

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
