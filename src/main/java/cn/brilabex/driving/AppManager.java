/*
 * Keeps weak references to added activities and answers whether a live activity of an exact class
 * is present.
 */
package cn.brilabex.driving;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理 (弱引用, 已结束或已销毁的不算)
 */
public class AppManager {
	private static AppManager instance;
	private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * Nothing is pruned or deduplicated here, so adding the same activity twice stores two
	 * references.
	 */
	public void addActivity(Activity activity) {
		mActivities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Dead entries are removed while the list is scanned. The scan stops at the first match, so
	 * dead entries after it stay until a later call. The comparison is by exact class, so a
	 * subclass instance does not count.
	 */
	public boolean isActivityExists(Class<?> cls) {
		for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
			Activity activity = it.next().get();
			// isDestroyed only exists from API 17, so on older devices a destroyed activity that
			// is not finishing still counts as live.
			if (activity == null || activity.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
				it.remove();
			} else if (activity.getClass() == cls) {
				return true;
			}
		}
		return false;
	}
}
