/*
 * Resolves values through providers that subclasses supply. getInstance returns null when no
 * provider exists, while getSet calls its set provider directly and casts the value to a Set.
 */
package app.report;

import app.inject.ProviderSource;

import java.util.Set;

public abstract class ProviderLookup {
    public abstract ProviderSource getProvider(Class cls);

    public abstract ProviderSource getSetProvider(Class cls);

    public Object getInstance(Class cls) {
        ProviderSource provider = getProvider(cls);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    public Set getSet(Class cls) {
        return (Set) getSetProvider(cls).get();
    }
}
