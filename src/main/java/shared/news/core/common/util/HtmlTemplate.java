package shared.news.core.common.util;

/** Wraps an article's HTML in a page that loads the given stylesheet and script. */
public final class HtmlTemplate {
    private HtmlTemplate() {}

    /** {@code head} is markup added to the page's head, or null; {@code css} and {@code js} are their paths. */
    public static String wrap(String body, String head, String css, String js) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        if (head != null) {
            page.append(head);
        }
        if (css != null) {
            page.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(css).append("\">");
        }
        page.append("</head><body>").append(body == null ? "" : body);
        if (js != null) {
            page.append("<script type=\"text/javascript\" src=\"").append(js).append("\"></script>");
        }
        return page.append("</body></html>").toString();
    }
}
