/*
 * Holds a card's score, bias and weighted features; toString renders the score and then one line
 * per feature with its formatted values and weight.
 */
package com.yahoo.mobile.android.broadway.scoring;

import com.yahoo.mobile.android.broadway.model.FeatureWeight;

import java.util.ArrayList;

public class CardScore {

    private float score = 0;
    private float bias = 0;
    private ArrayList<FeatureWeight> features = new ArrayList<FeatureWeight>();

    @Override
    public String toString() {
        // Example: score 1.5 with one feature gives "- Card Score: 1.5..." and then a line "
        // Feature 0 " followed by the values and weight; a null feature, or one without values,
        // prints only its index. Bias is not printed.
        StringBuffer sb = new StringBuffer();
        sb.append("- Card Score: ").append(score).append("...").append("\n");
        for (int i = 0; i < features.size(); i++) {
            FeatureWeight feature = features.get(i);
            sb.append("  ").append("Feature ").append(String.valueOf(i)).append(" ");
            if(feature != null && feature.getValues() != null) {
                sb.append(feature.getValues().format("    "));
                sb.append("            weight: ").append(feature.getWeight());
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
