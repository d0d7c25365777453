/*
 * Exposes one shared handler whose handle method always throws whatever ObjectUtils.errorFor
 * returns for the value, ignoring the target.
 */
package app.report;

import static b.ObjectUtils.newWrapped;
import static b.ObjectUtils.singletonMap;
import static b.ObjectUtils.wrapEachNestedFlow;

import b.ObjectUtils;
import app.handler.ChainHandler;

public final class ThrowingHandlerChain9 implements ChainHandler {
    public static final ThrowingHandlerChain9 INSTANCE = new ThrowingHandlerChain9();

    static {
        Class<Recording> cls = Recording.class;
        // Runs once at class load: ChainStep(1) sits in the innermost of five singletonMap levels,
        // and newWrapped receives 2 through 5 from the inside out.
        wrapEachNestedFlow(singletonMap(Recording.class, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, new ChainStep(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void handle(Object value, Object target) {
        throw ObjectUtils.errorFor(value);
    }
}
