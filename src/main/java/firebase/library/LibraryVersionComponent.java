/*
 * A component factory that collects every LibraryVersionInfo registered in the container into a
 * set. It pairs that set with one process-wide LibraryVersionRegistrar to build a
 * UserAgentPublisher, and the shared INSTANCE is the factory to register.
 */
package firebase.library;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;

import java.util.Set;

public final class LibraryVersionComponent implements ComponentFactory {
	public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

	@Override
	public Object create(ComponentContainer container) {
		// The cast assumes the container passed in is a RestrictedComponentContainer and fails
		// with ClassCastException otherwise.
		Set<LibraryVersionInfo> infos = ((RestrictedComponentContainer)container).setOf(LibraryVersionInfo.class);
		LibraryVersionRegistrar registrar = LibraryVersionRegistrar.instance;
		if (registrar == null) {
			// The second null check under the class lock keeps a thread that waited on the lock
			// from replacing a registrar that another thread has just created.
			synchronized(LibraryVersionRegistrar.class) {
				registrar = LibraryVersionRegistrar.instance;
				if (registrar == null) {
					registrar = new LibraryVersionRegistrar();
					LibraryVersionRegistrar.instance = registrar;
				}
			}
		}

		return new UserAgentPublisher(infos, registrar);
	}
}
