/*
 * HitSendTask.run first fills in a missing tracking id. It then stops unless the GoogleAnalytics
 * started flag is false. Next it applies sampling from &sf and merges campaign values from the
 * thread's clientId once. App-info fields are added where absent and the version is fixed.
 * Finally, the '&' parameters are uploaded through the thread's serviceProxy with the &ht
 * timestamp, the URL scheme and the thread's commands.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Runnable that completes one hit's parameter map in place and hands the result to the service proxy.
 * The map passed in is mutated, not copied.
 */
final class HitSendTask implements Runnable {
    private GAThread thread;
    private HashMap params;
    
    HitSendTask(GAThread owner, HashMap paramMap) {
        this.thread = owner;
        this.params = paramMap;
    }
    
    @Override
    public final void run() {
        Map hitParams = this.params;
        byte seed = keyBytes[0];
        // An absent or empty value under this key is filled from the thread's trackingId. A
        // non-empty value already in the hit is kept.
        if (TextUtils.isEmpty((CharSequence) hitParams.get(decodeString(seed, seed, seed)))) {
            hitParams = this.params;
            seed = keyBytes[0];
            hitParams.put(decodeString(seed, seed, seed), this.thread.trackingId);
        }
        // The instance is looked up from the thread's application context on every run.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.thread.appContext);
        EventTracker.instance.track(EventTracker.Feature.GET_APP_OPT_OUT);
        // Sampling, enrichment and upload all run only while started is false. Otherwise the hit
        // gets only the tracking-id fill and is never uploaded.
        if (!analytics.started) {
            Map sampleParams = this.params;
            boolean sampledOut = false;
            if (sampleParams.get("&sf") != null) {
                double sampleRate = Hit.parseSampleRate((String) sampleParams.get("&sf"));
                // Rates of 100 or more keep every hit. A NaN rate fails this test too, but then
                // reaches a bucket comparison that is false, so the hit is kept.
                if (!(sampleRate >= 100.0D)) {
                    byte index = GAThread.decodeTable[19];
                    String sampleKey = (String) sampleParams.get(GAThread.decodeString(357, index, index));
                    // Hash the key into a bucket and drop the hit when the bucket lies outside the sample rate
                    int hash = 1;
                    // A missing or empty key leaves the hash at 1, so the bucket is 1 and the hit
                    // is kept for any rate above 0.01.
                    if (!TextUtils.isEmpty(sampleKey)) {
                        hash = 0;
                        int pos = sampleKey.length() - 1;
                        
                        while (pos >= 0) {
                            int ch = sampleKey.charAt(pos);
                            // Characters are read from last to first. The mask 268435455 keeps 28
                            // bits, so the hash never goes negative and the bucket stays in
                            // 0..9999.
                            hash = (hash << 6 & 268435455) + ch + (ch << 14);
                            // 266338304 selects bits 21 to 27. When any of them is set, they are
                            // folded back into the low bits by the XOR.
                            int high = hash & 266338304;
                            if (high != 0) {
                                hash ^= high >> 21;
                            }
                            
                            pos += -1;
                        }
                    }
                    
                    // For example, a rate of 25 gives a threshold of 2500. Bucket 3141 is dropped
                    // and bucket 1200 is kept.
                    if (hash % 10000 >= 100.0D * sampleRate) {
                        String hitType;
                        // Without &t, a fixed fallback type name fills the log message.
                        if (sampleParams.get("&t") == null) {
                            hitType = GAThread.decodeString(GAThread.decodeKey & 0x1f4, -GAThread.decodeTable[91], GAThread.decodeTable[7]);
                        } else {
                            hitType = (String) sampleParams.get("&t");
                        }
                        
                        String format = GAThread.decodeString(249, GAThread.decodeTable[8], GAThread.decodeTable[39]);
                        Logger.instance.log(String.format(format, hitType));
                        sampledOut = true;
                    }
                }
            }
            
            if (!sampledOut) {
                // Campaign values from clientId are merged into at most one hit: clientId is
                // cleared afterwards, so later hits skip this step.
                if (!TextUtils.isEmpty(this.thread.clientId)) {
                    EventTracker.instance.setSuppressed(true);
                    Map campaignTarget = this.params;
                    ParamBuilder builder = new ParamBuilder();
                    String source = this.thread.clientId;
                    EventTracker.instance.track(EventTracker.Feature.MAP_BUILDER_SET_CAMPAIGN_PARAMS);
                    String extracted = Hit.extractCampaign(source);
                    // Values are copied into the builder only when the extraction returns
                    // non-empty text.
                    if (!TextUtils.isEmpty(extracted)) {
                        Map values = Hit.toMap(extracted);
                        builder.put("&cc", (String) values.get(ParamBuilder.decodeString(85, 84, ParamBuilder.keyBytes[108])));
                        builder.put("&cm", (String) values.get(ParamBuilder.decodeString(85, 69, ParamBuilder.keyBytes[41])));
                        builder.put("&cn", (String) values.get(ParamBuilder.decodeString(85, 32, ParamBuilder.keyBytes[76])));
                        builder.put("&cs", (String) values.get(ParamBuilder.decodeString(85, -ParamBuilder.keyBytes[69], ParamBuilder.keyBytes[41])));
                        builder.put("&ck", (String) values.get(ParamBuilder.decodeString(85, ParamBuilder.keyBytes[3] + 1, ParamBuilder.keyBytes[101])));
                        builder.put(ParamBuilder.decodeString(ParamBuilder.keyBytes[13], ParamBuilder.keyBytes[5], ParamBuilder.keyBytes[79]), (String) values.get(ParamBuilder.decodeString(85, ParamBuilder.seed | 70, ParamBuilder.keyBytes[44])));
                        builder.put(ParamBuilder.decodeString(ParamBuilder.keyBytes[13], -ParamBuilder.keyBytes[50], ParamBuilder.keyBytes[44]), (String) values.get(ParamBuilder.decodeString(71, ParamBuilder.keyBytes[79], ParamBuilder.keyBytes[46])));
                        builder.put(ParamBuilder.decodeString(ParamBuilder.keyBytes[13], 53, ParamBuilder.keyBytes[44]), (String) values.get(ParamBuilder.decodeString(68, ParamBuilder.keyBytes[1], ParamBuilder.keyBytes[46])));
                        builder.put(ParamBuilder.decodeString(ParamBuilder.keyBytes[13], 43, ParamBuilder.keyBytes[5]), (String) values.get(ParamBuilder.decodeString(71, ParamBuilder.keyBytes[67], ParamBuilder.keyBytes[44])));
                    }
                    
                    // putAll overwrites any keys the hit already has with the campaign values.
                    campaignTarget.putAll(new HashMap(builder.params));
                    EventTracker.instance.setSuppressed(false);
                    this.thread.clientId = null;
                }
                
                Map target = this.params;
                InfoProvider provider = AppInfoProvider.instance;
                String key = GAThread.decodeString(169, GAThread.decodeTable[19], GAThread.decodeTable[8]);
                String value = provider.getInfo(GAThread.decodeString(169, GAThread.decodeTable[19], GAThread.decodeTable[8]));
                // Each of the four app-info fields is added only when the hit lacks it, so values
                // set by the caller win. getInfo is still called either way.
                if (!target.containsKey(key)) {
                    target.put(key, value);
                }
                
                key = GAThread.decodeString(144, GAThread.decodeTable[19], GAThread.decodeTable[8]);
                value = provider.getInfo(GAThread.decodeString(144, GAThread.decodeTable[19], GAThread.decodeTable[8]));
                if (!target.containsKey(key)) {
                    target.put(key, value);
                }
                
                byte index = GAThread.decodeTable[19];
                key = GAThread.decodeString(142, index, index);
                index = GAThread.decodeTable[19];
                value = provider.getInfo(GAThread.decodeString(142, index, index));
                if (!target.containsKey(key)) {
                    target.put(key, value);
                }
                
                key = GAThread.decodeString(293, GAThread.decodeTable[19], GAThread.decodeTable[43]);
                value = provider.getInfo(GAThread.decodeString(293, GAThread.decodeTable[19], GAThread.decodeTable[43]));
                if (!target.containsKey(key)) {
                    target.put(key, value);
                }
                
                // The version is always overwritten with "1", whatever the caller set.
                target.put("&v", "1");
                Map source = this.params;
                HashMap fields = new HashMap();
                
                // Keep the '&' parameters, stripped of their leading '&'
                for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
                    if (((String) entry.getKey()).startsWith("&") && entry.getValue() != null) {
                        String name = ((String) entry.getKey()).substring(1);
                        if (!TextUtils.isEmpty(name)) {
                            fields.put(name, entry.getValue());
                        }
                    }
                }
                
                // &ht must hold a decimal long: Long.valueOf throws NumberFormatException when it
                // is absent or not numeric. Only the stripped copy is uploaded; params keeps its
                // '&' keys.
                this.thread.serviceProxy.upload(fields, Long.valueOf((String) this.params.get("&ht")).longValue(), GAThread.getUrlScheme(this.params), this.thread.commands);
            }
        }
    }
    
    private static final byte[] keyBytes = new byte[]{0, -128, 39, -1, -61, (byte)-33, 22, 33};
    
    // Decodes an obfuscated string from keyBytes.
    private static String decodeString(int length, int offset, int start) {
        // The output has length * 4 + 4 bytes. The first byte is start * 2 + 38, and each later
        // byte is the previous one minus the next table entry plus 28, reading from
        // keyBytes[offset * 4 + 5] onward.
        byte[] table = keyBytes;
        int index = offset * 4 + 5;
        int value = start * 2 + 38;
        int pos = 0;
        int size = length * 4 + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            int previous = index;
            index++;
            value = previous + -last + 28;
        }
        
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            
            pos++;
            byte delta = table[index];
            index++;
            value = value + -delta + 28;
        }
    }
}
