/*
 * Compares two objects by their Gson JSON form, ignoring key order and array element order while
 * still counting duplicate elements. jsonEquals serializes both sides, jsonStringsEqual tries an
 * exact text match and then re-serialized parse trees, and elementsEqual recurses through
 * objectsEqual and arraysEqual. When a comparison fails, a readable description goes into the
 * static lastDiff, which getLastDiff returns. That one field is shared by all callers and is not
 * reset at the start of a comparison, so it is meaningful only right after a false result.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class JsonComparator {
    /**
     * Description of the most recently recorded mismatch; written by objectsEqual and arraysEqual
     * and left unchanged by successful comparisons.
     */
    private static String lastDiff;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Gson gson = new Gson();
    private static final JsonParser jsonParser = new JsonParser();
    
    public static String getLastDiff() {
        return lastDiff;
    }

    public static boolean jsonEquals(Object objectA, Object objectB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectA, objectB}, null, changeQuickRedirect, true, 12964, new Class[]{Object.class, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null first argument equals only a null second argument; a null second argument with a
        // non-null first is serialized and compared like any other value.
        if (objectA == null) {
            return objectB == null;
        }
        String json1 = gson.toJson(objectA);
        String json2 = gson.toJson(objectB);
        return jsonStringsEqual(json1, json2);
    }
    
    private static boolean jsonStringsEqual(String jsonA, String jsonB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonA, jsonB}, null, changeQuickRedirect, true, 12965, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (jsonA == null) {
            return jsonB == null;
        }
        // Fast path: identical text needs no parsing.
        if (jsonA.equals(jsonB)) {
            return true;
        }
        JsonElement elementA = jsonParser.parse(jsonA);
        JsonElement elementB = jsonParser.parse(jsonB);
        
        // Re-serializing the parse trees normalizes formatting but keeps key order, so
        // {"a":1,"b":2} and {"b":2,"a":1} still differ here and go on to the structural
        // comparison.
        String aggressivelyNormalizedA = gson.toJson(elementA);
        String aggressivelyNormalizedB = gson.toJson(elementB);
        
        if (aggressivelyNormalizedA.equals(aggressivelyNormalizedB)) {
            return true;
        }
        
        return elementsEqual(elementA, elementB);
    }
    
    private static boolean elementsEqual(JsonElement elementA, JsonElement elementB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{elementA, elementB}, null, changeQuickRedirect, true, 12966, new Class[]{JsonElement.class, JsonElement.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Mismatched kinds, such as an object against an array, reach the last branch and are
        // unequal unless both are JSON null.
        if (elementA.isJsonObject() && elementB.isJsonObject()) {
            return objectsEqual(elementA.getAsJsonObject(), elementB.getAsJsonObject());
        } else if (elementA.isJsonArray() && elementB.isJsonArray()) {
            return arraysEqual(elementA.getAsJsonArray(), elementB.getAsJsonArray());
        } else if (elementA.isJsonPrimitive() && elementB.isJsonPrimitive()) {
            // Primitives use JsonPrimitive.equals, so the string "1" and the number 1 are unequal.
            return elementA.equals(elementB);
        } else {
            return elementA.isJsonNull() && elementB.isJsonNull();
        }
    }
    
    private static boolean objectsEqual(JsonObject objectA, JsonObject objectB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectA, objectB}, null, changeQuickRedirect, true, 12967, new Class[]{JsonObject.class, JsonObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Set<String> keysA = objectA.keySet();
        Set<String> keysB = objectB.keySet();
        // Key sets must match exactly; an extra or missing key returns false without updating
        // lastDiff.
        if (!keysA.equals(keysB)) {
            return false;
        }
        
        for (String key : keysA) {
            JsonElement valueA = objectA.get(key);
            JsonElement valueB = objectB.get(key);
            if (!elementsEqual(valueA, valueB)) {
                // Nested objects overwrite this on the way back up, so the final text names the
                // outermost differing key. For {"a":{"b":1}} against {"a":{"b":2}}, the inner call
                // records key b, then the outer call replaces it with key a and both whole
                // sub-objects.
                lastDiff = "字段：" + key + "\n" + "数据A：" + objectA.get(key) + "\n" + "数据B：" + objectB.get(key);
                return false;
            }
        }
        
        return true;
    }

    private static boolean arraysEqual(JsonArray arrayA, JsonArray arrayB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arrayA, arrayB}, null, changeQuickRedirect, true, 12968, new Class[]{JsonArray.class, JsonArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A size difference fails at once and leaves lastDiff as it was.
        if (arrayA.size() != arrayB.size()) {
            return false;
        }
        // Each element of A is paired with an equal, not yet used element of B, so [2,1] equals [1,2].
        // Duplicates still count: [1,1,2] differs from [1,2,2].
        List<JsonElement> elementsA = sortedElements(arrayA);
        List<JsonElement> elementsB = sortedElements(arrayB);
        // Trial comparisons against non-matching candidates can write lastDiff, so the value from
        // before the loop is restored after each successful match.
        String previousDiff = lastDiff;
        for (int i = 0; i < elementsA.size(); i++) {
            int match = -1;
            for (int j = 0; j < elementsB.size() && match < 0; j++) {
                if (elementsEqual(elementsA.get(i), elementsB.get(j))) {
                    match = j;
                }
            }
            if (match < 0) {
                // elementsB still holds size minus i elements, which is at least one here, so
                // get(0) cannot fail; the report pairs the unmatched A element with the first
                // remaining B element, not necessarily its closest counterpart.
                lastDiff = "数据A：" + elementsA.get(i) + "\n" + "数据B：" + elementsB.get(0);
                return false;
            }
            // Removing the matched element keeps it from pairing twice, which is what makes
            // duplicate counts matter.
            elementsB.remove(match);
            lastDiff = previousDiff;
        }
        
        return true;
    }
    
    /**
     * Suppresses lint's API-level check for the Java 8 forEach, List.sort and Comparator.comparing
     * calls below.
     */
    @SuppressLint("NewApi")
    private static List<JsonElement> sortedElements(JsonArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 12969, new Class[]{JsonArray.class}, List.class);
        if (result.isSupported) {
            return (List<JsonElement>) result.result;
        }
        List<JsonElement> elements = new ArrayList<>();
        array.forEach(elements::add);
        elements.sort(Comparator.comparing(gson::toJson));
        return elements;
    }
}
