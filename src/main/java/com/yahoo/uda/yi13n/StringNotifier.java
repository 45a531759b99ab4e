/*
 * Passes each string given to notifyChange on to every registered Observer.
 */
package com.yahoo.uda.yi13n;

import java.util.Observable;

public class StringNotifier extends Observable{
    public void notifyChange(String str){
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged(); 
        notifyObservers(str);
    }
}
