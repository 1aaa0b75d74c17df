package unnamed;

/**
 * Where the app's server is. baseUrl is a setting: the system property "finance.baseUrl", by
 * default the server replacement on this machine (stubs/server, README); host is its authority.
 * The flags start as below; shareServerDown is refreshed by MembershipService.getConfigApi.
 */
public class ApiConstants {
    public static String baseUrl = System.getProperty("finance.baseUrl", "http://127.0.0.1:8085");
    public static String host = baseUrl.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", "");
    public static boolean apiV2Enabled = true;
    public static boolean filesPrefixEnabled = false;
    public static boolean shareServerDown = false;
}
