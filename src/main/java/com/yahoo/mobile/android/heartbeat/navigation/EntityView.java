/*
 * View that checks whether an entity matches, compares an old entity with a new one, and clears
 * itself.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;

public interface EntityView {

    boolean matches(Entity entity);

    boolean isSame(Entity old, Entity nue);

    void clear();

}
