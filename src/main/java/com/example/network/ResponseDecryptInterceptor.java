/*
 * An OkHttp interceptor that replaces a successful response body with its decrypted text, leaving
 * other responses and any failure case unchanged.
 */
package com.example.network;

import android.text.TextUtils;

import com.mirenor.mclibrary.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.cocos2dx.lib.security.DecryptManager;

public class ResponseDecryptInterceptor implements Interceptor {

    /**
     * Null with the no-argument constructor; then the body is rebuilt from the received text as
     * is.
     */
    private DecryptManager decryptor;

    /**
     * 初始化解密管理类
     */
    public ResponseDecryptInterceptor(DecryptManager manager) {
        decryptor = manager;
    }

    public ResponseDecryptInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only 2xx responses with a body are decrypted; others pass through untouched.
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    // UTF-8 is used when the content type is missing or names no charset.
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    String receivedContent = buffer.clone().readString(charset);
                    // 处理响应内容
                    String decryptedData = "";
                    // An empty result, whether from a null decryptor or from decryption, makes the
                    // rebuilt body the received text; a non-empty result is trimmed first.
                    if (decryptor != null) {
                        decryptedData = decryptor.getResponseBody(receivedContent);
                    }

                    // 日志输出
                    Logger.logChunked("okhttp", "原始:请求的接口==" + response.request().url().toString());
                    Logger.logChunked("okhttp", "原始:" + decryptedData);

                    // 修改响应体后重新创建响应
                    response = response.newBuilder()
                            .body(ResponseBody.create(
                                    contentType,
                                    TextUtils.isEmpty(decryptedData) ? receivedContent : decryptedData.trim()
                            ))
                            .build();
                } catch (Exception e) {
                    // The buffer was read through a clone, so the original response still carries
                    // its full body when returned here.
                    return response;
                }
            }
        }
        return response;
    }
}
