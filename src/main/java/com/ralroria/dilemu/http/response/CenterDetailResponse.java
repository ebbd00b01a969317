/*
 * Models a center's detail: name, number, address, phone, coordinates, and lists of banner images,
 * facilities, services, teachers and courses, with the teacher and course types nested here.
 */
package com.ralroria.dilemu.http.response;

import java.util.List;

public class CenterDetailResponse extends BaseResponse {
    public HttpCenterInfo centerInfo;

    public static class HttpCenterInfo {
        public long id;
        public String name;
        public String centerNumber;
        public String address;
        public String province;
        public String city;
        public String telephone;
        public String centerPageUrl;
        /**
         * Coordinates arrive as strings, so numeric use needs parsing first, and a null or blank
         * value cannot be parsed.
         */
        public String addressLatitude;
        public String addressLongitude;
        public List<String> banners;
        public List<String> facilities;
        public List<String> services;
        public List<HttpTeacher> teachers;
        public List<HttpCourse> courses;
    }

    public static class HttpCourse {
        public long id;
        public String name;
        public String imageUrl;
        public String pageURL;
        public String description;
        public int courseType;
    }

    public static class HttpTeacher {
        public long id;
        public String name;
        public String photoURL;
        public String pageURL;
    }
}
