/*
 * Shared constants: preference names and keys, sharing text, screen-size slots and server
 * endpoints. Each endpoint is BASE_URL joined with a fixed path.
 */
package com.dorlavan.ui;

public class AppUtils {

    public static final String SHARED_REF_NAME = "smsm_tur";
    public static final String FCM_TOKEN = "dpprice";

    /**
     * These stay 0 until some other code assigns them.
     */
    public static int DEVICE_WIDTH = 0;
    public static int DEVICE_HEIGHT = 0;
    /**
     * The base URL can be overridden by the "quiz.base.url" system property; without it, the
     * default is used.
     */
    public static String BASE_URL = System.getProperty("quiz.base.url", "http://quizserver.example/");

    public static String SHARE_APPNAME = "C Language";
    public static String SHARE_TEXT = "\nLet me recommend you this application\n\n";
    public static String SHARE_APPURL = "https://play.google.com/store/apps/details?id=com.groupquiz.ui";

    /**
     * These are built once when the class initializes, after BASE_URL because static fields
     * initialize in textual order. Changing BASE_URL later does not update them.
     */
    public static String sSubmitMarks = BASE_URL+"Groups/Java/Apis/v1/insertMarks.php";
    public static String sCategoriesUrl = BASE_URL+"JavaQuestions/Java/Apis/v1/getCategories.php";
    public static String sQuestionsUrl = BASE_URL+"Groups/Java/Apis/v1/getQuestions.php";
    public static String sInterViewQues = BASE_URL+"JavaQuestions/Java/Apis/v1/getICategories.php";
    public static String sInterViewQuesByCID = BASE_URL+"JavaQuestions/Java/Apis/v1/getInterviewQuestions.php";
    public static String sTop10Rankers = BASE_URL+"Groups/Java/Apis/v1/Jsons/top-rankers.json";
    public static String sTestCategories = BASE_URL+"Groups/Java/Apis/v1/Jsons/top-test-categories.json";
    public static String TopRankersByCategory = BASE_URL+"Groups/Java/Apis/v1/getTopRankersByCategory.php";
    public static String DailyTestToppers = BASE_URL+"Groups/Java/Apis/v1/getDailyTestToppers.php";
    public static String sDashboard = BASE_URL+"JavaQuestions/Java/Apis/v1/getDashboardText.php";
    public static String DASHBOARD = BASE_URL+"Groups/Dashboard.json";
    public static String DASHBOARD_V1 = BASE_URL+"Groups/dashboard-v1.json";

}
