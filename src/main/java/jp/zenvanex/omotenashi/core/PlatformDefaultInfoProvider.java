/*
 * Reports the Firebase Cloud Messaging version. It first reads the version property from a
 * resource found through the class loader of FirebaseMessaging. Only when that resource is absent
 * does it fall back to reading BuildConfig.VERSION_NAME by reflection. Each failure path logs and
 * returns an empty string instead of throwing.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class PlatformDefaultInfoProvider implements PlatformInfoProvider {

    /**
     * Looks up the class and field by name, so a missing class or field yields a logged empty
     * string. The field must be declared as String, and a null value also yields an empty string.
     */
    private String getFCMVersionFromBuildConfig() {
        try {
            Class<?> aClass = Class.forName("com.google.firebase.messaging.BuildConfig");
            Field VERSION_NAME = aClass.getField("VERSION_NAME");
            if (!String.class.equals(VERSION_NAME.getType())) {
                OmoteLog.e("field is not string : com.google.firebase.messaging.BuildConfig.VERSION_NAME");
                return "";
            }
            Object obj = VERSION_NAME.get(com.google.firebase.messaging.BuildConfig.class);
            if (obj == null) {
                OmoteLog.e("can not get field : com.google.firebase.messaging.BuildConfig.VERSION_NAME");
            }
            return obj != null ? obj.toString() : "";
        } catch (ClassNotFoundException e) {
            OmoteLog.e("class not found : com.google.firebase.messaging.BuildConfig");
        } catch (NoSuchFieldException e) {
            OmoteLog.e("field not found : com.google.firebase.messaging.BuildConfig.VERSION_NAME");
        } catch (IllegalAccessException e) {
            OmoteLog.e("Illegal Access : com.google.firebase.messaging.BuildConfig.VERSION_NAME");
        }
        return "";
    }

    private static final String FCM_PROPERTY_PATH = "firebase-messaging.properties";

    @Override
    public String getFcmVersion(Context context) {

        ClassLoader loader = FirebaseMessaging.class.getClassLoader();

        // With no class loader there is nowhere to look for the resource, so the method returns an
        // empty string.
        if (loader == null) {
            OmoteLog.e("ClassLoader not found.");
            return "";
        }

        Properties properties = new Properties();

        try (
                InputStream is = loader.getResourceAsStream(FCM_PROPERTY_PATH)
        ) {
            // Only a missing resource triggers the reflection fallback; a resource that fails to
            // load returns an empty string without trying it. The try-with-resources closes the
            // stream after loading or on an IOException.
            if (is == null) {
                OmoteLog.w("Property file not found.");
                return getFCMVersionFromBuildConfig();
            }
            properties.load(is);
        } catch (IOException e) {
            OmoteLog.w("Property file load exception.");
            OmoteLog.printStackTrace(e);
            return "";
        }

        String fcmVersion = properties.getProperty("version");

        // A resource without a version key also yields an empty string, not the fallback.
        if (fcmVersion == null) {
            OmoteLog.w("no version info in Property file");
            return "";
        }

        return fcmVersion;
    }
}
