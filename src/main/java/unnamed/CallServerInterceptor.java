/*
 * Last stage of the interceptor chain: it runs the HTTP exchange on the codec, connection and
 * stream allocation that earlier stages prepared, and never calls proceed. It writes the request
 * headers and may wait for a 100-continue reply. It then streams the body through a byte-counting
 * sink and reads the response headers, skipping one interim 100 response, before attaching the
 * response body. Event listener callbacks mark the start and end of each header and body phase. A
 * Connection: close header on either side stops new streams on the allocation, and a 204 or 205
 * with a positive Content-Length throws ProtocolException.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * 此为网络请求的最后一个拦截器，负责执行网络请求
 *
 */
public final class CallServerInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets the shared empty body instead of a body opened from the
     * exchange.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public HttpResponse2 intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // 获取前面拦截器准备好的资源
        HttpCodec exchange = realChain.httpStream();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        RealConnection codec = (RealConnection) realChain.connection();
        HttpRequestBuilder request = realChain.request();

        // Captured before any headers are written. The same send time is stamped on the final
        // response and on the interim 100 response.
        long sentRequestMillis = System.currentTimeMillis();

        // 触发事件：写入请求头
        realChain.eventListener().requestHeadersStart(realChain.call());
        // 写入请求头
        exchange.writeRequestHeaders(request);

        // 触发事件：写入请求头完成
        realChain.eventListener().requestHeadersEnd(realChain.call(), request);

        // Stays null unless the 100-continue path reads a response early. Null later means the
        // response headers still have to be read.
        HttpResponse2.Builder responseBuilder = null;

        // 判断是否有请求体（POST等方法）
        if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
            // With Expect: 100-continue, the headers are flushed and a reply is read before any
            // body is sent. A non-null builder from readResponseHeaders(true) makes the code skip
            // the body.
            if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
                // 问服务器是否愿意接受
                exchange.flushRequest();
                // 触发事件：读取响应头
                realChain.eventListener().responseHeadersStart(realChain.call());
                // 读取100-continue响应（true）
                responseBuilder = exchange.readResponseHeaders(true);
            }

            // 如果服务器没有拒绝（responseBuilder为空），发送请求体
            if (responseBuilder == null) {
                // 触发事件：开始写入请求体
                realChain.eventListener().requestBodyStart(realChain.call());
                // RequestBodyCounter用来统计字节数
                RequestBodyCounter requestBodyOut = new RequestBodyCounter(exchange.createRequestBody(request, request.body().contentLength()));
                // The buffer wraps the counter, so bytesWritten grows as buffered bytes reach the
                // codec sink. The close below must run before requestBodyEnd so that the reported
                // count is complete.
                BufferSink bufferedRequestBody = Okio.buffer(requestBodyOut);
                request.body().writeTo(bufferedRequestBody);// 写入请求体
                bufferedRequestBody.close();// 关闭输出流，完成请求体发送
                // 触发事件：写入完成
                realChain.eventListener().requestBodyEnd(realChain.call(), requestBodyOut.bytesWritten);
            } else if (!codec.isMultiplexed()) {
                // 服务器拒绝了 100-continue（返回了错误信息），直接释放连接，不发送body
                streamAllocation.noNewStreams();
            }
        }

        // 结束请求写入
        exchange.finishRequest();

        // 读取响应头
        if (responseBuilder == null) {
            // 触发事件：开始读取响应头
            realChain.eventListener().responseHeadersStart(realChain.call());

            // Skipped when the 100-continue path already produced a builder, so those headers are
            // not read twice.
            responseBuilder = exchange.readResponseHeaders(false);
        }

        HttpResponse2 response = responseBuilder
                .request(request)
                .handshake(streamAllocation.connection().handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();

        // A 100 code here is an interim response. Exactly one more header block is read and
        // rebuilt with the same request, handshake and send time, so only one interim response is
        // skipped.
        int code = response.code();
        if (code == 100) {
            // 服务器返回100-continue中间响应，真正的响应还要继续读
            responseBuilder = exchange.readResponseHeaders(false);

            response = responseBuilder
                    .request(request)
                    .handshake(streamAllocation.connection().handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();

            code = response.code();
        }

        // 触发事件：读取响应头完成
        realChain.eventListener().responseHeadersEnd(realChain.call(), response);

        // 读取响应体
        if (forWebSocket && code == 101) {
            // 升级成 WebSocket，不允许 body
            response = response.newBuilder().body(Strings.EMPTY_RESPONSE).build();
        } else {
            // Every other response gets a body from the exchange, including a 101 when
            // forWebSocket is false.
            response = response.newBuilder().body(exchange.openResponseBody(response)).build();
        }

        // Both the request header and the response header are checked, and either one asking to
        // close stops new streams on this allocation.
        if ("close".equalsIgnoreCase(response.request().header("Connection"))
                || "close".equalsIgnoreCase(response.header("Connection"))) {
            streamAllocation.noNewStreams();
        }

        // 对 204 和 205 这两种没有 body 的状态码做安全检查
        if ((code == 204 || code == 205)
                && response.body().contentLength() > 0L) {
            // Example: a 204 whose body reports a Content-Length of 5 throws here instead of
            // returning. A length of 0 or below passes.
            throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + response.body().contentLength());
        }

        return response;
    }

    /**
     * Sink wrapper that forwards each write to the delegate. It adds byteCount to bytesWritten
     * only after the delegate's write returns, so a write that throws is not counted.
     */
    public static final class RequestBodyCounter extends ForwardingSink {
        public long bytesWritten;

        public RequestBodyCounter(Sink source) {
            super(source);
        }

        @Override
        public void write(Buffer source, long byteCount) {
            super.write(source, byteCount);
            this.bytesWritten += byteCount;
        }
    }
}
