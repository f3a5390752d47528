// Stand-in for the app's backend, which can't be had: HTTPS on 127.0.0.1:443 for every host name
// the app uses (REST, pages, images, audio, the static map, WonderPush deliveries) and socket.io
// over TLS on 127.0.0.1:2053. Keystore: -Dstub.keystore (PKCS12), password -Dstub.storepass.
package com.obratia.stub;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.concurrent.DefaultThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

/**
 * REST runs on Netty's HTTP codec rather than the JDK's HttpsServer, which answers 400 before any
 * handler to the app's static-map URL (OkHttp leaves its '|' unencoded).
 */
public final class StubServer {
    static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    static final int HTTPS_PORT = 443;
    static final int SOCKET_PORT = 2053;

    private static EventLoopGroup boss;
    private static EventLoopGroup workers;
    private static Channel https;
    private static Sockets sockets;

    private StubServer() {
    }

    /** Starts both servers; a second call while running does nothing. */
    public static synchronized void start() {
        if (https != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        if (System.getProperty("org.slf4j.simpleLogger.defaultLogLevel") == null) {
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        }
        String ksPath = System.getProperty("stub.keystore");
        String pass = System.getProperty("stub.storepass", "");
        if (ksPath == null || ksPath.isEmpty()) {
            throw new IllegalStateException("system property stub.keystore (PKCS12 file) is not set");
        }
        try {
            byte[] ks = Files.readAllBytes(Path.of(ksPath));
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(ks), pass.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass.toCharArray());
            SslContext ssl = SslContextBuilder.forServer(kmf).build();
            Api api = new Api();

            boss = new NioEventLoopGroup(1, new DefaultThreadFactory("stub-https-boss", true));
            workers = new NioEventLoopGroup(0, new DefaultThreadFactory("stub-https", true));
            https = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(),
                            new HttpObjectAggregator(64 * 1024 * 1024), new Rest(api));
                    }
                }).bind(HOST, HTTPS_PORT).sync().channel();
            sockets = new Sockets(HOST, SOCKET_PORT, ks, pass);
            sockets.start();
        } catch (IOException | GeneralSecurityException | InterruptedException | RuntimeException e) {
            stop();
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (https != null) {
            https.close().syncUninterruptibly();
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        }
        if (sockets != null) {
            sockets.stop();
        }
        https = null;
        boss = null;
        workers = null;
        sockets = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("[stub] backend on https://" + HOST + ":" + HTTPS_PORT + " and socket.io on :" + SOCKET_PORT);
        Thread.currentThread().join();
    }

    /** One HTTP request: parsed, answered by the route table, written back. */
    private static final class Rest extends SimpleChannelInboundHandler<FullHttpRequest> {
        private final Api api;

        Rest(Api api) {
            this.api = api;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            Http.Resp r;
            try {
                r = api.dispatch(Http.parse(req.method().name(), req.uri(),
                    req.headers().get(HttpHeaderNames.CONTENT_TYPE), ByteBufUtil.getBytes(req.content())));
            } catch (IllegalArgumentException e) {
                r = Http.fail(400, String.valueOf(e));
            } catch (Exception e) {
                r = Http.fail(500, String.valueOf(e));
            }
            boolean head = req.method().equals(HttpMethod.HEAD);
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(r.status),
                head ? Unpooled.EMPTY_BUFFER : Unpooled.wrappedBuffer(r.body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, r.type);
            res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, r.body.length);
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            if (keepAlive) {
                res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            }
            if (keepAlive) {
                ctx.writeAndFlush(res);
            } else {
                ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
