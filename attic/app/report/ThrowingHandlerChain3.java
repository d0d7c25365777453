/*
 * Exposes one shared handler whose handle method always throws whatever ObjectUtils.errorFor
 * returns for the value. Loading the class first hands wrapEachNestedFlow a single singletonMap
 * from Recording.class to ChainStep(1).
 */
package app.report;

import static b.ObjectUtils.singletonMap;
import static b.ObjectUtils.wrapEachNestedFlow;

import b.ObjectUtils;
import app.handler.ChainHandler;

public final class ThrowingHandlerChain3 implements ChainHandler {
    public static final ThrowingHandlerChain3 INSTANCE = new ThrowingHandlerChain3();

    static {
        wrapEachNestedFlow(singletonMap(Recording.class, new ChainStep(1)));
    }

    @Override
    public final void handle(Object value, Object target) {
        throw ObjectUtils.errorFor(value);
    }
}
