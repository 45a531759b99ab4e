/*
 * Module-level instrumentation holding a template, id and position, which addParams writes under
 * "t2", "t2id" and "t2pos". The template also serves as its card type, and the position is what
 * setCardPosition and getCardPosition set and read.
 */
package com.yahoo.mobile.android.broadway.tracking;

import com.yahoo.mobile.android.broadway.contracts.Instrumentation;

public class ModuleInstrumentation implements Instrumentation {
    public String moduleTemplate;
    public String moduleId;
    public int modulePosition;

    public ModuleInstrumentation(String moduleTemplate, String moduleId, int modulePosition){
        this.moduleTemplate = moduleTemplate;
        this.moduleId = moduleId;
        this.modulePosition = modulePosition;
    }

    /**
     * A null source leaves both strings null and the position 0.
     */
    public ModuleInstrumentation(ModuleInstrumentation copy) {
        if (copy != null) {
            this.moduleTemplate = copy.moduleTemplate;
            this.moduleId = copy.moduleId;
            this.modulePosition = copy.modulePosition;
        }
    }

    @Override
    public Instrumentation copy() {
        return new ModuleInstrumentation(this);
    }

    /**
     * Keys are fixed at level 2, so setLevel does nothing.
     */
    @Override
    public void setLevel(int level) {
    }

    @Override
    public EventMap addParams(EventMap eventMap) {
        if (eventMap != null) {
            eventMap.put("t2", moduleTemplate);
            eventMap.put("t2id", moduleId);
            // The position is written as a string; for example, 3 becomes "3".
            eventMap.put("t2pos", Integer.toString(modulePosition));
        }
        return eventMap;
    }

    @Override
    public void setCardPosition(int position) {
        this.modulePosition = position;
    }

    @Override
    public int getCardPosition() {
        return modulePosition;
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("{level: ").append(2).append(", modulePosition: ").append(modulePosition).append(", moduleId: ").append(moduleId).append(", moduleTemplate: ").append(moduleTemplate).append("}");
        return buff.toString();
    }

    /**
     * Because the template is the card type, buildInstrumentation treats a module with a non-empty
     * template as typed when it is deeper than level 2.
     */
    @Override
    public String getCardType() {
        return moduleTemplate;
    }
}
