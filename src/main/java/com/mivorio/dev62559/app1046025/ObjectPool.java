package com.mivorio.dev62559.app1046025;

import java.util.Arrays;

/** Lazily creates elements for `index` values. When fewer slots than `index`
 * values are available, `index` values are mapped onto slots by modulo and an
 * element that no longer belongs to its slot's `index` is released.
 */
public abstract class ObjectPool<E> {
  /**
   * Lazily creates the element for index. When the array has at least count slots, index is used
   * directly and must be below its length. Otherwise the slot is index modulo length (length 8,
   * index 11 gives slot 3), and an element held for another index is released and reused.
   */
  public final E obtain(int index) {
    ensureCapacity(elements != null ? elements.length : growStep, count);
    if (elements != null) {
      if (elements.length >= count) {
        if (elements[index] == null) {
          elements[index] = createElement();
        }
        return elements[index];
      } else {
        int writeIndex = index % elements.length;
        if (elements[writeIndex] != null) {
          if (positions != null && positions[writeIndex] == index)
            // This value has already been added.
          {
            return elements[writeIndex];
          }
          releaseElement(elements[writeIndex]);
        } else {
          elements[writeIndex] = createElement();
        }
        if (positions != null) {
          positions[writeIndex] = index;
        }
        return elements[writeIndex];
      }
    }
    return null;
  }

  /**
   * Growth rounds up to the next multiple of growStep strictly above newSize; with growStep 16, a
   * newSize of 20 gives 32 and 32 gives 48. Existing positions are remapped modulo the new size,
   * and elements in slots marked -1 are released.
   */
  public final void ensureCapacity(int newSize, int newCount) {
    if (elements != null && newSize > elements.length) {
      newSize = growStep * (1 + newSize / growStep);
      if (positions != null) {
        if (elements != null && elements.length >= positions.length) {
          E[] newElements = newArray(newSize);
          int[] newPositions = new int[newSize];
          Arrays.fill(newPositions, -1);
          for (int i = 0; i < positions.length; i++) {
            int position = positions[i];
            if (position != -1) {
              int newIndex = position % newSize;
              newElements[newIndex] = elements[i];
              newPositions[newIndex] = position;
            } else {
              if (elements[i] != null) {
                releaseElement(elements[i]);
              }
            }
          }
          elements = newElements;
          positions = newPositions;
        } else {
          throw new IllegalStateException("positions.length > elements.length");
        }
      } else if (elements != null) {
        E[] newElements = newArray(newSize);
        System.arraycopy(elements, 0, newElements, 0, elements.length);
        elements = newElements;
      }
    }
    if (elements == null) {
      // If newCount fits, a direct array is used with no positions. Otherwise a modulo array is
      // used, with positions filled with -1 to mark empty slots.
      if (newCount <= Math.max(newSize, minSize)) {
        elements = newArray(Math.max(newCount, newSize));
        positions = null;
      } else {
        newSize = Math.max(newSize, growStep);
        elements = newArray(newSize);
        positions = new int[newSize];
        Arrays.fill(positions, -1);
      }
    }
    count = newCount;
  }

  /** Override to release an entry from the pool if `ObjectPool` detects it no longer
   * refers to the same `index` value. This provides the opportunity to safely assign
   * `null` to any references held in order not to leak resources.
   */
  protected abstract void releaseElement(E object);
  protected abstract E createElement();
  protected abstract E[] newArray(int size);

  private int minSize;
  private int growStep = 16;

  private E[] elements;
  private int[] positions;
  private int count;
}
