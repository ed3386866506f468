/*
 * Button that opens a dialog listing its string items when tapped, and reports which one was
 * picked. onClick builds the dialog on the owner context, titled with title, from listItems.
 * Picking an entry stores its index in selectItem and passes it to the current onItemSelected
 * listener. The button is its own listener until setOnItemSelectedListener replaces it, and as its
 * own listener it shows a toast.
 */
package com.evlero.view.ListButton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

public class ListButton extends Button implements View.OnClickListener,onItemSelected
{
    private String title;
    private ArrayList<String> listItems;
    private Context owner;
    /**
     * Index of the last entry picked; it stays 0 until the first selection.
     */
    private int selectItem;
    private onItemSelected onSelected;
    public ListButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setOnClickListener(this);
        title = null;
        listItems = null;
        // Defaults to this button's own onSelect, which shows a toast, until
        // setOnItemSelectedListener installs another listener.
        onSelected = this;
    }

    private ListButton(Context context, String title, ArrayList<String> listItems,Context owner)
    {
        super(context);
        this.setOnClickListener(this);
        this.title = title;
        this.listItems = listItems;
        this.owner = owner;
        onSelected = this;
    }

    @Override
    public void onClick(View v)
    {
        // With no items set, a tap does nothing. The public constructor leaves owner unset, so
        // setOwner must supply the dialog's context before a tap with items.
        if(listItems != null)
        {
            final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner);
            builder.setTitle(title);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item)
                {
                    //Here get the selected items', the content is items[item]
                    selectItem = item;
                    // The index is stored first, so a listener that calls getSelectItem already
                    // sees the new choice.
                    onSelected.onSelect(item);
                }
            });
            builder.create().show();
        }
    }

    public void setListItems(ArrayList<String> listItems)
    {
        this.listItems = listItems;
    }
    public ArrayList<String> getListItems(){return listItems;}
    public int getSelectItem(){return selectItem;}
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {this.title = title;}

    /**
     * The index must lie within the item list's bounds.
     */
    public String getItem(int index){return listItems.get(index);}

    public void setOwner(Context owner){this.owner = owner;}

    @Override
    public void onSelect(int item)
    {
        // For items a, b, c and item 2, the toast reads "Index:2, Value:c".
        Toast.makeText(getContext(),"Index:" + String.valueOf(item) +
                ", Value:" + listItems.get(item),Toast.LENGTH_SHORT).show();
    }

    public void setOnItemSelectedListener(onItemSelected listener){
        onSelected = listener;
    }
}
