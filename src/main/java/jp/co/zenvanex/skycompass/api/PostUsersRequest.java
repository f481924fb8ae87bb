/*
 * Request body holder whose NewUser type carries a non-null client id that Gson serializes under
 * the key "client_id".
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class PostUsersRequest {
    
    public static class NewUser {
        
        @SerializedName("client_id")
        @NonNull private final String mClientId;
        
        
        public NewUser(@NonNull final String clientId) {
            mClientId = clientId;
        }
        
    }
    
}
