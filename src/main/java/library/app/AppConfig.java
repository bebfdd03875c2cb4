/*
 * Process-wide settings held in mutable static fields and grouped into nested classes by topic.
 * Most fields are plain defaults. AppKeys.appKey is reassigned by AppContext.onCreate.
 * FindExamInfo and SubjectInfo fill themselves from SharedPreferences through SpManager when their
 * class is first loaded.
 */
package library.app;

import library.tools.manager.SpManager;

public class AppConfig {

    public static int serverType = 0;

    public static int primaryIndex = 0;

    //超时
    public static int timeoutMillis = 5000;


    /**
     * The agency code, also used as the push tag in AppContext.setAlias and clearAlias.
     */
    public static String appTag = "6101001003";

    public static int shortDelay = 1000;

    public static int longDelay = 3000;


    public static class FeatureFlags{
        public static boolean enableSplash = false;
        public static boolean enableSync = false;
        public static boolean enablePush = false;
    }

    public static boolean enableFlag = true;

    public static class ZoomScales {
        public static float zoomLarge = 1.3F; //大缩放倍数
        public static float zoomSmall = 0.8F; //小缩放倍数
        public static float zoomNormal = 1F;  //正常比例
    }

    public static class SwitchStatus {
        public static String statusOpen = "OPEN";
        public static String statusClose = "CLOSE";
    }

    //路径白名单
    public static final String[] newsPaths = new String[]{"/news/","/staticinfo/"};
    /**
     * These arrays are final, but only the reference is fixed; their elements can still be
     * changed.
     */
    public static final String[] updatePaths = new String[]{"/update/"};
    public static final String[] mallPaths = new String[]{"/mall/"};

    //上传文件最大值
    public static double maxFileSize = 23 * 1024 * 1024;

    public static boolean loginRequired = false;
    /**
     * Starts as an empty array rather than null.
     */
    public static String[] tags = new String[]{};

    public static class DebugConfig {
        public static boolean debugMode = false;
    }

    public static class SelectedItem {
        /**
         * Selection values start as empty strings, not null.
         */
        public static String selectedId = "";
        public static String selectedName = "";
        public static String selectedCode = "";
    }

    public static class PageConfig {
        /**
         * Both paging values start at 0 until code assigns them.
         */
        public static int pageIndex = 0;
        public static int pageSize = 0;
    }

    //订单和课程类型及标识
    public static class OrderCourseKeys {
        public static String orderType = "order";
        public static String courseType = "course";
    }

    public static class SearchState {
        public static String lastKeyword = "";
        public static String lastValue = "";
        public static boolean isSelected = false;
        public static boolean isChecked = false;
        public static boolean isEnabled = false;
    }

    public static class FinishStatus {
        public static String finishedValue = "OVER";
    }

    //分享的参数字段名
    public static class ShareKeys {
        public static String shareTitle = "title";
        public static String shareTitleUrl = "titleUrl";
        public static String shareText = "text";
        public static String shareComment = "comment";
        public static String shareSiteUrl = "siteUrl";

        public static String shareUrl = "url";
        public static String shareImageUrl = "imageUrl";
        public static String shareImagePath = "imagePath";
    }

    public static class AppKeys {
       /**
        * Overwritten in AppContext.onCreate by the server-selection switch, so a value read before
        * then is not the one used afterwards.
        */
       public static String appKey = "YOUR_APP_KEY";

    }

    public static class RegionNames {
        //固定地区名
        public static String countryName = "中国";
        public static String provinceName = "陕西省";
        public static String cityName = "西安市";
        public static String districtName = "雁塔区";

        /**
         * Unlike the fixed names above, the selected region fields start as null.
         */
        public static String selectedProvince;
        public static String selectedCity;
        public static String selectedDistrict;
    }

    /**
     * These initializers run once, on first use of this nested class. The fields are therefore a
     * snapshot of the stored values and do not follow later preference writes unless assigned
     * again.
     */
    public static class FindExamInfo {
        //缓存的考试信息
        public static String industryCode = SpManager.getSPString("IndustryCode");
        public static String industryName = SpManager.getSPString("IndustryName");
        public static String findExamId = SpManager.getSPString("findExamId");
        public static String findExamSequenceNbr = SpManager.getSPString("findExamSequenceNBR");
        public static String findExamName = SpManager.getSPString("findExamName");

    }

    /**
     * Same snapshot behaviour as FindExamInfo, read from its own preference keys.
     */
    public static class SubjectInfo {
        //缓存的考试信息
        public static String subjectExamId = SpManager.getSPString("SubjectExamId");
        public static String subjectSequenceNbr = SpManager.getSPString("SubjectSequenceNBR");
        public static String subjectExamName = SpManager.getSPString("SubjectExamName");

    }

    public static class DbConfig {
        /**
         * Database name passed to DaoMaster.DevOpenHelper in AppContext.initDatabase.
         */
        public static String videoDbName = "vedioDb";
    }
}
