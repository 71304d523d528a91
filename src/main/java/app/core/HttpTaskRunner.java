package app.core;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An HTTP client that asks for gzip and reads gzip replies back through GzipResponseInterceptor.
 */
final class HttpTaskRunner {
    final DefaultHttpClient client = new DefaultHttpClient();

    HttpTaskRunner() {
        client.addRequestInterceptor((request, context) -> {
            if (!request.containsHeader("Accept-Encoding")) request.addHeader("Accept-Encoding", "gzip");
        });
        client.addResponseInterceptor(new GzipResponseInterceptor(this));
    }

    /** The entity that inflates a gzip body as it is read. */
    static final class GzipDecompressingEntity extends org.apache.http.client.entity.GzipDecompressingEntity {
        GzipDecompressingEntity(HttpEntity entity) {
            super(entity);
        }
    }
}
