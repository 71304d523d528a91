package app.core;

import android.text.TextUtils;

import com.solvivia.it.protect.engine.SecurityEngine;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonResponse extends HttpRequest {
    public JsonResponse(String url, SecurityEngine.TimeoutParams retrier) {
        super(url, retrier);
    }

    /**
     * Returns null unless the status is 200 and the body is non-empty. An unparsable body gives an
     * empty object, not null. A null body or zero status triggers a retry with the timeoutMs value,
     * or 30000 when it is unset (-1).
     */
    public final JSONObject parseJson() {
        if (this.body == null) {
            this.retrier.retry(new HttpFetchTask(this, this.timeoutMs != -1 ? this.timeoutMs : 30000));
        }
        if (this.status == 0) {
            this.retrier.retry(new HttpFetchTask(this, this.timeoutMs != -1 ? this.timeoutMs : 30000));
        }
        String body = this.status == 200 ? this.body : "";
        JSONTokener tokener = TextUtils.isEmpty(body) ? null : new JSONTokener(body);
        JSONObject json = null;
        if (tokener != null) {
            try {
                json = new JSONObject(tokener);
            } catch (JSONException e) {
                json = new JSONObject();
            }
        }
        return json;
    }
}
