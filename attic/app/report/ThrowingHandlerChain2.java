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

public final class ThrowingHandlerChain2 implements ChainHandler {
    public static final ThrowingHandlerChain2 INSTANCE = new ThrowingHandlerChain2();

    static {
        Class<Recording> cls = Recording.class;
        // Runs once at class load: three nested singletonMap levels keyed by Recording.class, with
        // newWrapped given 2 and then 3 around ChainStep(1).
        wrapEachNestedFlow(singletonMap(Recording.class, newWrapped(singletonMap(cls, newWrapped(singletonMap(cls, new ChainStep(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object value, Object target) {
        throw ObjectUtils.errorFor(value);
    }
}
