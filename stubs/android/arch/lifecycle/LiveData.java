/*
 * Stand-in, own code: part of android.arch.lifecycle 1.1.1, which the registry does not serve and the
 * support library 28.0.0 needs. Only the members that the support library calls.
 */
package android.arch.lifecycle;

public abstract class LiveData<T> {

	private T value;

	/**
	 * Only stores the value; the library's LiveData also requires the main thread and notifies
	 * observers.
	 */
	protected void setValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
