// Stand-in for the host platform's session: page caches and views by page id.
package kd.bos.mvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.mvc.cache.PageCache;

public class SessionManager {
    /**
     * One instance for all threads here, unlike the platform, which keeps one per user session.
     */
    private static final SessionManager CURRENT = new SessionManager();
    private final Map<String, IPageCache> pageCaches = new ConcurrentHashMap<>();
    private final Map<String, IFormView> views = new ConcurrentHashMap<>();

    public static SessionManager getCurrent() {
        return CURRENT;
    }

    public IPageCache getPageCache(String pageId) {
        return pageCaches.computeIfAbsent(pageId, k -> new PageCache());
    }

    public IFormView getView(String pageId) {
        return views.get(pageId);
    }

    public void addView(IFormView view) {
        views.put(view.getPageId(), view);
    }

    public void removeView(String pageId) {
        views.remove(pageId);
    }
}
