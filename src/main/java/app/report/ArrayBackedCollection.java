/*
 * Base for collections whose subclasses supply size and copy their elements out through copyInto;
 * the mutating methods declared here all throw UnsupportedOperationException. toArray sizes the
 * destination and then delegates the copy, or copies a range straight from getBackingArray when a
 * subclass exposes one. The spliterator reports immutable, non-null, ordered elements.
 */
package app.report;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ArrayBackedCollection extends AbstractCollection<Object> implements Serializable {
    /**
     * Passed by toArray(); when size is 0 this shared array itself comes back, otherwise a new
     * array of exactly size elements.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract int copyInto(int offset, Object[] array);

    /**
     * Throws by default; a subclass that returns a backing array must override this and
     * getStartIndex, because toArray reads both on that path.
     */
    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    public Object[] getBackingArray() {
        return null;
    }

    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        // Forces a NullPointerException for a null argument before anything is copied.
        array.getClass();
        int size = size();
        int length = array.length;
        if (length < size) {
            Object[] backingArray = getBackingArray();
            if (backingArray != null) {
                return Arrays.copyOfRange(backingArray, getStartIndex(), getEndIndex(), (Class<Object[]>) array.getClass());
            }
            if (length != 0) {
                // Shrinking to length 0 keeps the caller's component type but drops its elements,
                // so a String[3] with size 5 becomes a fresh String[5] of nulls.
                array = Arrays.copyOf(array, 0);
            }
            array = Arrays.copyOf(array, size);
        } else if (length > size) {
            // Marks the end per the Collection contract: with length 5 and size 3, index 3 is set
            // to null.
            array[size] = null;
        }
        copyInto(0, array);
        return array;
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator<Object> spliterator() {
        return Spliterators.spliterator(this, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }
}
