/*
 * Holds one list of experiments that Gson reads and writes; the list starts null, so a response
 * without that key leaves getExperiments() returning null rather than an empty list.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class ExperimentStream implements java.io.Serializable {

    @SerializedName("experiments")
    private List<Experiment> experiments = null;

    public ExperimentStream experiments(List<Experiment> experiments) {
        this.experiments = experiments;
        return this;
    }

    /**
     * Creates an ArrayList only while the list is still null, then appends. A list given earlier
     * through experiments(...) or setExperiments(...) is appended to in place.
     */
    public ExperimentStream addExperimentsItem(Experiment item) {
        if (this.experiments == null) {
            this.experiments = new ArrayList<>();
        }
        this.experiments.add(item);
        return this;
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    public void setExperiments(List<Experiment> experiments) {
        this.experiments = experiments;
    }
}
