/*
 * Stand-in, own code: part of android.arch.lifecycle 1.1.1, which the registry does not serve and the
 * support library 28.0.0 needs. Only the members that the support library calls.
 */
package android.arch.lifecycle;

public class ViewModelProvider {

	public interface Factory {
		<T extends ViewModel> T create(Class<T> modelClass);
	}

	private final ViewModelStore store;
	private final Factory factory;

	public ViewModelProvider(ViewModelStore store, Factory factory) {
		this.store = store;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T get(Class<T> modelClass) {
		// Keyed by the bare class name; the library prefixes its key and throws for anonymous
		// classes.
		String key = modelClass.getName();
		ViewModel model = store.get(key);
		if (modelClass.isInstance(model)) {
			return (T) model;
		}
		T created = factory.create(modelClass);
		store.put(key, created);
		return created;
	}
}
