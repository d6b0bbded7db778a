/*
 * Groups the shared string and number constants into static nested classes, one per area: HTTP
 * status codes and methods, backend timeouts, service ID prefixes and request paths, messages,
 * version-info keys, app-naming rules and database or replication JSON keys. The only behavior is
 * Services.baseURL(), which joins API_SCHEME with the configured API host. Most request paths in
 * Services begin with one of the ServiceID prefixes, and the paths that name a database hold
 * DATABASE_TOKEN in the database segment.
 */
package com.ge.predix.mobile.platform;

import com.ge.predix.mobile.core.PredixMobileConfiguration;

@SuppressWarnings("unused")
public class PredixConstants {

    //Error Message keys between JS and Native
    public static final String SeriousErrorMessageKey = "e";
    /**
     * Together with SeriousErrorMessageKey, these name the fields of an error message passed
     * between JS and native code.
     */
    public static final String SeriousErrorRouteKey = "route";
    public static final String SeriousErrorMethodKey = "method";

    //Schemes used in URL
    public static final String API_SCHEME = "http";

    //Authhandler parameter constant keys
    public static final String AUTH_HANDLER_COOKIES_KEY = "cookies";
    public static final String AUTH_HANDLER_HEADERS_KEY = "headers";
    /**
     * Name of the sync gateway session cookie, spelled differently from
     * Services.COOKIE_SYNC_GW_SESSION_KEY, which is all lowercase.
     */
    public static final String SYNC_GATEWAY_COOKIE_KEY = "SyncGatewaySession";

    //Notification constants
    public static final String REACHABILITY_NOTIFICATION_KEY = "ReachabilityNotification";
    public static final String LIFE_CYCLE_NOTIFICATION_KEY = "APP_LIFE_CYCLE";

    //Location constants
    public static final String FILE_SCHEME = "file";

    //Database placeholder token used in service paths
    public static final String DATABASE_TOKEN = "~";

    //HTTP Response constants
    public static final class HTTP {
        /**
         * Standard HTTP status codes. NOT_SUPPORTED takes 505, which is the status code for an
         * unsupported HTTP version.
         */
        public static final int OK = 200;
        public static final int CREATED = 201;
        public static final int FOUND = 302;
        public static final int TEMPORARY_REDIRECT = 307;
        public static final int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int FORBIDDEN = 403;
        public static final int NOT_FOUND = 404;
        public static final int METHOD_NOT_ALLOWED = 405;
        public static final int CONFLICT = 409;
        public static final int SERVER_ERROR = 500;
        public static final int NOT_IMPLEMENTED = 501;
        public static final int GATEWAY_TIMEOUT = 504;
        public static final int NOT_SUPPORTED = 505;
    }

    //HTTP Method constants
    public static final class HTTP_METHOD {
        public static final String GET = "GET";
        public static final String POST = "POST";
        public static final String PUT = "PUT";
        public static final String DELETE = "DELETE";
        public static final String HEAD = "HEAD";
    }

    //PM backend constant
    public static final class PM_BE {
        /**
         * Both values are in milliseconds: 20000 is 20 seconds, and 1000 is 1 second.
         */
        public static final int CONNECTION_TIMEOUT = 20000; //ms to establish a connection to backend/SG
        public static final int CONNECTIVITY_CACHE = 1000; //ms to cache connectivity to backend
    }

    /**
     * Root path of each native service. Request paths in Services are built under these roots, for
     * example DB_GET_DOC_PATH under DB.
     */
    public static final class ServiceID {
        public static final String BOOT = "/boot";
        public static final String DB = "/db";
        public static final String CDB = "/cdb";
        public static final String LOG = "/log";
        public static final String CONNECTIVITY = "/connectivity";
        public static final String AUTH = "/auth";
        public static final String WINDOW = "/window";
        public static final String OPENURL = "/openurl";
        public static final String USER = "/user";
        public static final String NOTIFY = "/notify";
        public static final String VERSION = "/version";
        public static final String USER_SETTINGS = "/usersettings";
        public static final String SECURE_STORAGE = "/secstorage";
    }
    /**
     * The charset name "UTF-8", which can be passed to APIs that take an encoding name.
     */
    public static final class StringEncoding {
        public static final String UTF8StringEncoding = "UTF-8";
    }

    public static final class Messages {
        public static final String SERVER_NOT_REACHABLE = "Server cannot be reached.";
        public static final String CONNECTIVITY_FORBIDDEN = "There is no connection to backend! Check your internet connection.";
        public static final String DB_ERROR = "Database error";
        public static final String LAUNCH_ERROR = "Unable to launch webapp";
        public static final String BOOT_ERROR = "boot service got error.";
    }

    public static final class Services {

        public static final String DB_REPLICATION_URL_KEY = "replicationURL";
        public static final String COOKIE_SYNC_GW_SESSION_KEY = "syncgatewaysession";
        public static final String DB_ATTACHMENT_URL_KEY = "url";
        public static final String DB_ATTACHMENT_CONTENTTYPE_KEY = "contenttype";
        public static final String DB_ATTACHMENT_NAME_KEY = "name";
        public static final String NOTIFICATION_JS_CB_FUNC_KEY = "script";
        public static final String NOTIFICATION_DOCUMENT_CHANGE_KEY = "DocumentChangedNotification";
        public static final String NOTIFICATION_DATE_KEY = "date";
        public static final String NOTIFICATION_PROMPT_KEY = "prompt";
        public static final String NOTIFICATION_ADDITIONAL_KEY = "additional";
        public static final String NOTIFICATION_ID_KEY = "notificationId";
        /**
         * A date-format pattern: the date and time are split by a literal T, and the ZZZZZ letters
         * add a time-zone offset at the end.
         */
        public static final String NOTIFICATION_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        public static final String ATTIME_NOTIFICATION_KEY = "attime";

        public static String baseURL() {
            return String.format("%s://%s", API_SCHEME, PredixMobileConfiguration.API_HOST);
        }

        public static final String BOOT_START_PATH = "/boot/start";

        //Database service related constants
        public static final String DB_GET_DOC_PATH = "/db/~/document/";
        /**
         * Here "~" is the DATABASE_TOKEN value and stands in the database position. The paths that
         * end in "/" expect an ID or name to be appended.
         */
        public static final String DB_GET_DOC_BY_TYPE_PATH = "/db/~/type/";
        public static final String DB_ADD_ATTACHMENT_PATH = "/db/~/attachments/";
        public static final String DB_REPLICATION_STATUS_PATH = "/db/~/replication";
        /**
         * The two initial-replication paths differ only in the wait query parameter, false or
         * true.
         */
        public static final String DB_NO_WAIT_INITIAL_REPLICATION_PATH = "/db/~/replication?wait=false";
        public static final String DB_WAIT_INITIAL_REPLICATION_PATH = "/db/~/replication?wait=true";
        /**
         * Unlike the other DB paths, the close path has no "~" segment.
         */
        public static final String DB_CLOSE_PATH = "/db/close";
        public static final String AUTH_START_PATH = "/auth";
        public static final String AUTH_OFFLINE_SETUP_PATH = "/auth/setup";
        /**
         * Ends with "webapp=", so the web app name is appended directly as the query value.
         */
        public static final String WINDOW_SHOW_WEBAPP_PATH = "/window/pane?webapp=";
    }

    //Application version and core related constants
    public static final class VersionInfoKeys {
        /**
         * Keys for the entries of a version-information record, which covers SDK, application,
         * server, device, database and locale details.
         */
        public static final String SDKVersion = "predix_mobile_sdk_version";
        public static final String SDKBuildVersion = "predix_mobile_sdk_build_version";
        public static final String AndroidSDKVersion = "predix_mobile_android_sdk_version";
        public static final String AndroidSDKBuildVersion = "predix_mobile_android_sdk_build_version";
        public static final String ApplicationVersion = "application_version";
        public static final String ApplicationBuildVersion = "application_build_version";
        public static final String ApplicationBundleId = "application_bundle_id";
        public static final String ServerHostname = "server_hostname";
        public static final String DeviceModel = "device_model";
        public static final String DeviceOS = "device_OS";
        public static final String DeviceOSVersion = "device_OS_version";
        public static final String DatabaseVersion = "database_version";
        public static final String Locale = "locale";
    }

    //Prdix Mobile application related constants
    public static final class PMAPP {
        /**
         * A character class that matches any single '.', '@', '#' or '/'. Passing it and
         * INVALID_CHAR_REPLACEMENT to String.replaceAll turns "my.app/v1" into "my_app_v1".
         */
        public static final String INVALID_CHAR_REGEX = "[.@#/]";
        public static final String INVALID_CHAR_REPLACEMENT = "_";
        /**
         * A separator and prefixes that can be joined into names, for example APP_PREFIX +
         * SEPARATOR + "x" gives "app-x".
         */
        public static final String SEPARATOR = "-";
        public static final String APP_PREFIX = "app";
        public static final String WEBAPP_PREFIX = "webapp";
        /**
         * Keys of an app description: starter/main, offline/setup/update and dependencies.
         */
        public static final String APP_STARTER_KEY = "starter";
        public static final String APP_STARTER_MAIN_KEY = "main";
        public static final String APP_OFFLINE_KEY = "offline";
        public static final String APP_OFFLINE_SETUP_KEY = "setup";
        public static final String APP_OFFLINE_UPDATE_KEY = "update";
        public static final String APP_DEPENDENCIES_KEY = "dependencies";
   }

    public static final class DATABASE {
        /**
         * Replication direction values, matched against REPL_NOTIFICATION_TYPE_KEY in replication
         * notifications.
         */
        public static final String REPL_TYPE_PUSH = "push";
        public static final String REPL_TYPE_PULL = "pull";
        public static final String REPL_STATUS_KEY = "status";
        /**
         * Status keys differ from notification keys, for example changesCount against
         * totalChangesCount. Both sets use "completedChangesCount" for completed changes.
         */
        public static final String REPL_STATUS_CHANGES_COUNT_KEY = "changesCount";
        public static final String REPL_STATUS_COMPLETED_CHANGES_COUNT_KEY = "completedChangesCount";
        public static final String REPL_LAST_ERROR_DESC_KEY = "lastErrorDescription";
        public static final String REPL_LAST_ERROR_CODE_KEY = "lastErrorCode";
        public static final String REPL_NOTIFICATION_CHANGES_COUNT_KEY = "totalChangesCount";
        public static final String REPL_NOTIFICATION_TYPE_KEY = "type";
        public static final String REPL_NOTIFICATION_STATUS_KEY = "currentStatus";
        public static final String REPL_NOTIFICATION_COMPLETED_CHANGES_COUNT_KEY = "completedChangesCount";
        public static final String ATTACHMENTS_PATH_KEY = "attachments_path";
        public static final String ATTACHMENTS_DOCUMENT_KEY = "document";
        /**
         * The document ID and revision fields, which begin with an underscore, as does
         * DOCUMENT_DELETED_FIELDNAME.
         */
        public static final String ID_KEY = "_id";
        public static final String REVISION_ID_KEY = "_rev";
        public static final String WEB_APP_PATH = "WebApps";
        public static final String WEB_APP_DOCUMENT_NAME_KEY = "name";
        public static final String DOCUMENT_TYPE_FIELDNAME = "type";
        public static final String DOCUMENT_DELETED_FIELDNAME = "_deleted";
        /**
         * Built from DOCUMENT_TYPE_FIELDNAME, so its value is "views/type" and it follows any
         * change to that field name.
         */
        public static final String DOCUMENT_TYPE_VIEWNAME = "views/" + DOCUMENT_TYPE_FIELDNAME;
        public static final String DOCUMENT_TYPE_VERSION = "1.0";
        /**
         * The trailing slash lets a document ID be appended, giving for example
         * "DocumentChangedNotification/doc1". NOTIFICATION_DOCUMENT_CHANGE_KEY in Services is the
         * same text without the slash.
         */
        public static final String DOC_CHANGED_NOTIFICATION_PREFIX = "DocumentChangedNotification/";
        public static final String DOC_CHANGED_NOTIFICATION_DOC_ID_KEY = "documentID";
        public static final String DOC_CHANGED_NOTIFICATION_REVISION_ID_KEY = "revisionID";
        public static final String DOC_CHANGED_NOTIFICATION_IS_CURRENT_REV_KEY  = "isCurrentRevision";
        public static final String DOC_CHANGED_NOTIFICATION_IN_CONFLICT_KEY = "inConflict";
        public static final String DOC_CHANGED_NOTIFICATION_FROM_REP_KEY = "fromReplication";
    }
}
