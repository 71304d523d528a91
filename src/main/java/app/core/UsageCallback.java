package app.core;

import org.json.JSONObject;

/**
 * Hears the answer to a usage request: its failure, or the usage report.
 */
interface UsageCallback {
    void onFailure(String message);

    void onUsageReceived(JSONObject usage);
}
