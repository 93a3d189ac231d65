/*
 * Wraps a response body so that reading it reports progress. The content type and length come from
 * the wrapped body. source lazily builds one buffered source over a forwarding source that counts
 * the bytes read. The same source is returned on every call, so the running total keeps growing
 * across reads.
 */
package com.garnelin.request.response;

import androidx.annotation.NonNull;

import com.garnelin.request.interfaces.IDownloadProgressCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时回报进度的响应体
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final IDownloadProgressCallback listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, IDownloadProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @NonNull
    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                private long totalBytesRead;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    // Progress is reported after each read that is not end of stream, with the
                    // cumulative total; -1 reports nothing. An unknown length arrives as -1 from
                    // contentLength and is passed on as is.
                    long bytesRead = super.read(sink, byteCount);
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        listener.onProgress(totalBytesRead, contentLength());
                    }
                    return bytesRead;
                }
            });
        }
        return source;
    }
}
