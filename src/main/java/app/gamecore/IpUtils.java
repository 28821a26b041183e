/*
 * Reduces a comma-separated address list to its first trimmed entry, e.g. "a, b" gives "a";
 * "unknown" in any case becomes the loopback address, and a null input is caught and also yields
 * loopback.
 */
package app.gamecore;

public abstract class IpUtils {
    /**
     * 取逗号分隔字符串中的第一个ip
     */
    public static String parseClientIp(String pip)  {
        String ip = "";
        try {
            if(pip.length() == 0){
                pip = "aaa";
            }
            if ("unknown".equalsIgnoreCase(pip)) {
                pip = "127.0.0.1";
            }
            ip = pip;

            if (ip.split(",").length >= 2) {
                ip = ip.split(",")[0].trim();
            }

            return ip;
        } catch (Exception e) {
            e.printStackTrace();
            return "127.0.0.1";
        }
    }


}
