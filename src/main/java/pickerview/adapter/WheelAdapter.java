/*
 * Read-only item source: item count, item by index and index of an item.
 */
package pickerview.adapter;

public interface WheelAdapter<T> {
    T getItem(int i);

    int getItemsCount();

    int indexOf(T t);
}
