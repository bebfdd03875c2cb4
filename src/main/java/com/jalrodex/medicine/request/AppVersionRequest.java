package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the latest app version of the agency.
 */
public class AppVersionRequest extends AgencyInfo {
}
