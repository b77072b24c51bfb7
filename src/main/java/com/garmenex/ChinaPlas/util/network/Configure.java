/*
 * Holds the remote addresses, HTTP header names and feature flags used for network access as
 * static fields. Most file URLs are built from BASE_URL through CPS16_URL, so changing the base
 * moves them together. The web service, form and download addresses name their hosts in full and
 * do not follow BASE_URL.
 */
package com.garmenex.ChinaPlas.util.network;

public class Configure {

    /**
     * Constants built only from literals and other such constants are compile-time constants, so
     * javac copies their values into the classes that use them, and those classes must be
     * recompiled after a change.
     */
    public static final String BASE_URL = "http://www.expo-portal.example";
    public static final String CLE_URL = BASE_URL + "/";

    /**
     * Constant.SHARE_IMAGE_URL is also built on this prefix.
     */
    public static final String CPS16_URL = BASE_URL + "/apps/2016/";

    public static final String WEBSERVICEURL = "http://forms.organizer.example/AppCPSServices/wsCLE15.asmx";
    public static final String WEBSERVICE_CLIENT_IDENTIFIER = "";
    public static final String NOTIFICATION_URL = CPS16_URL + "functions/notification_lib.txt";
    /**
     * The URL contains two literal ### markers in lang parameters, and nothing in this class
     * replaces them.
     */
    public static final String SUBSCRIBE_URL = "http://eform.organizer.example/FormR/ContactUs/EnewsSub.aspx?showid=430&lang=###&mb=321&cf=321&lang=###";
    public static final String Subscribe_CN_URL = "http://eform.organizer.example/FormR/ContactUs/EnewsSub.aspx?showid=430&lang=simp&device=app&WAct=9105";
    public static final String Subscribe_TW_URL = "http://eform.organizer.example/FormR/ContactUs/EnewsSub.aspx?showid=430&lang=trad&device=app&WAct=9105";
    public static final String Subscribe_EN_URL = "http://eform.organizer.example/FormR/ContactUs/EnewsSub.aspx?showid=430&lang=eng&device=app&WAct=9105";
    /**
     * The three Register URLs hold the same string.
     */
    public static final String Register_CN_URL = "http://eform.organizer.example/vreg/PreregMobile/IndexSumbit";
    public static final String Register_TW_URL = "http://eform.organizer.example/vreg/PreregMobile/IndexSumbit";
    public static final String Register_EN_URL = "http://eform.organizer.example/vreg/PreregMobile/IndexSumbit";
    /**
     * LoginPreLink is a relative path, and LoginPreLink2 is the same path with the host spelled
     * out. Both contain a ### marker and are not final, so they can be reassigned at runtime.
     */
    public static String LoginPreLink = "/CPS16/Membership/###/MyExhibitor.aspx?istest=321";
    public static String LoginPreLink2 = "http://www.expo-portal.example/CPS16/Membership/###/MyExhibitor.aspx?istest=321";
    public static final String FTP_ADVERTISEMENT = CPS16_URL + "advertisement/advertisement_V2.txt";
    public static final String FTP_MAIN_BG = CPS16_URL + "menu/";
    public static final String FTP_TRAVELINFO_HD = CPS16_URL + "travel/HotelDetail.csv";
    public static final String FTP_TRAVELINFO_HRHD = CPS16_URL + "travel/hrHotelDetail.csv";
    public static final String FTP_FloorPlan = CPS16_URL + "FloorPlan/FloorPlan.csv";
    public static final String FTP_RESPONSE = CPS16_URL + "response.xml";
    public static final String FTP_EVENT_IMG = CPS16_URL + "events/currentEvents.txt";
    /**
     * FTP_INFORMATION_URL and INFORMATION_URL resolve to the same address.
     */
    public static final String FTP_INFORMATION_URL = CPS16_URL + "information_V2.txt";
    public static final String FTP_SEMINAL = CPS16_URL + "technicalSeminar/seminar_v2.zip";
    public static final String FTP_UPDATE_INFO = CPS16_URL + "updateInfo.txt";
    public static final String FTP_INDUSTRY_APPLICATION = CPS16_URL + "industry/Application.csv";
    public static final String FTP_INDUSTRY_APPLICATION_ID = CPS16_URL + "industry/CompanyApplication.csv";
    public static final String FTP_Exhibitor_Cataglog_product = CPS16_URL + "industry/ExhibitionCatalogProduct.csv";
    /**
     * LOGJSON is mutable and starts empty.
     */
    public static String LOGJSON = "";
    /**
     * These are HTTP header names, not values.
     */
    public static final String HttpRequestHeaderApiKey = "Api-Key";
    public static final String HttpRequestHeaderSignature = "Signature";
    public static final String HttpRequestHeaderTimestamp = "Timestamp";
    public static final String HttpRequestHeaderDeviceID = "Device";
    public static final String HttpRequestHeaderUserAgent = "User-Agent";
    public static final String HttpRequestHeaderClientVersion = "Client-Version";
    public static final String UPDATE_APK = "http://forms.organizer.example/AppCPSServices/release_android.txt";
    public static final String DOWNLOAD_PATH = "http://forms.organizer.example/AppCPSServices/";
    public static final String INFORMATION_URL = CPS16_URL + "information_V2.txt";
    public static final String MAP_FLOOR_URL = "http://expo-portal.example/CPS16/Files/Image/Content/CPS16-Overall-Plan_b.jpg";
    /**
     * These flags are compile-time constants, so flipping one changes only classes compiled
     * against the new value.
     */
    public static final boolean BYPASS_HTTPS = true;

    public static final boolean IsDigestSecurityEnabled = true;

    public static final boolean LOCAL_DB_ENABLED = false;

    /**
     * Not final, so it is evaluated once at class initialization and any later reassignment
     * replaces it for every reader.
     */
    public static String syncMyExhibitor = BASE_URL + "/CPS16/info/CartSync.aspx?vf=581";
}
