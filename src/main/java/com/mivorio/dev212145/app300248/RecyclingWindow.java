/*
 * Supplies one element per list position from a reusable array that works in one of two modes. In
 * direct mode the array covers every position and is indexed by position. In window mode positions
 * share slots by position modulo array length, and positions records which position each slot
 * currently holds. Subclasses create, recycle and allocate elements; get calls ensureCapacity
 * first, so the first get allocates the array.
 */
package com.mivorio.dev212145.app300248;

import java.util.Arrays;

public abstract class RecyclingWindow<E> {
    private E[] elements;
    private int[] positions;
    private int size;
    private int minSize;
    private int chunkSize;

    protected RecyclingWindow(int minSize, int chunkSize) {
        this.minSize = minSize;
        this.chunkSize = chunkSize;
    }

    protected abstract E createElement();
    protected abstract void recycle(E element);
    protected abstract E[] newArray(int size);

    public final void ensureCapacity(int capacity, int size) {
        if (elements != null && capacity > elements.length) {
            // Rounds up to the next whole chunk above capacity: capacity 25 with chunk 10 gives
            // 30, and capacity 30 gives 40.
            int elementCount = chunkSize * (1 + capacity / chunkSize);
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = newArray(elementCount);
                int[] newPositions = new int[elementCount];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < positions.length; i++) {
                    int pos = positions[i];
                    if (pos != -1) {
                        // Held entries move to pos modulo the new length, e.g. position 23 in a
                        // new array of 20 goes to slot 3.
                        int j = pos % elementCount;
                        newElements[j] = elements[i];
                        newPositions[j] = pos;
                    } else if (elements[i] != null) {
                        recycle(elements[i]);
                    }
                }
                elements = newElements;
                positions = newPositions;
            } else if (elements != null) {
                E[] newElements = newArray(elementCount);
                // Direct mode keeps indices, so a plain copy is enough.
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }
        if (elements == null) {
            // The first allocation picks the mode: with minSize 20, capacity 10 and size 15,
            // direct mode gets an array of 15; with size 50, window mode gets max(10, chunkSize)
            // slots.
            if (size <= Math.max(capacity, minSize)) {
                elements = newArray(Math.max(size, capacity));
                positions = null;
            } else {
                elements = newArray(Math.max(capacity, chunkSize));
                positions = new int[elements.length];
                Arrays.fill(positions, -1);
            }
        }
        // The size is stored even when no array is reallocated.
        this.size = size;
    }

    public final E get(int position) {
        // Passing the current length never triggers growth, since capacity is not greater than
        // length.
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        if (elements != null) {
            // Direct mode requires position to be below the array length.
            if (elements.length >= size) {
                if (elements[position] == null) {
                    elements[position] = createElement();
                }
                return elements[position];
            } else {
                // With 10 slots, position 23 uses slot 3.
                int i = position % elements.length;
                if (elements[i] != null) {
                    // The evicted element is recycled and then returned for the new position, so
                    // instances are reused instead of recreated.
                    if (positions == null || positions[i] != position) {
                        // slot held by another position
                        recycle(elements[i]);
                    }
                } else {
                    // create first instance
                    elements[i] = createElement();
                }
                if (positions != null) {
                    positions[i] = position;
                }
                return elements[i];
            }
        }
        return null;
    }
}
