package app.core;

import android.text.TextUtils;

import com.solvivia.it.protect.engine.SecurityEngine;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonResponse extends HttpRequest {
    public JsonResponse(String str, SecurityEngine.TimeoutParams dataObject) {
        super(str, dataObject);
    }

    /**
     * Returns null unless the status is 200 and the body is non-empty. An unparsable body gives an
     * empty object, not null. A null body or zero status triggers a retry with the attempts value,
     * or 30000 when it is unset (-1).
     */
    public final JSONObject parseJson() {
        if (this.name == null) {
            this.retrier.retry(new HttpFetchTask(this, this.attempts != -1 ? this.attempts : 30000));
        }
        if (this.flags == 0) {
            this.retrier.retry(new HttpFetchTask(this, this.attempts != -1 ? this.attempts : 30000));
        }
        String str = this.flags == 200 ? this.name : "";
        JSONTokener tokener = TextUtils.isEmpty(str) ? null : new JSONTokener(str);
        JSONObject jSONObject = null;
        if (tokener != null) {
            try {
                jSONObject = new JSONObject(tokener);
            } catch (JSONException e) {
                jSONObject = new JSONObject();
            }
        }
        return jSONObject;
    }
}
