/*
 * Serializable holder for an agency code, which starts as AppConfig.appTag and can be read or
 * replaced through its getter and setter.
 */
package library.agency;

import java.io.Serializable;

import library.app.AppConfig;

public class AgencyInfo implements Serializable {

    protected static final long serialVersionUID = 1l;
    //机构代码
    public String agencyCode = AppConfig.appTag;

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }


}
