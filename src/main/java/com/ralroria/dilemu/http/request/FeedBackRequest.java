/*
 * Feedback request whose constructor fills a nested HttpFeedBack with the given content and phone,
 * plus the device model and OS release read from android.os.Build.
 */
package com.ralroria.dilemu.http.request;

import android.os.Build;

import com.ralroria.dilemu.http.BaseRequest;

public class FeedBackRequest extends BaseRequest{

    public FeedBackRequest(String content, String phone) {
        // The feedback field initializer runs before this constructor body, so feedback is already
        // a non-null object here.
        feedback.content=content;
        feedback.device = Build.MODEL;
        feedback.system = Build.VERSION.RELEASE;
        feedback.phone = phone;
    }

    public HttpFeedBack feedback = new HttpFeedBack();

    public static class HttpFeedBack {
        public String content;
        public String device;
        public String system;
        public String phone;

        /**
         * Prints all four fields in a single line.
         */
        @Override
        public String toString() {
            return "HttpFeedBack{" +
                    "content='" + content + '\'' +
                    ", device='" + device + '\'' +
                    ", system='" + system + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
