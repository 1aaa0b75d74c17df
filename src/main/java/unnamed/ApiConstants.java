package unnamed;

public class ApiConstants {
    public static String baseUrl = "http://127.0.0.1:8085";
    public static String host = "127.0.0.1:8085";
    public static boolean apiV2Enabled = true;
    public static boolean filesPrefixEnabled = false;
    public static boolean shareServerDown = false;
}
