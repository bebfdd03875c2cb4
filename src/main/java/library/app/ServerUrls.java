/*
 * Builds every server address once, when the class first loads: the server root comes from a
 * system property and always ends in a slash, three named sets of base, web and extra addresses
 * hang off it and are equal, and the current set and the page addresses come from the second set.
 * All fields are plain mutable statics; the derived page strings are computed once and do not
 * follow later changes to webUrl.
 */
package library.app;

/**
 * Server addresses. The server comes from the system property "medicine.server" (default the
 * backend on this machine, http://127.0.0.1:18080/); AppContext picks one set into
 * baseUrl/webUrl/extraUrl and builds the page addresses from webUrl.
 */
public class ServerUrls {

    /**
     * Declared first because static fields initialise in text order; the sets below read it and
     * would otherwise see null.
     */
    private static final String server = withSlash(System.getProperty("medicine.server", "http://127.0.0.1:18080/"));

    public static String defaultBaseUrl = server;
    public static String defaultWebUrl = server + "web/";
    public static String defaultExtraUrl = server + "extra/";

    public static String secondBaseUrl = server;
    public static String secondWebUrl = server + "web/";
    public static String secondExtraUrl = server + "extra/";

    public static String thirdBaseUrl = server;
    public static String thirdWebUrl = server + "web/";
    public static String thirdExtraUrl = server + "extra/";

    public static String baseUrl = secondBaseUrl;
    public static String webUrl = secondWebUrl;
    public static String extraUrl = secondExtraUrl;

    public static String staticViewUrl = webUrl + "staticView";
    public static String newsJumpUrl = webUrl + "newsJump";
    public static String staticNewsUrl = webUrl + "staticnews";
    public static String shareQuestionUrl = webUrl + "shareQuestion";
    public static String shareRankingUrl = webUrl + "shareRanking";
    public static String creditNoteUrl = webUrl + "creditnote";
    public static String advertisingUrl = webUrl + "advertising";
    public static String servicesSharingUrl = webUrl + "servicesSharing";
    public static String goodRedioViewUrl = webUrl + "goodredioview";

    /**
     * Appends a slash only when missing, so each suffix such as "web/" joins the root without a
     * doubled or missing separator.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
