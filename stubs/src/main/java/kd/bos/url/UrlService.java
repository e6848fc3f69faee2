// Stand-in for the host platform's URL service: the base URL comes from the system property attachment.url.
package kd.bos.url;

public class UrlService {
    public static String getAttachmentFullUrl(String path) {
        return System.getProperty("attachment.url", "http://localhost:8080/attachment") + "/" + path;
    }
}
