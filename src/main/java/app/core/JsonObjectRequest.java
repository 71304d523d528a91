package app.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectRequest extends BaseRequest<JSONObject> {
    /**
     * Always built with method 0 and a null body, whatever is passed in.
     */
    public JsonObjectRequest(String url, JSONObject requestBody, ResponseCallbacks.Listener<JSONObject> readListener, ResponseCallbacks.ErrorListener errorListener) {
        this(0, url, null, readListener, errorListener);
    }

    private JsonObjectRequest(int method, String url, JSONObject jsonRequest, ResponseCallbacks.Listener<JSONObject> listener, ResponseCallbacks.ErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected final ParsedResponse<JSONObject> parseNetworkResponse(ChunkBuffer response) {
        try {
            // The body is decoded with the charset named in the response headers. Cache headers
            // travel with the result.
            return new ParsedResponse<>(new JSONObject(new String(response.data, ErrorLogger.Parsing.headerParser.parseCharset(response.headers))), ErrorLogger.Parsing.headerParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return new ParsedResponse<>(new ParseFailure(e));
        } catch (JSONException e) {
            return new ParsedResponse<>(new ParseFailure(e));
        }
    }
}
