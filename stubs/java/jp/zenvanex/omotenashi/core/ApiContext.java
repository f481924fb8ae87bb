// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** The token and country last registered with the server. */
public final class ApiContext {
    private final String token;
    private final String country;

    ApiContext(String token, String country) {
        this.token = token;
        this.country = country;
    }

    public String getToken() {
        return token;
    }

    public String getCountry() {
        return country;
    }

    public Editor edit() {
        return new Editor(token, country);
    }

    public static final class Editor {
        private String token;
        private String country;

        Editor(String token, String country) {
            this.token = token;
            this.country = country;
        }

        public Editor setToken(String token) {
            this.token = token;
            return this;
        }

        public Editor setCountry(String country) {
            this.country = country;
            return this;
        }

        public ApiContext build() {
            return new ApiContext(token, country);
        }
    }
}
