/*
 * Wraps one DefaultHttpDataSource built from the user agent, timeouts and transfer listener, and
 * forwards every DataSource call to it. Opening goes through f, so a subclass can override f to
 * rewrite the DataSpec and then call super.f to open it.
 */
package t2;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * media3's DefaultHttpDataSource under its minified name: an HTTP data source whose subclasses
 * can change the request in f(DataSpec) before it is opened.
 */
public class j_2 implements DataSource {

    private final DataSource upstream;

    /**
     * The upstream is built once here and reused for each open, read and close.
     */
    public j_2(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, TransferListener transferListener) {
        upstream = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(connectTimeoutMillis)
                .setReadTimeoutMs(readTimeoutMillis)
                .setTransferListener(transferListener)
                .createDataSource();
    }

    /**
     * Default hook: opens the spec unchanged and returns the length the upstream reports.
     */
    public long f(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    /**
     * Final, so subclasses can change opening only through f.
     */
    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        return f(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
