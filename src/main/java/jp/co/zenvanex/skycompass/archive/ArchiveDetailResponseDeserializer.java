/*
 * Gson deserializer for archive detail responses. It first maps the whole JSON with a plain Gson,
 * then rebuilds the contents list. For each entry, archive_type picks a ContentFactory class from
 * a shared registry, the detail object is parsed into that class and also handed to it raw, and
 * the result is built into an ArchiveContentPart.
 */
package jp.co.zenvanex.skycompass.archive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.api.GetArchiveGeneralDetailResponse;

public
class ArchiveDetailResponseDeserializer<T extends GetArchiveGeneralDetailResponse> implements JsonDeserializer {

    /**
     * Built once when the class loads and shared by every instance; its keys are the type names
     * the factories report.
     */
    public static final ArchiveTypeMap archiveTypes = new ArchiveTypeMap();

    static final class ArchiveTypeMap extends HashMap<String, Type> {
        ArchiveTypeMap() {
            super();
            register(ArchiveTextContent.ArchiveTextContentSpec.class);
            register(CvContent.Builder.class);
            register(ImageContent.Builder.class);
            register(ArchiveMapSection.MapSectionJson.class);
        }

        /**
         * Creates a throwaway instance through the no-argument constructor only to read its type
         * name; if that fails, the error is logged and the type stays unregistered, so contents of
         * that type are skipped.
         */
        public final void register(Class<? extends ContentFactory> contentClass) {
            try {
                String typeName = contentClass.newInstance().getTypeName();
                put(typeName, contentClass);
            } catch (InstantiationException | IllegalAccessException ex) {
                CrashLogger.recordWithKeys(contentClass, ex);
            }
        }
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject summary = json.getAsJsonObject();
        // A fresh Gson carries no custom adapters, so fromJson here does not come back into
        // deserialize.
        Gson baseGson = new GsonBuilder().create();
        GetArchiveGeneralDetailResponse response = baseGson.fromJson(json, typeOfT);
        ArrayList<ArchiveContentPart> parts = new ArrayList<>();
        // JsonObject.get returns null for a missing key, so a response without contents fails here
        // with a NullPointerException.
        JsonArray contentsArray = summary.get("contents").getAsJsonArray();
        for (JsonElement element : contentsArray) {
            JsonObject contentObj = element.getAsJsonObject();
            String type = contentObj.get("archive_type").getAsString();
            JsonObject detailObj = contentObj.getAsJsonObject("detail");
            Type contentType = archiveTypes.get(type);
            // Unregistered types are dropped: entries of types a, b and c, where only a and c are
            // registered, yield two parts in that order.
            if (contentType == null) {
                continue;
            }
            ContentFactory factory = baseGson.fromJson(detailObj, contentType);
            factory.accept(detailObj);
            parts.add(factory.build());
        }
        // Replaces whatever contents the first plain Gson pass filled in.
        response.setContents(parts);
        return response;
    }
}
