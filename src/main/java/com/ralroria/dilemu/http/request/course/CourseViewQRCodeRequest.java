/*
 * Request carrying the code string whose QR code is viewed.
 */
package com.ralroria.dilemu.http.request.course;

import com.ralroria.dilemu.http.BaseRequest;

/**
 * 查看优惠码（二维码）串
 */
public class CourseViewQRCodeRequest extends BaseRequest{

    public String code;
}
