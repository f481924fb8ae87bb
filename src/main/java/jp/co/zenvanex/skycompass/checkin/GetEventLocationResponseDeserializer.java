/*
 * Gson deserializer that turns a JSON element into a GetEventLocationResponse by handing it to a
 * fresh default Gson instance for the requested type.
 */
package jp.co.zenvanex.skycompass.checkin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import jp.co.zenvanex.skycompass.api.GetEventLocationResponse;

public class GetEventLocationResponseDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // A new Gson with no registered adapters is used instead of context, so parsing the same
        // type cannot loop back into this deserializer.
        Gson gson = new GsonBuilder().create();
        return (GetEventLocationResponse) gson.fromJson(json, typeOfT);
    }
}
