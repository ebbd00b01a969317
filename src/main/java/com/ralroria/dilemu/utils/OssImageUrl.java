/*
 * Builds resized-image URLs by appending a fixed x-oss-process query string to a base URL, with
 * one method per size. Each suffix names a resize mode, a height and a width, and some also add
 * interlace,1 and a quality value.
 */
package com.ralroria.dilemu.utils;

public class OssImageUrl {

    /**
     * The suffix fixes width 720 as well as height 404, using mode m_fixed with interlace and
     * quality 50. The input is concatenated as is, so null becomes the text null followed by the
     * suffix.
     */
    public static String appendFixedHeight404Url(String s) {
        return s + "?x-oss-process=image/resize,m_fixed,h_404,w_720/interlace,1/quality,Q_50";
    }

    /**
     * Only mode, height and width are set here, 96 by 96 with m_fill, with no interlace or quality
     * step.
     */
    public static String appendFill96Url(String s) {
        return s + "?x-oss-process=image/resize,m_fill,h_96,w_96";
    }

    public static String appendMfit720Url(String s) {
        return s + "?x-oss-process=image/resize,m_mfit,h_720,w_720/interlace,1/quality,Q_90";
    }

    public static String appendFixed609Url(String url) {
        return url + "?x-oss-process=image/resize,m_fixed,h_609,w_720/interlace,1";
    }

    public static String appendFill400Url(String url) {
        return url + "?x-oss-process=image/resize,m_fill,h_400,w_400/interlace,1/quality,Q_50";
    }

    public static String appendFill300Url(String url) {
        return url + "?x-oss-process=image/resize,m_fill,h_300,w_300/interlace,1/quality,Q_50";
    }

    public static String appendMfit960Url(String url) {
        return url + "?x-oss-process=image/resize,m_mfit,h_960,w_960/interlace,1/quality,Q_50";
    }

    public static String appendFill540Url(String url) {
        return url + "?x-oss-process=image/resize,m_fill,h_540,w_540/interlace,1/quality,Q_60";
    }

    public static String appendFill242x320Url(String url) {
        return url + "?x-oss-process=image/resize,m_fill,h_242,w_320";
    }

    public static String appendFill150x200Url(String url) {
        return url + "?x-oss-process=image/resize,m_fill,h_150,w_200";
    }
}
