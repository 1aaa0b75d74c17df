/*
 * Builds a user-agent string from the library name/version entries injected as a set, and extends
 * it on demand with versions registered later. getComponent declares the dependency on every
 * LibraryInfo so the component system can call create, which gathers them and the shared
 * registrar.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements UserAgentProvider {
    public final String userAgent;
    public final LibraryVersionRegistrar heartBeatInfo;

    public UserAgentPublisher(Set<LibraryInfo> set, LibraryVersionRegistrar registrar) {
        // The base string is fixed once here, so libraries added to the set afterwards are not
        // reflected.
        this.userAgent = formatHeartBeats(set);
        this.heartBeatInfo = registrar;
    }

    public static ComponentDefinition<UserAgentProvider> getComponent() {
        // Declaring the set dependency makes the resolver supply every LibraryInfo component to
        // create.
        return ComponentDefinition.builder(UserAgentProvider.class)
                .add(ComponentDependency.setOf(LibraryInfo.class))
                .factory(resolver -> create(resolver))
                .build();
    }

    public static UserAgentProvider create(ComponentResolver resolver) {
        return new UserAgentPublisher(resolver.getAll(LibraryInfo.class), LibraryVersionRegistrar.getInstance());
    }

    /**
     * Joins entries as name/version separated by single spaces, in the set's iteration order; e.g.
     * {a 1, b 2} gives "a/1 b/2", and an empty set gives an empty string.
     */
    public static String formatHeartBeats(Set<LibraryInfo> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryInfo library = (LibraryInfo) it.next();
            stringBuilder.append(library.getName());
            stringBuilder.append('/');
            stringBuilder.append(library.getVersion());
            // Checked after each entry so no trailing space follows the last one.
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        // Registered versions are read on each call, so registrations made after construction
        // still appear.
        if (this.heartBeatInfo.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        String str = this.userAgent;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        // The space keeps the base entries and the registered ones apart, e.g. "a/1" plus {c 3}
        // gives "a/1 c/3".
        stringBuilder.append(" ");
        stringBuilder.append(formatHeartBeats(this.heartBeatInfo.getRegisteredVersions()));
        return stringBuilder.toString();
    }
}
