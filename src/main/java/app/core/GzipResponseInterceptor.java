/*
 * Apache HttpClient response interceptor that replaces the response entity with
 * HttpTaskRunner.GzipDecompressingEntity when the entity's Content-Encoding header names a
 * matching codec. Each codec element of the header is compared, ignoring case, with a name decoded
 * from encodedBytes, and the first match wraps the entity and ends processing. Responses with no
 * entity or no content-encoding header are left unchanged.
 */
package app.core;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

final class GzipResponseInterceptor implements HttpResponseInterceptor {
    private static final byte[] encodedBytes = {1, -46, -86, -114, 18, -18, 6};
    private HttpTaskRunner owner;

    GzipResponseInterceptor(HttpTaskRunner client) {
        owner = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            Header encoding = entity.getContentEncoding();
            if (encoding != null) {
                // A content-encoding header can list several comma-separated codecs, and each
                // element is checked in turn.
                for (HeaderElement codec : encoding.getElements()) {
                    String encodingName = codec.getName();

                    // The comparison name is rebuilt for each element. seed is encodedBytes[0] -
                    // 1, and the name has seed * 3 + 4 chars, starting at 103 - seed * 3. Each
                    // following char adds encodedBytes[index] + 1, starting at index 4 - seed * 4.
                    int seed = encodedBytes[0] - 1;
                    byte[] encodedArray1 = encodedBytes;
                    int index1 = 4 - seed * 4;
                    int currentByte1 = 103 - seed * 3;
                    int decodedLength1 = seed * 3 + 4;
                    int cursor1 = 0;
                    byte[] buffer1 = new byte[decodedLength1];
                    int lastByteIndex1 = decodedLength1 - 1;
                    if (encodedArray1 == null) {
                        index1++;
                        currentByte1 = currentByte1 + lastByteIndex1 + 1;
                    }
                    String decodedString1;
                    while (true) {
                        buffer1[cursor1] = (byte) currentByte1;
                        if (cursor1 == lastByteIndex1) {
                            decodedString1 = new String(buffer1, 0);
                            break;
                        }
                        cursor1++;
                        currentByte1 = currentByte1 + encodedArray1[index1] + 1;
                        index1++;
                    }

                    // The match ignores case, so the header value may use any capitalisation.
                    if (encodingName.equalsIgnoreCase(decodedString1)) {
                        // response.getEntity() is still the same object as entity here, since
                        // nothing has replaced it yet. Returning right after wrapping stops a
                        // second matching element from wrapping the entity twice.
                        response.setEntity(new HttpTaskRunner.GzipDecompressingEntity(
                                response.getEntity()));
                        return;
                    }
                }
            }
        }
    }
}
