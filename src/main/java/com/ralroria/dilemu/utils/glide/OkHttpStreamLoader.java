/*
 * Connects OkHttp to Glide for String URLs. getResourceFetcher makes one ProgressFetcher per load.
 * Its loadData runs the request synchronously and gives Glide the response body wrapped in
 * ProgressInputStream, which posts progress to the loader's handler while Glide reads. cleanup
 * closes the wrapper and the body once Glide is done, and cancel aborts the call, possibly from
 * another thread.
 */
package com.ralroria.dilemu.utils.glide;

import android.os.Handler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader that downloads a URL with OkHttp and reports the download to a handler as it is
 * read: message what 1, arg1 the bytes read so far, arg2 the total size. Nothing is reported when
 * the server gives no size.
 */
public class OkHttpStreamLoader implements StreamModelLoader<String> {

    /**
     * The "what" of progress messages; arg1 and arg2 carry the bytes read and the total as ints.
     */
    public static final int MSG_PROGRESS = 1;

    /**
     * One client for every loader and fetcher, so OkHttp's connection pool and threads are reused
     * across loads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler;

    public OkHttpStreamLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String url, int width, int height) {
        return new ProgressFetcher(url, handler);
    }

    private static class ProgressFetcher implements DataFetcher<InputStream> {

        private final String url;
        private final Handler handler;
        /**
         * Volatile because cancel may run on a different thread from loadData; cancel copies it
         * into a local so the null check and the cancel use the same call.
         */
        private volatile Call call;
        private ResponseBody body;
        private InputStream stream;

        ProgressFetcher(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // execute blocks this thread until the response headers arrive; cancelling the call
            // makes it throw an IOException instead.
            call = CLIENT.newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            body = response.body();
            // A non-2xx status or a missing body fails the load with the status code and URL.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no size; onRead's total <= 0 check then
            // posts nothing.
            stream = new ProgressInputStream(body.byteStream(), body.contentLength(), handler);
            return stream;
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            // The URL alone is Glide's cache key, so width and height do not make separate
            // entries.
            return url;
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }

    /**
     * Counts the bytes read and posts a progress message each time the whole percent changes.
     */
    private static class ProgressInputStream extends FilterInputStream {

        private final long total;
        private final Handler handler;
        private long read;
        /**
         * Starts at -1 so the first counted read always posts a message, even at 0%.
         */
        private int lastPercent = -1;

        ProgressInputStream(InputStream in, long total, Handler handler) {
            super(in);
            this.total = total;
            this.handler = handler;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                onRead(1);
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            if (n > 0) {
                onRead(n);
            }
            return n;
        }

        private void onRead(int n) {
            read += n;
            if (total <= 0 || handler == null) {
                return;
            }
            // Whole percent, rounded down. For example, 1010 of 2000 bytes gives 101000 / 2000 =
            // 50; further reads post nothing until 51 is reached.
            int percent = (int) (read * 100 / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                handler.obtainMessage(MSG_PROGRESS, (int) read, (int) total).sendToTarget();
            }
        }
    }
}
