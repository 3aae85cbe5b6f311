/*
 * Server URLs built from one base address, plus the chat password and a fixed download address.
 */
package com.galrinor.fbb.utils;

public class ConfigUtils {

    // the backend's address: system property fbb.server (runs and tests point it at this machine)
    public static final String BASE_URL = System.getProperty("fbb.server", "http://203.0.113.1:8081/fbb/");
    /**
     * Plain concatenation, so BASE_URL must end with a slash for each derived path to be well
     * formed; all fields are computed once when the class loads.
     */
    public static final String DOC_BASE_URL = BASE_URL + "doc";
    // the chat accounts' password: system property fbb.chatPassword (a deployment sets its own)
    public static final String CHAT_PASSWORD = System.getProperty("fbb.chatPassword", "YOUR_HX_PASSWORD");

    public static final String helpManual = BASE_URL + "help/manual_user.html";
    public static final String NEWS_CENTER_CATEGORIES = BASE_URL + "categories.json";

    public static final String RegisterRule = BASE_URL + "help/registered.html";
    /**
     * LawTerms and LegalProvisions resolve to the same page.
     */
    public static final String LawTerms = BASE_URL + "help/LegalProvisions.html";
    public static final String PriceRule = BASE_URL + "help/ConsultingValuation.html";
    public static final String LegalProvisions = BASE_URL + "help/LegalProvisions.html";
    public static final String ShareImageUrl = BASE_URL + "barcode/logo_user.png";
    public static final String ShareUrl = BASE_URL + "app/download/download.html";//分享的url
    public static final String AppDownloadUrl = "http://www.baidu.com";//app下载地址

    public static final String aboutFbb = BASE_URL+"help/about.html";//关于页面的地址。
}
