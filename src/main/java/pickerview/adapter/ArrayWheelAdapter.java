/*
 * Serves a list through the wheel adapter interface. The count is the list size and indexOf
 * delegates to the list. An index below 0 or at or past the size returns an empty string instead
 * of throwing.
 */
package pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    public List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this(items, 4);
    }

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    public int getItemsCount() {
        return this.items.size();
    }

    public Object getItem(int index) {
        if (index < 0 || index >= this.items.size()) {
            return "";
        }
        return this.items.get(index);
    }

    public int indexOf(Object o) {
        return this.items.indexOf(o);
    }
}
