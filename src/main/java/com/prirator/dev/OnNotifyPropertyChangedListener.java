/*
 * Callback that receives the object that changed and the name of the changed property.
 */
package com.prirator.dev;

public interface OnNotifyPropertyChangedListener {
    void onPropertyChanged(Object sender, String propertyName);
}
