/*
 * Contract for objects that accept listeners to be told about property changes.
 */
package com.prirator.dev;

public interface NotifyPropertyChanged {
    void addPropertyChangedListener(OnNotifyPropertyChangedListener listener);
}
