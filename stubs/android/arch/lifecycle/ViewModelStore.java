/*
 * Stand-in, own code: part of android.arch.lifecycle 1.1.1, which the registry does not serve and the
 * support library 28.0.0 needs. Only the members that the support library calls.
 */
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

	private final Map<String, ViewModel> models = new HashMap<>();

	final void put(String key, ViewModel model) {
		ViewModel old = models.put(key, model);
		if (old != null) {
			old.onCleared();
		}
	}

	final ViewModel get(String key) {
		return models.get(key);
	}

	public final void clear() {
		for (ViewModel model : models.values()) {
			model.onCleared();
		}
		models.clear();
	}
}
