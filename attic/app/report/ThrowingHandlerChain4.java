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

public final class ThrowingHandlerChain4 implements ChainHandler {
    public static final ThrowingHandlerChain4 INSTANCE = new ThrowingHandlerChain4();

    static {
        Class<Recording> cls = Recording.class;
        // Built from the inside out: ChainStep(1) sits in the innermost of eleven singletonMap
        // levels, and newWrapped receives 2 through 11 in turn before wrapEachNestedFlow gets the
        // outer map.
        wrapEachNestedFlow(singletonMap(Recording.class, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, new ChainStep(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void handle(Object value, Object target) {
        throw ObjectUtils.errorFor(value);
    }
}
