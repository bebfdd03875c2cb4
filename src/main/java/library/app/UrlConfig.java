package library.app;

/**
 * Page addresses that ServerUrls has no name for: the exam guide pages and the empty page.
 */
public class UrlConfig {

    /**
     * Followed by "infomationId/version/token/agencyCode".
     */
    public static String guideUrl = ServerUrls.webUrl + "guide/";

    public static String emptyPageUrl = ServerUrls.webUrl + "empty";
}
