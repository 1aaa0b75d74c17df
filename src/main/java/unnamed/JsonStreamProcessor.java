/*
 * A streaming JSON processor in continuation-passing form. It takes a string map plus handlers for
 * JSON objects and array strings, and it signals completion through the final continuation.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public interface JsonStreamProcessor {
    Object process(
            Map<String, String> description,
            Function2<? super JSONObject, ? super Continuation<? super UnitValue>, ? extends Object> onJsonObject,
            Function2<? super String, ? super Continuation<? super UnitValue>, ? extends Object> onJsonArray,
            Continuation<? super UnitValue> continuation
    );
}
