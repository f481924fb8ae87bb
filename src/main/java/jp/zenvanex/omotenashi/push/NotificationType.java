/*
 * Classifies a launch intent's action string as coming from a remote notification, a local
 * notification or neither.
 */
package jp.zenvanex.omotenashi.push;

class NotificationType {

    private NotificationType(){
    }

    public static Type getNotificationTypeFromAction(String action) {
        Type type = Type.Unknown;
        if(action != null){
            if(action.equals("jp.co.zenvanex.sdk.launch_from_remote_notification")){
                type = Type.Remote;
            }
            else if(action.startsWith("jp.co.zenvanex.sdk.launch_from_local_notification")){
                type = Type.Local;
            }
        }
        return type;
    }

    public static enum Type {
        Local, Remote, Unknown
    }

}
