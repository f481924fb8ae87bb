/*
 * Holds the "orders" list of an archive orders response, filled by Gson through the field
 * annotation; isValid returns true whatever the list holds, including null.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetArchivesOrdersResponse implements ApiResponseBody {
    
    
    @SerializedName("orders")
    private final List<Object> mOrders;
    
    
    public GetArchivesOrdersResponse(final List<Object> orders) {
        mOrders = orders;
    }
    
    
    public List<Object> getOrders() {
        return mOrders;
    }
    
    
    @Override
    public boolean isValid() {
        return true;
    }
    
}
