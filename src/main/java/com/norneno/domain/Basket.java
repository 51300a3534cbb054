package com.norneno.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.Food;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one basket of the application. Adapters wrap {@link #getItems()} by reference, so the list
 * is never replaced, only changed in place, and lines are the same objects the screens change.
 */
public class Basket {

    private final List<CartItem> items = new ArrayList<>();

    @NonNull
    public List<CartItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Takes a food whose parameterCount the menu has just changed: the line of its chosen
     * parameter gets the new count, is removed at zero, or is created when it does not exist yet.
     */
    public void addFoodItem(@Nullable Food food) {
        if (food == null) return;
        // Lines are matched with equals on this id, so the id type needs value equality.
        Object parameterId = food.getChosenParameter().getParameterId();
        int count = food.getParameterCount();
        for (Iterator<CartItem> iterator = items.iterator(); iterator.hasNext(); ) {
            CartItem item = iterator.next();
            // Only the first line with this parameter is changed; further lines added through
            // addItem are left as they are.
            if (parameterId.equals(item.getParameterId())) {
                if (count > 0) {
                    item.setCount(count);
                } else {
                    // Removing through the iterator keeps the loop from throwing
                    // ConcurrentModificationException.
                    iterator.remove();
                }
                return;
            }
        }
        // A zero count for a food without a line adds nothing.
        if (count > 0) {
            items.add(new CartItem(food));
        }
    }

    /**
     * Appends a ready line as it is; lines with the same parameter but other modifiers stay apart.
     */
    public void addItem(@NonNull CartItem item) {
        items.add(item);
    }

    public void removeItem(@NonNull CartItem cartItem) {
        // Removes by equals, so only the first matching line is removed.
        items.remove(cartItem);
    }

    public void clear() {
        items.clear();
    }
}
