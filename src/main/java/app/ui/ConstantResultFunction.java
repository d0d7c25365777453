/*
 * Kotlin three-argument callback that ignores its Integer arguments and only returns
 * Unit.INSTANCE.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;


public final class ConstantResultFunction implements Function3<Integer, Integer, Integer, Unit> {
    @Override
    public final Unit invoke(Integer first, Integer second, Integer third) {
        return Unit.INSTANCE;
    }
}
