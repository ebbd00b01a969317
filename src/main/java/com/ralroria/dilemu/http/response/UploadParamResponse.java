/*
 * Carries upload settings from the server: endpoint, access and secret keys, security token,
 * bucket name and object key.
 */
package com.ralroria.dilemu.http.response;

public class UploadParamResponse extends BaseResponse {
    public String endpoint;
    public String accessKey;
    public String secretKey;
    public String securityToken;
    public String bucketName;
    public String objectKey;

    /**
     * Joins all six fields, each quoted, in declaration order; a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "AvatarUploadParamResponse{" +
                "endpoint='" + endpoint + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", objectKey='" + objectKey + '\'' +
                '}';
    }
}
