package com.evlero.view.ListButton;

import java.util.EventListener;

/**
 * Callback that receives the zero-based index of an item picked from the list.
 */
public interface onItemSelected extends EventListener
{
    void onSelect(int item);
}
