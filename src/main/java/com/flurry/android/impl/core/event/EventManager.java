package com.flurry.android.impl.core.event;

import android.text.TextUtils;

import com.flurry.android.impl.core.FlurryCore;
import com.flurry.android.impl.core.collections.ArrayListMultimap;
import com.flurry.android.impl.core.reference.EquatableWeakReference;
import com.flurry.android.impl.core.util.SafeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A simple but thread safe event manager implementation.
 */
public class EventManager {
    private static EventManager sInstance = null;
    
    /**
     * Created lazily under the class lock. destroyInstance clears the listeners first, so code
     * still holding the old instance finds none.
     */
    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        
        return sInstance;
    }
    
    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            sInstance.removeAllListeners();
            sInstance = null;
        }
    }
    
    /**
     * The reverse map lists the names each listener is filed under, so removing one listener
     * needn't scan every name. Both maps change together.
     */
    private final ArrayListMultimap<String, EquatableWeakReference<EventListener<?>>> fForwardMap;
    private final ArrayListMultimap<EquatableWeakReference<EventListener<?>>, String> fReverseMap;
    
    private EventManager() {
        fForwardMap = new ArrayListMultimap<String, EquatableWeakReference<EventListener<?>>>();
        fReverseMap = new ArrayListMultimap<EquatableWeakReference<EventListener<?>>, String>();
    }
    
    public synchronized void addListener(String eventName, EventListener<?> l) {
        if (TextUtils.isEmpty(eventName) || l == null) {
            // We can't add a null listener as it can't do anything.
            // We can't add an empty tag listener as it can't be distinguished and can't be removed.
            return;
        }
        
        // Listeners are held weakly, so registering does not keep them alive. A fresh wrapper
        // matches stored entries only through its equals.
        EquatableWeakReference<EventListener<?>> listenerWrapper = new EquatableWeakReference<EventListener<?>>(l);
        
        // A repeated registration is ignored, so a listener is notified at most once per post.
        if (!fForwardMap.containsEntry(eventName, listenerWrapper)) {
            fForwardMap.put(eventName, listenerWrapper);
            fReverseMap.put(listenerWrapper, eventName);
        }
    }
    
    public synchronized void removeListener(String eventName, EventListener<?> l) {
        if (TextUtils.isEmpty(eventName)) {
            // A list with a null tag has no listeners on it to remove.
            return;
        }
        
        EquatableWeakReference<EventListener<?>> listenerWrapper = new EquatableWeakReference<EventListener<?>>(l);
        
        // Effectively remove it from the forward map bin.
        fForwardMap.remove(eventName, listenerWrapper);
            
        // Remove it from the reverse map.
        fReverseMap.remove(listenerWrapper, eventName);
    }
    
    public synchronized void removeListener(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            // A list with a null tag has no listeners on it to remove.
            return;
        }
        
        // Remove it from the reverse map.
        for(EquatableWeakReference<EventListener<?>> listener : fForwardMap.get(eventName)) {
            fReverseMap.remove(listener, eventName);
        }
        
        // Effectively remove it from the forward map bin.
        fForwardMap.removeAll(eventName);
    }
    
    public synchronized void removeListener(EventListener<?> l) {
        if (l == null) {
            // There's no listener to remove from every list.
            return;
        }
        
        EquatableWeakReference<EventListener<?>> listenerWrapper = new EquatableWeakReference<EventListener<?>>(l);
        
        // Remove this listener from every list.
        for(String tag : fReverseMap.get(listenerWrapper)) {
            fForwardMap.remove(tag, listenerWrapper);
        }
        
        // Clean up the reverse map.
        fReverseMap.removeAll(listenerWrapper);
    }
    
    public synchronized void removeAllListeners() {
        fForwardMap.clear();
        fReverseMap.clear();
    }
    
    public synchronized int getListenerCount(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            // There's no listeners to watch events with a null tag.
            return 0;
        }
        
        return fForwardMap.get(eventName).size();
    }
    
    public synchronized List<EventListener<?>> getListeners(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            // There's no listeners to watch events with a null tag.
            return Collections.emptyList();
        }
        
        List<EventListener<?>> result = new ArrayList<EventListener<?>>();
        // Entries whose listener was collected are dropped here and never returned.
        Iterator<EquatableWeakReference<EventListener<?>>> it = fForwardMap.get(eventName).iterator();
        
        while (it.hasNext()) {
            EventListener<?> listener = it.next().get();
            
            if (listener == null) {
                it.remove(); // The listener was null (GC'ed).  Prune it.
            } else {
                result.add(listener);
            }
        }
        
        return result;
    }
    
    /**
     * Listeners are copied under the lock, then each is notified in its own background task. Ones
     * added after the copy miss this event. Ones removed after it are still notified.
     */
    public void post(final Event event) {
        if (event != null) {
            List<EventListener<?>> listeners = getListeners(event.getEventName());
            for (final EventListener<?> listener : listeners) {
                FlurryCore.getInstance().postOnBackgroundHandler(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        ((EventListener)listener).notify(event);
                    }
                    
                });
            }
        }
    }
}
