package com.jalnetor.zzs.view;

/**
 * This interface allows for the view pager adapter loaded by a ViewPagerIndicator to supply
 * the indicator with image resources for its buttons.
 *
 */
public interface IconPagerAdapter {
    /**
     * Get the icon resource for a button at a given position 
     * @param index
     * @return icon resource
     */
    int getIconResId(int index);
    
    /**
     * Number of pages the indicator shows, one icon button per page.
     */
    int getCount();
}
