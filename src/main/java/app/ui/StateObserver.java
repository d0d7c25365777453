package app.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Passes each value of a LiveData (the camera's state) to a function. */
public final class StateObserver implements Observer<Object> {
    public final Function1 function;

    public StateObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }
}
