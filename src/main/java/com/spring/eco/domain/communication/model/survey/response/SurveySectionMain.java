/*
 * A mutable bean for the top level of a survey response, holding a main section's index, key, name
 * and its sub-sections. Values pass straight through getters and setters with no checks.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.List;

public class SurveySectionMain {

    private int surveySectionMainIndex;
    private int surveySectionMainKey;
    private String surveySectionMainName;
    /**
     * Null until setSubSections is called; each entry carries its own question list.
     */
    private List<SurveySectionSub> subSections;

    public int getSurveySectionMainIndex() {
        return surveySectionMainIndex;
    }

    public int getSurveySectionMainKey() {
        return surveySectionMainKey;
    }

    public String getSurveySectionMainName() {
        return surveySectionMainName;
    }

    public List<SurveySectionSub> getSubSections() {
        return subSections;
    }

    public void setSurveySectionMainIndex(final int surveySectionMainIndex) {
        this.surveySectionMainIndex = surveySectionMainIndex;
    }

    public void setSurveySectionMainKey(final int surveySectionMainKey) {
        this.surveySectionMainKey = surveySectionMainKey;
    }

    public void setSurveySectionMainName(final String surveySectionMainName) {
        this.surveySectionMainName = surveySectionMainName;
    }

    /**
     * Stores the caller's list reference as is, not a copy.
     */
    public void setSubSections(final List<SurveySectionSub> subSections) {
        this.subSections = subSections;
    }
}
