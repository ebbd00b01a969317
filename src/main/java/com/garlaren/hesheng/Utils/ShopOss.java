package com.garlaren.hesheng.Utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * The OSS bucket the shop's forms put their pictures in, and the client for it.
 */
public final class ShopOss {
    // 阿里云 oss
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    // 访问外网节点  这里是华东2
    private static final String endpoint = "http://oss-cn-shanghai.aliyuncs.com";
    // 目的储存空间名称
    public static final String testBucket = "dilemu-app";

    private ShopOss() {
    }

    public static OSS newClient(Context context) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // With the system property "dilemu.server" set, uploads go through that stand-in server as
        // an HTTP proxy; the endpoint stays as it is.
        String server = System.getProperty("dilemu.server");
        if (server != null) {
            conf.setProxyHost(java.net.URI.create(server).getHost());
            conf.setProxyPort(java.net.URI.create(server).getPort());
        }
        return new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }
}
