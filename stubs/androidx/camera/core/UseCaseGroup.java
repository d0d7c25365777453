// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Use cases and effects bound together. */
public final class UseCaseGroup {
    private final List<UseCase> useCases;
    private final List<CameraEffect> effects;

    UseCaseGroup(List<UseCase> useCases, List<CameraEffect> effects) {
        this.useCases = Collections.unmodifiableList(new ArrayList<>(useCases));
        this.effects = Collections.unmodifiableList(new ArrayList<>(effects));
    }

    public List<UseCase> getUseCases() {
        return useCases;
    }

    public List<CameraEffect> getEffects() {
        return effects;
    }

    public static final class Builder {
        private final List<UseCase> useCases = new ArrayList<>();
        private final List<CameraEffect> effects = new ArrayList<>();

        public Builder addUseCase(UseCase useCase) {
            useCases.add(useCase);
            return this;
        }

        public Builder addEffect(CameraEffect effect) {
            effects.add(effect);
            return this;
        }

        /**
         * Only an empty list of use cases is refused here; CameraX also throws when two effects
         * share a target stream.
         */
        public UseCaseGroup build() {
            if (useCases.isEmpty()) throw new IllegalArgumentException("UseCase must not be empty.");
            return new UseCaseGroup(useCases, effects);
        }
    }
}
